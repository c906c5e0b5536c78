package c.d.b.u;

import java.util.Objects;

import javax.annotation.Nonnull;

public final class c_2 extends f_2 {
    public final String a;
    public final String b;

    public c_2(String a, String b) {
        // Both fields are non-null, so equals and hashCode can call methods on them without
        // checks.
        Objects.requireNonNull(a, "Null libraryName");
        this.a = a;
        Objects.requireNonNull(b, "Null version");
        this.b = b;
    }

    @Override // c.d.b.u.f_2
    @Nonnull
    public String a() {
        return a;
    }

    @Override // c.d.b.u.f_2
    @Nonnull
    public String b() {
        return b;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equal to any f_2 with the same name and version, not only to another c_2.
        if (o instanceof f_2) {
            f_2 other = (f_2) o;
            return a.equals(other.a()) && b.equals(other.b());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (a.hashCode() ^ 0xf4243) * 1000003 ^ b.hashCode();
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + a + ", version=" + b + "}";
    }
}
