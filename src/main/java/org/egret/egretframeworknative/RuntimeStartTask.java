package org.egret.egretframeworknative;

/**
 * Posted to the UI thread. It needs runtime to be non-null when it runs.
 */
class RuntimeStartTask implements Runnable {
    final GL2JNIView view;

    RuntimeStartTask(GL2JNIView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.runtime.destroy();
    }
}
