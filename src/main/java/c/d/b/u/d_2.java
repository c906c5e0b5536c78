package c.d.b.u;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class d_2 implements h_2 {
    public final String a;
    public final e_2 b;

    @Override // c.d.b.u.h_2
    public String a() {
        e_2 store = this.b;
        Set<f_2> registered;
        synchronized (store.b) {
            registered = Collections.unmodifiableSet(store.b);
        }
        // With an empty store the result is the prefix alone, with no trailing space.
        if (registered.isEmpty()) {
            return this.a;
        }
        StringBuilder builder = new StringBuilder().append(this.a).append(' ');
        Set<f_2> current;
        synchronized (store.b) {
            current = Collections.unmodifiableSet(store.b);
        }
        return builder.append(b(current)).toString();
    }

    public d_2(Set<f_2> set, e_2 store) {
        // The prefix is built once from the set passed in; later changes to the store affect only
        // the suffix.
        this.a = b(set);
        this.b = store;
    }

    /**
     * Joins entries as name/version separated by single spaces, e.g. {x 1, y 2} gives "x/1 y/2".
     * An empty set gives "".
     */
    public static String b(Set<f_2> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<f_2> iterator = set.iterator();
        while (iterator.hasNext()) {
            f_2 next = iterator.next();
            sb.append(next.a());
            sb.append('/');
            sb.append(next.b());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
