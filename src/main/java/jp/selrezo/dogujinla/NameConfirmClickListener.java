/*
 * When OK is clicked in the name dialog, sets flagG and clears paused on the GameView it was
 * given; the typed name stays in the activity's editText.
 */
package jp.selrezo.dogujinla;

import android.content.DialogInterface;

class NameConfirmClickListener implements DialogInterface.OnClickListener {
    final NameInputDialogTask parentTask;
    private final GameView saveData;

    NameConfirmClickListener(NameInputDialogTask parentTask, GameView saveData) {
        this.parentTask = parentTask;
        this.saveData = saveData;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.saveData.flagG = true;
        this.saveData.paused = false;
    }
}
