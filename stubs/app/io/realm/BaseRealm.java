// Stand-in for Realm's BaseRealm, the base class of the app's on-device database (its native core
// does not load on the JVM): one open store, its schema, its write transactions and its close.
package io.realm;

import io.realm.internal.SharedRealm;

public abstract class BaseRealm {
    public final SharedRealm sharedRealm;
    public final RealmSchema schema;
    private final Thread owner = Thread.currentThread();
    private boolean closed;

    protected BaseRealm(SharedRealm sharedRealm) {
        this.sharedRealm = sharedRealm;
        this.schema = new RealmSchema(this);
    }

    /** Checks that this instance is open and used on the thread that opened it. */
    public void checkIfValid() {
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
    public void beginTransaction() {
        sharedRealm.beginTransaction();
    }

    /** Commits the write begun by beginTransaction(): the rows are written to the store's file. */
    public void commitTransaction() {
        sharedRealm.commitTransaction();
    }
}
