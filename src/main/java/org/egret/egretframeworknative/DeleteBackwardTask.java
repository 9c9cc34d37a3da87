/*
 * Runnable that forwards one backspace from the soft keyboard to the view's renderer when it runs.
 */
package org.egret.egretframeworknative;

class DeleteBackwardTask implements Runnable {
    final GL2JNIView view;

    DeleteBackwardTask(GL2JNIView view) {
        this.view = view;
    }

    public void run() {
        view.renderer.deleteBackward();
    }
}
