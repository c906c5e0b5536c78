package c.d.b.u;

import javax.annotation.Nonnull;

/**
 * A name and version pair: a() is the name and b() the version, both declared non-null.
 */
public abstract class f_2 {
    @Nonnull
    public abstract String a();

    @Nonnull
    public abstract String b();
}
