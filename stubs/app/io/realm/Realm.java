// Stand-in for Realm's Realm, the store class of the app's on-device database: init keeps the
// Context, getInstance opens the store file of that name in the app's files dir,
// createObjectInternal adds a row.
package io.realm;

import android.content.Context;

import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.File;
import java.util.List;

public class Realm extends BaseRealm {
    private static Context context;

    private Realm(SharedRealm sharedRealm) {
        super(sharedRealm);
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Realm getInstance(String name) {
        return new Realm(new SharedRealm(new File(context.getFilesDir(), name)));
    }

    /**
     * Adds a row of the model class and returns it; its setters write the row. The model's own
     * defaults are kept and no field is excluded, the only way the app calls it.
     */
    public <E> E createObjectInternal(Class<E> modelClass, boolean acceptDefaultValue, List<String> excludeFields) {
        Table table = sharedRealm.table(modelClass);
        E row = table.newRow();
        table.rows.add(row);
        return row;
    }
}
