package c.d.b.u;

import c.d.b.l.e0;
import c.d.b.l.o;
import c.d.b.l.p;

import java.util.Set;

public final class a_2 implements p {
    public static final a_2 a = new a_2();

    @Override // c.d.b.l.p
    public final Object a(o container) {
        Set<f_2> versions = ((e0) container).c(f_2.class);
        // Lazily create the shared store with double-checked locking
        e_2 store = e_2.a;
        if (store == null) {
            synchronized (e_2.class) {
                store = e_2.a;
                // Checked again under the lock so that two racing threads never each create a
                // store.
                if (store == null) {
                    store = new e_2();
                    e_2.a = store;
                }
            }
        }
        return new d_2(versions, store);
    }
}
