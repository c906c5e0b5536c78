/*
 * Dialog button handler that dismisses whichever dialog was clicked. MainActivity uses it as the
 * OK button of its network-error alert.
 */
package app.feeds.socket;

import android.content.DialogInterface;

import com.telbetra.android.randomword.MainActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(MainActivity mainActivity) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
