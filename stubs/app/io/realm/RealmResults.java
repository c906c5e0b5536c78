// Stand-in for Realm's RealmResults, the query results of the app's on-device database.
package io.realm;

import io.realm.internal.Collection;

public class RealmResults<E> extends OrderedRealmCollectionImpl<E> {
    public RealmResults(BaseRealm realm, Collection collection, Class<E> modelClass) {
        super(realm, collection, modelClass);
    }
}
