// Stand-in for Realm's RealmObjectSchema, the schema type of one model class of the app's
// on-device database.
package io.realm;

import io.realm.internal.Table;

public abstract class RealmObjectSchema {
    public abstract Table getTable();

    public abstract long[] getColumnIndices(String fieldName, RealmFieldType type);
}
