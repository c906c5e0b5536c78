// Stand-in for the shrunk query results of the app's on-device database.
package e.a;

import io.realm.internal.Collection;

public class u<E> extends i_2<E> {
    public u(a_2 realm, Collection collection, Class<E> modelClass) {
        super(realm, collection, modelClass);
    }
}
