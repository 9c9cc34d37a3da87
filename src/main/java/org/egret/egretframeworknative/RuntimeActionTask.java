package org.egret.egretframeworknative;

class RuntimeActionTask implements Runnable {
    final GL2JNIView view;

    RuntimeActionTask(GL2JNIView view) {
        this.view = view;
    }

    public void run() {
        view.renderer.deleteBackward();
    }
}
