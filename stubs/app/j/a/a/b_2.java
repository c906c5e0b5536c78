// Stand-in for a channel of a Phoenix-channels client (not served): e is set once joined, i is its
// state, d its join push; b(event, callback) handles the events of that name.
package j.a.a;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public static final int CLOSED = 1;
    public static final int ERRORED = 2;
    public static final int JOINED = 3;
    public static final int JOINING = 4;

    public final String topic;
    public final p socket;
    public boolean e;
    public int i = CLOSED;
    public final k d;
    private final List<Object[]> bindings = new ArrayList<>();

    public b_2(String topic, JSONObject payload, p socket) {
        this.topic = topic;
        this.socket = socket;
        this.d = new k(this, "phx_join", payload);
    }

    public synchronized void b(String event, g_2 callback) {
        bindings.add(new Object[]{event, callback});
    }

    void trigger(e_2 envelope) {
        if ("phx_reply".equals(envelope.event) && envelope.ref != null && envelope.ref.equals(d.ref)) {
            i = "ok".equals(k.statusOf(envelope)) ? JOINED : ERRORED;
            d.receive(envelope);
        }
        if ("phx_close".equals(envelope.event)) {
            i = CLOSED;
        } else if ("phx_error".equals(envelope.event)) {
            i = ERRORED;
        }
        List<Object[]> current;
        synchronized (this) {
            current = new ArrayList<>(bindings);
        }
        for (Object[] binding : current) {
            if (binding[0].equals(envelope.event)) {
                ((g_2) binding[1]).a(envelope);
            }
        }
    }
}
