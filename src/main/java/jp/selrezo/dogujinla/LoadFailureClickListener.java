/*
 * Positive-button listener for the load failure dialog; clicking does nothing beyond the dialog
 * dismissing itself.
 */
package jp.selrezo.dogujinla;

import android.content.DialogInterface;

class LoadFailureClickListener implements DialogInterface.OnClickListener {
    final LoadFailureDialogTask parentTask;

    LoadFailureClickListener(LoadFailureDialogTask parentTask) {
        this.parentTask = parentTask;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
