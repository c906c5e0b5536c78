// Stand-in for the shrunk column indices of the app's on-device database: model class to its
// column info.
package e.a.z;

import java.util.HashMap;
import java.util.Map;

public class b {
    public final Map<Class<?>, c> n = new HashMap<>();
}
