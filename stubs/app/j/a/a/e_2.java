// Stand-in for the envelope of a Phoenix-channels client (not served): one frame
// {topic, event, payload, ref}; c_4 is the payload.
package j.a.a;

import org.json.JSONObject;

public class e_2 {
    public final String topic;
    public final String event;
    public final JSONObject c_4;
    public final String ref;

    public e_2(String topic, String event, JSONObject payload, String ref) {
        this.topic = topic;
        this.event = event;
        this.c_4 = payload;
        this.ref = ref;
    }

    @Override
    public String toString() {
        return "Envelope{topic=" + topic + ", event=" + event + ", payload=" + c_4 + ", ref=" + ref + "}";
    }
}
