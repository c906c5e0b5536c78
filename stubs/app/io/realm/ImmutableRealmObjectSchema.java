// Stand-in for Realm's ImmutableRealmObjectSchema, the fixed schema of one model class of the app's
// on-device database: its table and the column path of a field.
package io.realm;

import io.realm.internal.Table;

import java.util.Map;

public class ImmutableRealmObjectSchema extends RealmObjectSchema {
    public final Table table;
    public final Map<String, Long> columns;

    /** The realm is not kept: the table holds all that a query needs. */
    public ImmutableRealmObjectSchema(BaseRealm realm, Table table, Map<String, Long> columns) {
        this.table = table;
        this.columns = columns;
    }

    @Override
    public Table getTable() {
        return table;
    }

    @Override
    public long[] getColumnIndices(String fieldName, RealmFieldType type) {
        Long index = columns.get(fieldName);
        if (index == null) {
            throw new IllegalArgumentException("No field '" + fieldName + "' in " + table.modelClass.getName());
        }
        return new long[]{index};
    }
}
