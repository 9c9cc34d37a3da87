package org.egret.egretframeworknative;

class RuntimeStopTask implements Runnable {
    final GL2JNIView view;

    RuntimeStopTask(GL2JNIView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.renderer.pause();
    }
}
