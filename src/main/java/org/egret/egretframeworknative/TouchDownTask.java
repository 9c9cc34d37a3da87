/*
 * Runnable that snapshots a new touch's pointer id and coordinates when built, so the later run
 * begins that touch in the renderer with those same values.
 */
package org.egret.egretframeworknative;

class TouchDownTask implements Runnable {
    final GL2JNIView view;
    final float x;
    final float y;
    final int pointerId;

    TouchDownTask(GL2JNIView view, int pointerId, float x, float y) {
        this.view = view;
        this.pointerId = pointerId;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        view.renderer.touchesBegin(pointerId, x, y);
    }
}
