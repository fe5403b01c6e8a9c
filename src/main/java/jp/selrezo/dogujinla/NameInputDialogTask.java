/*
 * Creates a fresh EditText, stores it in the activity's editText field so the typed name stays
 * readable after the dialog closes, and shows a dialog containing it.
 */
package jp.selrezo.dogujinla;

import android.app.AlertDialog;
import android.widget.EditText;

class NameInputDialogTask implements Runnable {
    final PostNameDialogTask parentTask;
    private final DogujinLA activity;
    private final GameView saveData;

    NameInputDialogTask(PostNameDialogTask parentTask, DogujinLA activity, GameView saveData) {
        this.parentTask = parentTask;
        this.activity = activity;
        this.saveData = saveData;
    }

    /**
     * Because the dialog is not cancelable, back cannot dismiss it, so OK and
     * NameConfirmClickListener are the only way out.
     */
    public void run() {
        // Each run replaces any earlier EditText; the field is reached through the parent task's
        // activity.
        this.parentTask.activity.editText = new EditText(this.activity);
        (new AlertDialog.Builder(this.activity))
                .setIcon(R.drawable.ic_launcher)
                .setTitle("名前入力（４文字まで）")
                .setView(this.parentTask.activity.editText)
                .setCancelable(false)
                .setPositiveButton("OK", new NameConfirmClickListener(this, this.saveData))
                .show();
    }
}
