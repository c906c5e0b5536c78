package com.randomword.core.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Settings and helpers shared by every screen: the session name, the saved-word store's name, the
 * network check and a plain alert.
 */
public class AppUtils {

    public static String getSessionName() {
        return "RandomWordSession";
    }

    /**
     * The name of the store that keeps the saved words; every screen opens the same one.
     */
    public static String getRealmConfig() {
        return "saved_words.realm";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Shows a dialog with the title, the message and an OK button that dismisses it. It is the
     * platform's dialog, so that it needs no AppCompat theme: callers may hand in the
     * application's context.
     */
    public static void showAlert(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", null)
                .show();
    }
}
