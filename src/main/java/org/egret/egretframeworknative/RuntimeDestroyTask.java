package org.egret.egretframeworknative;

class RuntimeDestroyTask implements Runnable {
    final GL2JNIView view;

    RuntimeDestroyTask(GL2JNIView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.renderer.resume();
    }
}
