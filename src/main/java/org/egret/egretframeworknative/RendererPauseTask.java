/*
 * Runnable that pauses the view's renderer when run. It captures only the view.
 */
package org.egret.egretframeworknative;

class RendererPauseTask implements Runnable {
    final GL2JNIView view;

    RendererPauseTask(GL2JNIView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.renderer.pause();
    }
}
