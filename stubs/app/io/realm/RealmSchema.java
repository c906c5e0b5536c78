// Stand-in for Realm's RealmSchema, the schema of the app's on-device database: model class to
// schema (classToSchema), the realm, the model's table (getTable) and the model's column indices
// (columnIndices, made by updateColumnIndices).
package io.realm;

import io.realm.internal.ColumnIndices;
import io.realm.internal.ColumnInfo;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    public final Map<Class<?>, ImmutableRealmObjectSchema> classToSchema = new HashMap<>();
    public final BaseRealm realm;
    public ColumnIndices columnIndices;

    public RealmSchema(BaseRealm realm) {
        this.realm = realm;
    }

    public Table getTable(Class<?> modelClass) {
        return realm.sharedRealm.table(modelClass);
    }

    /** Makes the column indices of every model class whose table is open. */
    public void updateColumnIndices() {
        if (columnIndices == null) {
            columnIndices = new ColumnIndices();
        }
        for (Table table : realm.sharedRealm.tables.values()) {
            columnIndices.classToColumnInfoMap.put(table.modelClass, new ColumnInfo(table.columns));
        }
    }
}
