// Stand-in for the socket of a Phoenix-channels client (not served), over OkHttp's WebSocket:
// connect() connects, disconnect() closes, chan(topic, payload) makes a channel; each frame
// {topic, event, payload, ref} that comes in goes to the channels of its topic.
package org.phoenixframework.channels;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Socket {
    public final String endpoint;
    public final OkHttpClient client = new OkHttpClient();
    public WebSocket webSocket;
    private final List<Channel> channels = new CopyOnWriteArrayList<>();
    private final AtomicInteger refs = new AtomicInteger();

    public Socket(String endpoint) {
        this.endpoint = endpoint;
    }

    /** Connects; what is sent before the connection is open waits in OkHttp's queue. */
    public void connect() {
        webSocket = client.newWebSocket(new Request.Builder().url(endpoint).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                try {
                    JSONObject frame = new JSONObject(text);
                    Envelope envelope = new Envelope(frame.getString("topic"), frame.getString("event"),
                            frame.optJSONObject("payload"), frame.isNull("ref") ? null : frame.getString("ref"));
                    for (Channel channel : channels) {
                        if (channel.topic.equals(envelope.topic)) {
                            channel.trigger(envelope);
                        }
                    }
                } catch (JSONException e) {
                    System.out.println("Dropped a frame that is not a channel message: " + text);
                }
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                for (Channel channel : channels) {
                    channel.trigger(new Envelope(channel.topic, "phx_close", new JSONObject(), null));
                }
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                for (Channel channel : channels) {
                    channel.trigger(new Envelope(channel.topic, "phx_error", new JSONObject(), null));
                }
            }
        });
    }

    /** Closes the connection; once it is closed, its channels get phx_close. */
    public void disconnect() {
        webSocket.close(1000, null);
    }

    public Channel chan(String topic, JSONObject payload) {
        Channel channel = new Channel(topic, payload, this);
        channels.add(channel);
        return channel;
    }

    String makeRef() {
        return String.valueOf(refs.incrementAndGet());
    }

    void send(String topic, String event, JSONObject payload, String ref) {
        try {
            webSocket.send(new JSONObject().put("topic", topic).put("event", event)
                    .put("payload", payload).put("ref", ref).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
