package c.d.b.u;

import android.content.Context;

/**
 * Reads a library's version from a Context; b_2 hands it the runtime's Context.
 */
public interface g_2 {
    String a(Context context);
}
