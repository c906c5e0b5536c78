/*
 * Callback for the ok reply to the channel join. It prints the reply envelope to standard output
 * and leaves the activity untouched.
 */
package app.feeds.socket;

import com.telbetra.android.randomword.FeedsActivity;

import org.phoenixframework.channels.Envelope;
import org.phoenixframework.channels.IMessageCallback;

public class JoinListener implements IMessageCallback {
    public JoinListener(FeedsActivity feedsActivity) {
    }

    @Override // org.phoenixframework.channels.IMessageCallback
    public void onMessage(Envelope message) {
        System.out.println("JOINED with " + message.toString());
    }
}
