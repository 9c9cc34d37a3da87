package org.egret.egretframeworknative;

/**
 * Runs on the GL thread. It needs renderer to be non-null when it runs, not only when queued.
 */
class StopGameTask implements Runnable {
    final GL2JNIView view;

    StopGameTask(GL2JNIView view) {
        this.view = view;
    }

    public void run() {
        view.renderer.stopGame();
    }
}
