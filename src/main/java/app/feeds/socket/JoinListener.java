package app.feeds.socket;

import com.telbetra.android.randomword.FeedsActivity;

import j.a.a.e_2;
import j.a.a.g_2;

public class JoinListener implements g_2 {
    public JoinListener(FeedsActivity feedsActivity) {
    }

    @Override // j.a.a.g_2
    public void a(e_2 message) {
        System.out.println("JOINED with " + message.toString());
    }
}
