/*
 * Dialog button listener that only dismisses its dialog; the fragment passed in is not kept.
 */
package app.definition;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener{

        public DismissListener(DefinitionFragment fragment) {
        }
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    }
