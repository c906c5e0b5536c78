package c.d.b.u;

import java.util.HashSet;
import java.util.Set;

public class e_2 {
    public static volatile e_2 a;
    /**
     * Synchronize on this set before touching it; d_2 locks it before reading.
     */
    public final Set<f_2> b = new HashSet<>();
}
