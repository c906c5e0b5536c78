// Stand-in for the shrunk fixed schema of one model class of the app's on-device database: its
// table and the column path of a field.
package e.a;

import io.realm.RealmFieldType;
import io.realm.internal.Table;

import java.util.Map;

public class x extends t {
    public final Table b;
    public final Map<String, Long> columns;

    /** The realm is not kept: the table holds all that a query needs. */
    public x(a_2 realm, Table table, Map<String, Long> columns) {
        this.b = table;
        this.columns = columns;
    }

    @Override
    public Table c() {
        return b;
    }

    @Override
    public long[] b(String fieldName, RealmFieldType type) {
        Long index = columns.get(fieldName);
        if (index == null) {
            throw new IllegalArgumentException("No field '" + fieldName + "' in " + b.modelClass.getName());
        }
        return new long[]{index};
    }
}
