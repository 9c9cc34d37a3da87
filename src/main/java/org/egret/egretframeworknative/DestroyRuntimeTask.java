/*
 * Runnable that holds a view and, when run, destroys the runtime held by that view. It keeps no
 * other state.
 */
package org.egret.egretframeworknative;

/**
 * Posted to the UI thread. It needs runtime to be non-null when it runs.
 */
class DestroyRuntimeTask implements Runnable {
    final GL2JNIView view;

    DestroyRuntimeTask(GL2JNIView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.runtime.destroy();
    }
}
