/*
 * When run, posts a NameInputDialogTask built from the host activity and GameView to the host's
 * handler, so the dialog is created on that thread.
 */
package jp.selrezo.dogujinla;

class PostNameDialogTask implements Runnable {
    final DogujinLA activity;
    private final DogujinLA host;
    private final GameView saveData;

    PostNameDialogTask(DogujinLA activity, DogujinLA host, GameView saveData) {
        this.activity = activity;
        this.host = host;
        this.saveData = saveData;
    }

    public void run() {
        this.host.handler.post(new NameInputDialogTask(this, this.host, this.saveData));
    }
}
