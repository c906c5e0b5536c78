/*
 * Callback for the channel's phx_close event. It keeps nothing from the activity it is given and
 * only prints the received envelope to standard output.
 */
package app.feeds.socket;

import com.telbetra.android.randomword.FeedsActivity;

import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

public class CloseListener implements IMessageCallback {
    public CloseListener(FeedsActivity feedsActivity) {
    }

    @Override // org.phoenixframework.channels.IMessageCallback
    public void onMessage(Envelope message) {
        System.out.println("CLOSED: " + message.toString());
    }
}
