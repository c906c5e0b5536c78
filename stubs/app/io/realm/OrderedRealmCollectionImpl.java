// Stand-in for Realm's OrderedRealmCollectionImpl, the result list of a query on the app's
// on-device database.
package io.realm;

import io.realm.internal.Collection;

public abstract class OrderedRealmCollectionImpl<E> {
    public final BaseRealm realm;
    public final Collection collection;
    public final Class<E> modelClass;

    protected OrderedRealmCollectionImpl(BaseRealm realm, Collection collection, Class<E> modelClass) {
        this.realm = realm;
        this.collection = collection;
        this.modelClass = modelClass;
    }

    public int size() {
        return collection.rows.size();
    }

    public E get(int index) {
        return modelClass.cast(collection.rows.get(index));
    }

    /** Deletes every row of the result from its table. */
    public void deleteAllFromRealm() {
        collection.deleteAll();
    }
}
