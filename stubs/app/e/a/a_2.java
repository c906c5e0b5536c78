// Stand-in for the shrunk base class of the app's on-device database (its native core does not
// load on the JVM): one open store, its schema, its write transactions and its close.
package e.a;

import io.realm.internal.SharedRealm;

public abstract class a_2 {
    public final SharedRealm q;
    public final y r;
    private final Thread owner = Thread.currentThread();
    private boolean closed;

    protected a_2(SharedRealm sharedRealm) {
        this.q = sharedRealm;
        this.r = new y(this);
    }

    /** Checks that this instance is open and used on the thread that opened it. */
    public void I() {
        if (Thread.currentThread() != owner) {
            throw new IllegalStateException("Store access from a thread that did not open it");
        }
        if (closed) {
            throw new IllegalStateException("Store access after close()");
        }
    }

    /** Closes this instance; it may not be used after. */
    public void close() {
        closed = true;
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
