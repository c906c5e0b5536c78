// Stand-in for Realm's Util, the model-class helper of the app's on-device database. This store
// makes no proxy subclasses, so a model class is its own original class.
package io.realm.internal;

public class Util {
    @SuppressWarnings("unchecked")
    public static <E> Class<E> getOriginalModelClass(Class<?> modelClass) {
        return (Class<E>) modelClass;
    }
}
