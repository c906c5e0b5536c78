// Stand-in for the shrunk schema of the app's on-device database: model class to schema (e), the
// realm (f), the model's table (f(Class)) and the model's column indices (a, made by a()).
package e.a;

import e.a.z.b;
import e.a.z.c;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

public class y {
    public final Map<Class<?>, x> e = new HashMap<>();
    public final a_2 f;
    public b a;

    public y(a_2 realm) {
        this.f = realm;
    }

    public Table f(Class<?> modelClass) {
        return f.q.table(modelClass);
    }

    /** Makes the column indices of every model class whose table is open. */
    public void a() {
        if (a == null) {
            a = new b();
        }
        for (Table table : f.q.tables.values()) {
            a.n.put(table.modelClass, new c(table.columns));
        }
    }
}
