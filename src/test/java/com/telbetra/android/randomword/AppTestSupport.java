package com.telbetra.android.randomword;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.definition.WordFragment;
import server.RandomWordServer;

/** Starts the stand-in backend once, at the address BASE_URL names, and drives the app's screens. */
public abstract class AppTestSupport {
    private static RandomWordServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            Uri base = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.BASE_URL));
            server = new RandomWordServer();
            server.start(base.getPort());
        }
    }

    static <T extends Activity> T start(Class<T> type, android.content.Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: tasks and the socket work on other threads. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The tasks that start wait, as behind a slow network, until the screen is left; then they run, one at a time. */
    static void holdTasksUntilLeft(Runnable start, Runnable leave) {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        start.run();
        leave.run();
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    static void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /** What the backend serves at this path of BASE_URL, as another client would read it. */
    static String backend(String path) throws java.io.IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.BASE_URL) + path;
        return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build())
                .execute().body().string();
    }

    /** A client whose every request fails as a dropped connection does. */
    static okhttp3.OkHttpClient failingClient() {
        return new okhttp3.OkHttpClient.Builder().addInterceptor(chain -> {
            throw new java.io.IOException("connection reset");
        }).build();
    }

    static WordFragment page(MainActivity activity, int position) {
        return (WordFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }
}
