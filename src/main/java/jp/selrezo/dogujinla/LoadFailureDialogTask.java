/*
 * Builds and shows an alert with the launcher icon, a fixed title and message, and an OK button
 * wired to LoadFailureClickListener. LoadErrorTask creates it and posts it through the activity's
 * handler, so it runs on that handler's thread.
 */
package jp.selrezo.dogujinla;

import android.app.AlertDialog;

class LoadFailureDialogTask implements Runnable {
    final LoadErrorTask parentTask;
    private final DogujinLA activity;

    LoadFailureDialogTask(LoadErrorTask parentTask, DogujinLA activity) {
        this.parentTask = parentTask;
        this.activity = activity;
    }

    public void run() {
        (new AlertDialog.Builder(this.activity))
                .setIcon(R.drawable.ic_launcher)
                .setTitle("ロード失敗")
                .setMessage("データが壊れています。保存した時の端末の状態が不安定だったことが原因です。すみません壊れたデータの復元は不可能です。壊れたのが一時データの場合は、1から3番までをなるべくご利用下さい。")
                .setPositiveButton("OK", new LoadFailureClickListener(this))
                .show();
    }
}
