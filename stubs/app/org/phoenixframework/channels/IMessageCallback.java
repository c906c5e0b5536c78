// Stand-in for the callback of a Phoenix-channels client (not served): called with each message.
package org.phoenixframework.channels;

public interface IMessageCallback {
    void onMessage(Envelope message);
}
