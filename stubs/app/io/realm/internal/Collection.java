// Stand-in for the result collection of a query on the app's on-device database. The app asks for
// no sort and no distinct, so those two arguments are always null and are not read.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class Collection {
    public final SharedRealm sharedRealm;
    public final TableQuery query;
    public final List<Object> rows = new ArrayList<>();

    public Collection(SharedRealm sharedRealm, TableQuery query, Object sortDescriptor, Object distinctDescriptor) {
        this.sharedRealm = sharedRealm;
        this.query = query;
    }

    /** Runs the query on the table's current rows. */
    public void load() {
        sharedRealm.refresh();
        rows.clear();
        for (Object row : query.table.rows) {
            if (query.matches(row)) {
                rows.add(row);
            }
        }
    }

    /** Removes every row of this result from its table. */
    public void deleteAll() {
        for (Object row : rows) {
            query.table.rows.remove(row);
        }
        rows.clear();
    }
}
