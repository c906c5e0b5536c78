// Stand-in for a push of a Phoenix-channels client (not served): c() sends it, b(status, callback)
// handles its reply of that status, also when the reply came before the callback was given.
package j.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class k {
    public final b_2 channel;
    public final String event;
    public final JSONObject payload;
    public String ref;
    private e_2 reply;
    private final List<Object[]> handlers = new ArrayList<>();

    public k(b_2 channel, String event, JSONObject payload) {
        this.channel = channel;
        this.event = event;
        this.payload = payload;
    }

    public void c() {
        ref = channel.socket.makeRef();
        channel.socket.send(channel.topic, event, payload == null ? new JSONObject() : payload, ref);
    }

    public void b(String status, g_2 callback) {
        e_2 received;
        synchronized (this) {
            handlers.add(new Object[]{status, callback});
            received = reply;
        }
        if (received != null && status.equals(statusOf(received))) {
            callback.a(received);
        }
    }

    void receive(e_2 envelope) {
        List<Object[]> current;
        synchronized (this) {
            reply = envelope;
            current = new ArrayList<>(handlers);
        }
        String status = statusOf(envelope);
        for (Object[] handler : current) {
            if (handler[0].equals(status)) {
                ((g_2) handler[1]).a(envelope);
            }
        }
    }

    static String statusOf(e_2 envelope) {
        try {
            return envelope.c_4.getString("status");
        } catch (JSONException e) {
            return null;
        }
    }
}
