// Stand-in for the shrunk result list of a query on the app's on-device database.
package e.a;

import io.realm.internal.Collection;

public abstract class i_2<E> {
    public final a_2 m;
    public final Collection p;
    public final Class<E> modelClass;

    protected i_2(a_2 realm, Collection collection, Class<E> modelClass) {
        this.m = realm;
        this.p = collection;
        this.modelClass = modelClass;
    }

    public int size() {
        return p.rows.size();
    }

    public E get(int index) {
        return modelClass.cast(p.rows.get(index));
    }

    /** Deletes every row of the result from its table. */
    public void d() {
        p.deleteAll();
    }
}
