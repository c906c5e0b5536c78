// Stand-in for a push of a Phoenix-channels client (not served): send() sends it,
// receive(status, callback) handles its reply of that status, also when the reply came before the
// callback was given.
package org.phoenixframework.channels;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Push {
    public final Channel channel;
    public final String event;
    public final JSONObject payload;
    public String ref;
    private Envelope reply;
    private final List<Object[]> handlers = new ArrayList<>();

    public Push(Channel channel, String event, JSONObject payload) {
        this.channel = channel;
        this.event = event;
        this.payload = payload;
    }

    public void send() {
        ref = channel.socket.makeRef();
        channel.socket.send(channel.topic, event, payload == null ? new JSONObject() : payload, ref);
    }

    public void receive(String status, IMessageCallback callback) {
        Envelope received;
        synchronized (this) {
            handlers.add(new Object[]{status, callback});
            received = reply;
        }
        if (received != null && status.equals(statusOf(received))) {
            callback.onMessage(received);
        }
    }

    void onReply(Envelope envelope) {
        List<Object[]> current;
        synchronized (this) {
            reply = envelope;
            current = new ArrayList<>(handlers);
        }
        String status = statusOf(envelope);
        for (Object[] handler : current) {
            if (handler[0].equals(status)) {
                ((IMessageCallback) handler[1]).onMessage(envelope);
            }
        }
    }

    static String statusOf(Envelope envelope) {
        try {
            return envelope.payload.getString("status");
        } catch (JSONException e) {
            return null;
        }
    }
}
