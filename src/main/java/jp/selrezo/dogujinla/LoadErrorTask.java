/*
 * When run, posts a LoadFailureDialogTask to the host's handler, so the failure dialog is built on
 * that handler's thread.
 */
package jp.selrezo.dogujinla;

class LoadErrorTask implements Runnable {
    final DogujinLA activity;
    private final DogujinLA host;

    LoadErrorTask(DogujinLA activity, DogujinLA host) {
        this.activity = activity;
        this.host = host;
    }

    public void run() {
        this.host.handler.post(new LoadFailureDialogTask(this, this.host));
    }
}
