package c.d.b.u;

/**
 * The user-agent publisher: a() gives the library versions as name/version, joined by spaces.
 */
public interface h_2 {
    String a();
}
