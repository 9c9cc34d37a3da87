/*
 * Captures a secondary pointer's id and coordinates on the UI thread and replays them as
 * touchesBegin on the GL thread. It reads view.renderer when it runs, not when it is queued.
 */
package org.egret.egretframeworknative;

class TouchBeginTask implements Runnable {
    final GL2JNIView view;
    final int pointerId;
    final float touchX;
    final float touchY;

    TouchBeginTask(GL2JNIView view, int pointerId, float touchX, float touchY) {
        this.view = view;
        this.pointerId = pointerId;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    public void run() {
        view.renderer.touchesBegin(pointerId, touchX, touchY);
    }
}
