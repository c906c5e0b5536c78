/*
 * Callback for the channel's phx_error event. It prints the received envelope to standard output
 * with an ERROR prefix and changes no activity state.
 */
package app.feeds.socket;

import com.telbetra.android.randomword.FeedsActivity;

import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

public class ErrorListener implements IMessageCallback {
    public ErrorListener(FeedsActivity feedsActivity) {
    }

    @Override // org.phoenixframework.channels.IMessageCallback
    public void onMessage(Envelope message) {
        System.out.println("ERROR: " + message.toString());
    }
}
