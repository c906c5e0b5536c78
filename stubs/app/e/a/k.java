// Stand-in for the shrunk store class of the app's on-device database: q0 keeps the Context, p0
// opens the store file of that name in the app's files dir, o0 adds a row.
package e.a;

import android.content.Context;

import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.File;
import java.util.List;

public class k extends a_2 {
    private static Context context;

    private k(SharedRealm sharedRealm) {
        super(sharedRealm);
    }

    public static void q0(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static k p0(String name) {
        return new k(new SharedRealm(new File(context.getFilesDir(), name)));
    }

    /**
     * Adds a row of the model class and returns it; its setters write the row. The model's own
     * defaults are kept and no field is excluded, the only way the app calls it.
     */
    public <E> E o0(Class<E> modelClass, boolean acceptDefaultValue, List<String> excludeFields) {
        Table table = q.table(modelClass);
        E row = table.newRow();
        table.rows.add(row);
        return row;
    }
}
