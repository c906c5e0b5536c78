// Stand-in for the envelope of a Phoenix-channels client (not served): one frame
// {topic, event, payload, ref}.
package org.phoenixframework.channels;

import org.json.JSONObject;

public class Envelope {
    public final String topic;
    public final String event;
    public final JSONObject payload;
    public final String ref;

    public Envelope(String topic, String event, JSONObject payload, String ref) {
        this.topic = topic;
        this.event = event;
        this.payload = payload;
        this.ref = ref;
    }

    @Override
    public String toString() {
        return "Envelope{topic=" + topic + ", event=" + event + ", payload=" + payload + ", ref=" + ref + "}";
    }
}
