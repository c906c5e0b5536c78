/*
 * Turns each new_feed channel message into a row of the feeds screen. The payload is parsed as
 * JSON on the thread that delivers the callback, and the row text is built and the activity's
 * shared feeds list changed inside runOnUiThread. The word inside the feed text is wrapped in <b>
 * tags so FeedAdapter renders it bold. Any parse or key lookup failure is swallowed, and the
 * message is printed either way.
 */
package app.feeds.socket;

import app.feeds.adapter.FeedAdapter;

import com.telbetra.android.randomword.FeedsActivity;

import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

import org.json.JSONObject;

public class NewFeedListener implements IMessageCallback {
    public final FeedsActivity activity;

    public NewFeedListener(FeedsActivity activity) {
        this.activity = activity;
    }

    @Override // org.phoenixframework.channels.IMessageCallback
    public void onMessage(Envelope message) {
        try {
            final JSONObject obj = new JSONObject(message.payload.toString());
            // An empty list means the initial load added nothing and may not have attached an
            // adapter, so a new FeedAdapter is set rather than notifying an existing one.
            if (this.activity.feeds.size() == 0) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // String.replace bolds every occurrence of the word. For example, feed "a
                        // cat sat" with word "cat" becomes "a <b>cat</b> sat".
                        try {
                            // The list is changed on the UI thread only, where the adapter reads it.
                            activity.feeds.add(obj.getString("feed").replace(obj.getString("word"), "<b>" + obj.getString("word") + "</b>"));
                            activity.feedAdapter = new FeedAdapter(activity.feeds, activity.getApplicationContext());
                            activity.feedsRecyclerView.setAdapter(activity.feedAdapter);
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                this.activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Index 0 puts the newest feed at the top, and notifyDataSetChanged
                            // makes the attached adapter rebind all rows.
                            activity.feeds.add(0, obj.getString("feed").replace(obj.getString("word"), "<b>" + obj.getString("word") + "</b>"));
                            activity.feedsRecyclerView.getAdapter().notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
        System.out.println("NEW MESSAGE: " + message.toString());
    }
}
