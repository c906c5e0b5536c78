package c.d.b.u;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

public final class a_2 implements ComponentFactory<h_2> {
    public static final a_2 a = new a_2();

    @Override // com.google.firebase.components.ComponentFactory
    public final h_2 create(ComponentContainer container) {
        Set<f_2> versions = container.setOf(f_2.class);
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
