/*
 * Opens private SharedPreferences stores by name through one static application Context; each
 * getInstance call wraps the store named by the caller in a new SessionHelper.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named session kept in SharedPreferences. init must run before getInstance.
 */
public class SessionHelper {
    private static Context appContext;

    public final SharedPreferences preferences;

    private SessionHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void init(Context context) {
        // Keeping the application context means the static field never holds the caller's
        // Activity.
        appContext = context.getApplicationContext();
    }

    public static SessionHelper getInstance(String name) {
        return new SessionHelper(appContext.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
