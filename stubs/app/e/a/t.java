// Stand-in for the shrunk schema type of one model class of the app's on-device database.
package e.a;

import io.realm.RealmFieldType;
import io.realm.internal.Table;

public abstract class t {
    public abstract Table c();

    public abstract long[] b(String fieldName, RealmFieldType type);
}
