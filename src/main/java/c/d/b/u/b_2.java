package c.d.b.u;

import android.content.Context;

import c.d.b.l.e0;
import c.d.b.l.o;
import c.d.b.l.p;

public final class b_2 implements p {
    public final String a;
    public final g_2 b;

    public b_2(String a, g_2 b) {
        this.a = a;
        this.b = b;
    }

    @Override // c.d.b.l.p
    public final Object a(o container) {
        // The version is read from the container's Context on every call, so each call returns a
        // new c_2.
        String name = this.a;
        String version = this.b.a((Context) ((e0) container).a(Context.class));
        return new c_2(name, version);
    }
}
