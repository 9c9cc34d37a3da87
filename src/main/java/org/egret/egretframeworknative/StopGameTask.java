package org.egret.egretframeworknative;

/**
 * Runs on the GL thread. It stops the renderer the view had when the task was queued, since
 * release() may clear the view's renderer before the task runs.
 */
class StopGameTask implements Runnable {
    final GL2JNIView view;
    final MyRenderer renderer;

    StopGameTask(GL2JNIView view) {
        this.view = view;
        this.renderer = view.renderer;
    }

    public void run() {
        renderer.stopGame();
    }
}
