/*
 * Runnable that tells the view's renderer the soft keyboard has become visible.
 */
package org.egret.egretframeworknative;

class KeyboardDidShowTask implements Runnable {
    final GL2JNIView view;

    KeyboardDidShowTask(GL2JNIView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.renderer.keyboardDidShow();
    }
}
