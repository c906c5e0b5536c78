// Stand-in for the shrunk column info of the app's on-device database: field name to column index.
package e.a.z;

import java.util.Map;

public class c {
    public final Map<String, Long> m;

    public c(Map<String, Long> columns) {
        this.m = columns;
    }
}
