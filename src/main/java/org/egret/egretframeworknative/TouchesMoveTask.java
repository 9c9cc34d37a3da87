/*
 * Runnable that delivers one move of several pointers to the renderer. The ids, x and y arrays are
 * parallel, indexed by pointer, and kept uncopied until the task runs.
 */
package org.egret.egretframeworknative;

class TouchesMoveTask implements Runnable {
    final GL2JNIView view;
    final int ids[];
    final float x[];
    final float y[];

    TouchesMoveTask(GL2JNIView view, int ids[], float x[], float y[]) {
        this.view = view;
        this.ids = ids;
        this.x = x;
        this.y = y;
    }

    public void run() {
        view.renderer.touchesMove(ids, x, y);
    }
}
