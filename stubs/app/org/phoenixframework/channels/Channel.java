// Stand-in for a channel of a Phoenix-channels client (not served): joinedOnce is set once joined,
// state is its state, joinPush its join push; on(event, callback) handles the events of that name.
package org.phoenixframework.channels;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Channel {
    public static final int CLOSED = 1;
    public static final int ERRORED = 2;
    public static final int JOINED = 3;
    public static final int JOINING = 4;

    public final String topic;
    public final Socket socket;
    public boolean joinedOnce;
    public int state = CLOSED;
    public final Push joinPush;
    private final List<Object[]> bindings = new ArrayList<>();

    public Channel(String topic, JSONObject payload, Socket socket) {
        this.topic = topic;
        this.socket = socket;
        this.joinPush = new Push(this, "phx_join", payload);
    }

    public synchronized void on(String event, IMessageCallback callback) {
        bindings.add(new Object[]{event, callback});
    }

    void trigger(Envelope envelope) {
        if ("phx_reply".equals(envelope.event) && envelope.ref != null && envelope.ref.equals(joinPush.ref)) {
            state = "ok".equals(Push.statusOf(envelope)) ? JOINED : ERRORED;
            joinPush.onReply(envelope);
        }
        if ("phx_close".equals(envelope.event)) {
            state = CLOSED;
        } else if ("phx_error".equals(envelope.event)) {
            state = ERRORED;
        }
        List<Object[]> current;
        synchronized (this) {
            current = new ArrayList<>(bindings);
        }
        for (Object[] binding : current) {
            if (binding[0].equals(envelope.event)) {
                ((IMessageCallback) binding[1]).onMessage(envelope);
            }
        }
    }
}
