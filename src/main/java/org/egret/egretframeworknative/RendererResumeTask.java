/*
 * Runnable that resumes the view's renderer when run. It captures only the view.
 */
package org.egret.egretframeworknative;

class RendererResumeTask implements Runnable {
    final GL2JNIView view;

    RendererResumeTask(GL2JNIView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.renderer.resume();
    }
}
