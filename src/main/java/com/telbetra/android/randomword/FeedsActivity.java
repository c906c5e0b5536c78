/*
 * Screen that lists word feeds. onCreate sets up the RecyclerView and, when a network is reported,
 * starts FeedLoadTask. The task fetches the initial feed JSON over HTTP on a background thread.
 * Then, on the UI thread, it opens a Phoenix socket, joins the rwd:feed channel with reply and
 * event callbacks, and fills the shared feeds list before attaching a FeedAdapter. NewFeedListener
 * later prepends to that same list while the socket stays open, and onDestroy disconnects it.
 */
package com.telbetra.android.randomword;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feeds.socket.CloseListener;
import app.feeds.socket.ErrorListener;
import app.feeds.socket.IgnoreListener;
import app.feeds.socket.JoinListener;
import app.feeds.socket.NewFeedListener;
import app.feeds.adapter.FeedAdapter;

import com.randomword.core.utils.AppUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.phoenixframework.channels.Channel;
import org.phoenixframework.channels.Push;
import org.phoenixframework.channels.Socket;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedsActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public Channel channel;
    public FeedAdapter feedAdapter;
    /**
     * Owned by the activity and handed by reference to every FeedAdapter it creates. It is added
     * to in onPostExecute and by NewFeedListener, both on the UI thread.
     */
    public ArrayList<String> feeds = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public Socket socket;

    /**
     * doInBackground runs off the UI thread, and its return value is passed to onPostExecute,
     * which runs on the UI thread.
     */
    public class FeedLoadTask extends AsyncTask<Void, Void, String> {


        @Override // android.os.AsyncTask
        public String doInBackground(Void... params) {
            // Blocks until the whole body of BASE_URL plus "rwd/feed" is read. An IOException
            // yields null, which onPostExecute reports as a network error.
            try {
                OkHttpClient client = new OkHttpClient();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(FeedsActivity.this.getResources().getString(R.string.BASE_URL) + "rwd/feed");
                return client.newCall(requestBuilder.build()).execute().body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(String result) {
            FeedsActivity feedsActivity = FeedsActivity.this;
            try {
                // Socket setup runs before the fetched result is checked, so live updates are
                // wired up even when result is null. Any exception during setup is swallowed, and
                // the list is still filled below.
                Uri.Builder builder = Uri.parse(feedsActivity.getResources().getString(R.string.SOCKET_URL)).buildUpon();
                feedsActivity.socket = new Socket(builder.build().toString());
                feedsActivity.socket.connect();
                Channel feedChannel = feedsActivity.socket.chan("rwd:feed", null);
                feedsActivity.channel = feedChannel;
                // Join the channel once and register the join reply callbacks
                if (feedChannel.joinedOnce) {
                    throw new IllegalStateException("Tried to join multiple times. 'join' can only be invoked once per channel");
                }
                // The flag, the JOINING state and the join push are set in this order, and the
                // reply callbacks are attached to that same push afterwards.
                feedChannel.joinedOnce = true;
                feedChannel.state = Channel.JOINING;
                feedChannel.joinPush.send();
                Push joinPush = feedChannel.joinPush;
                joinPush.receive("ignore", new IgnoreListener(feedsActivity));
                joinPush.receive("ok", new JoinListener(feedsActivity));
                // new_feed events carry the live updates that NewFeedListener adds to the list,
                // while phx_close and phx_error are only logged.
                feedsActivity.channel.on("new_feed", new NewFeedListener(feedsActivity));
                feedsActivity.channel.on("phx_close", new CloseListener(feedsActivity));
                feedsActivity.channel.on("phx_error", new ErrorListener(feedsActivity));
            } catch (Exception e) {
            }
            if (result != null) {
                try {
                    JSONArray feeds = new JSONObject(result).getJSONArray("data");
                    // The loop visits indices 0 to length - 1. An empty data array adds no rows
                    // but still attaches an adapter.
                    for (int i = 0; i <= feeds.length() - 1; i++) {
                        JSONObject jsonObject = feeds.getJSONObject(i);
                        // Bolds the word and turns " ," into ", ". For example, "red ,blue" with
                        // word "red" becomes "<b>red</b> ,blue" and then "<b>red</b>, blue".
                        FeedsActivity.this.feeds.add(jsonObject.getString("feed").replace(jsonObject.getString("word"), "<b>" + jsonObject.getString("word") + "</b>").replace(" ,", ", "));
                    }
                    FeedsActivity activity = FeedsActivity.this;
                    activity.feedAdapter = new FeedAdapter(activity.feeds, activity.getApplicationContext());
                    activity.feedsRecyclerView.setAdapter(activity.feedAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("Exception", result);
                }
            } else {
                // result is null only when doInBackground caught an IOException.
                AppUtils.showAlert("Network Error", "No Internet Connection. Check your Settings.", FeedsActivity.this.getApplicationContext());
            }
        }

        @Override // android.os.AsyncTask
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    public RecyclerView feedsRecyclerView;

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation in the toolbar is treated as a back press.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The socket opened by FeedLoadTask is closed with the screen, and its channel with it.
        if (this.socket != null) {
            this.socket.disconnect();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.feedsRecyclerView = (RecyclerView) findViewById(R.id.feedsRecyclerView);
        // Vertical orientation, not reversed.
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.feedsRecyclerView.setLayoutManager(this.layoutManager);
        // Unless isNetworkAvailable returns true, neither the fetch nor the socket starts; only the error is shown.
        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            new FeedLoadTask().execute();
        } else {
            AppUtils.showAlert("Network Error", "No Internet Connection. Check your Settings.", getApplicationContext());
        }
    }
}
