/*
 * Dialog click listener that holds a reference to the activity and does nothing when a button is
 * clicked.
 */
package jp.selrezo.dogujinla;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final DogujinLA activity;

    EmptyDialogClickListener(DogujinLA activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
