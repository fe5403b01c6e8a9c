/*
 * Runs as a posted task: finds the Button with the stored id in the parent task's activity and
 * sets its label to the stored text.
 */
package jp.selrezo.dogujinla;

import android.widget.Button;

class ButtonTextUpdater implements Runnable {
    final SetButtonTextTask parentTask;
    private final int viewId;
    private final String text;

    ButtonTextUpdater(SetButtonTextTask parentTask, int viewId, String text) {
        this.parentTask = parentTask;
        this.viewId = viewId;
        this.text = text;
    }

    public void run() {
        ((Button)this.parentTask.activity.findViewById(this.viewId)).setText(this.text);
    }
}
