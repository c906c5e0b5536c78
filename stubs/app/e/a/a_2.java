// Stand-in for the shrunk base class of the app's on-device database (its native core does not
// load on the JVM): one open store, its schema and its write transactions.
package e.a;

import io.realm.internal.SharedRealm;

public abstract class a_2 {
    public final SharedRealm q;
    public final y r;
    private final Thread owner = Thread.currentThread();

    protected a_2(SharedRealm sharedRealm) {
        this.q = sharedRealm;
        this.r = new y(this);
    }

    /** Checks that this instance is used on the thread that opened it. */
    public void I() {
        if (Thread.currentThread() != owner) {
            throw new IllegalStateException("Store access from a thread that did not open it");
        }
    }

    /** Begins a write. */
    public void y() {
        q.beginTransaction();
    }

    /** Commits the write begun by y(): the rows are written to the store's file. */
    public void J() {
        q.commitTransaction();
    }
}
