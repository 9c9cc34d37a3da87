package org.egret.egretframeworknative;

class RuntimeEventTask implements Runnable {
    final GL2JNIView view;
    final float x;
    final float y;
    final int eventType;

    RuntimeEventTask(GL2JNIView view, int eventType, float x, float y) {
        this.view = view;
        this.eventType = eventType;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        view.renderer.touchesBegin(eventType, x, y);
    }
}
