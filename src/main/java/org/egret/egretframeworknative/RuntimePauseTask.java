package org.egret.egretframeworknative;

class RuntimePauseTask implements Runnable {
    final GL2JNIView view;

    RuntimePauseTask(GL2JNIView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.renderer.keyboardDidShow();
    }
}
