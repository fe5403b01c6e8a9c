/*
 * When run, posts a ButtonTextUpdater carrying the view id and text to the host's handler, so the
 * button label changes on that handler's thread.
 */
package jp.selrezo.dogujinla;

class SetButtonTextTask implements Runnable {
    final DogujinLA activity;
    private final DogujinLA host;
    private final int viewId;
    private final String text;

    SetButtonTextTask(DogujinLA activity, DogujinLA host, int viewId, String text) {
        this.activity = activity;
        this.host = host;
        this.viewId = viewId;
        this.text = text;
    }

    public void run() {
        this.host.handler.post(new ButtonTextUpdater(this, this.viewId, this.text));
    }
}
