/*
 * Queued by GL2JNIView.handleReturnOrMenuKey. It runs on the GL thread and passes 0 for Back and 1
 * for any other key, which there can only be Menu.
 */
package org.egret.egretframeworknative;

import android.view.KeyEvent;

class ReturnOrMenuKeyTask implements Runnable {
    final GL2JNIView view;
    final int keyCode;

    ReturnOrMenuKeyTask(GL2JNIView view, int keyCode) {
        this.view = view;
        this.keyCode = keyCode;
    }

    public void run() {
        view.renderer.handleReturnOrMenuKeyDown(keyCode == KeyEvent.KEYCODE_BACK ? 0 : 1);
    }
}
