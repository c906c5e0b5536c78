package c.d.b.u;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class b_2 implements ComponentFactory<f_2> {
    public final String a;
    public final g_2 b;

    public b_2(String a, g_2 b) {
        this.a = a;
        this.b = b;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final f_2 create(ComponentContainer container) {
        // The version is read from the container's Context on every call, so each call returns a
        // new c_2.
        String name = this.a;
        String version = this.b.a((Context) container.get(Context.class));
        return new c_2(name, version);
    }
}
