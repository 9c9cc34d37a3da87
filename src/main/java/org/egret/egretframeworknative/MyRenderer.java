/*
 * GL-thread renderer that forwards input, lifecycle and keyboard events to static native methods
 * and runs the native main loop each frame. GL2JNIView stores the view size through setSize before
 * the surface exists. onSurfaceCreated then initialises the native side with that size and starts
 * a game from the runtime's base directory, game id and loader URL. stopGame clears running, after
 * which onDrawFrame skips the main loop, since nothing sets it back; GL2JNIView calls these
 * wrappers from tasks it queues to the GL thread.
 */
package org.egret.egretframeworknative;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyRenderer implements GLSurfaceView.Renderer {

    /**
     * Only stopGame changes it; once false, the native main loop no longer runs.
     */
    private boolean running = true;
    private static boolean exited = false;

    /**
     * Written on the UI thread by setSize and read on the GL thread in onSurfaceCreated; both stay
     * 0 until the first size change.
     */
    int width;
    int height;

    public MyRenderer() {
    }

    public void onDownloadFailed() {
        nativeOnDownloadGameZipFailed();
    }

    /**
     * ReturnOrMenuKeyTask has already mapped Back to 0 and Menu to 1.
     */
    public void handleReturnOrMenuKeyDown(int keyCode) {
        Log.i("MyRenderer", "handleReturnOrMenuKeyDown");
        nativeReturnOrMenuKeyDown(keyCode);
    }

    public void touchesBegin(int id, float x, float y) {
        nativeTouchesBegin(id, x, y);
    }

    private static native void nativeInit(int width, int height);

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void insertText(String str) {
        nativeInsertText(str);
    }

    /**
     * Parallel arrays: index i holds one pointer's id and position.
     */
    public void touchesMove(int pointerIds[], float xs[], float ys[]) {
        nativeTouchesMove(pointerIds, xs, ys);
    }

    private static native void nativeOnDownloadGameZipFailed();

    private static native void nativeOnDownloadGameZipSuccess();

    private static native void nativeReturnOrMenuKeyDown(int keyCode);

    private static native void nativeTouchesBegin(int id, float x, float y);

    private static native void nativeTouchesMove(int pointerIds[], float xs[], float ys[]);

    private static native void nativeTouchesCancel(int pointerIds[], float xs[], float ys[]);

    public void onDownloadSucceeded() {
        nativeOnDownloadGameZipSuccess();
    }

    public void touchesEnd(int id, float x, float y) {
        nativeTouchesEnd(id, x, y);
    }

    public void touchesCancel(int pointerIds[], float xs[], float ys[]) {
        nativeTouchesCancel(pointerIds, xs, ys);
    }

    private static native void nativeStartNewGame(String dir, String gameId, String loaderUrl);


    private static native void nativeOnPause();

    public void pause() {
        Log.i("MyRenderer", "handleOnPause");
        nativeOnPause();
    }

    private static native void nativeOnResume();

    public void resume() {
        nativeOnResume();
    }

    private static native void nativeInsertText(String str);

    private static native void nativeDeleteBackward();

    private static native void nativeStopGame();

    private static native void nativeTouchesEnd(int id, float x, float y);

    public void deleteBackward() {
        nativeDeleteBackward();
    }

    private static native void nativeKeyboardDidShow();

    public void keyboardDidShow() {
        nativeKeyboardDidShow();
    }

    @Override
    public void finalize() throws Throwable {
        Log.i("MyRenderer", "MyRenderer finalize ");
        super.finalize();
    }

    private static native void nativeKeyboardDidHide();

    public void keyboardDidHide() {
        nativeKeyboardDidHide();
    }

    private static native void nativeKeyboardFinish();

    public void keyboardFinish() {
        nativeKeyboardFinish();
    }

    private static native String nativeGetContentText();

    public String getContentText() {
        return nativeGetContentText();
    }

    /**
     * running is cleared before the native stop so that later frames no longer enter mainloop.
     */
    public void stopGame() {
        Log.i("MyRenderer", "MyRenderer stopGame");
        running = false;
        nativeStopGame();
    }

    private static native void mainloop();

    /**
     * Notifies only when a listener is registered and the view still has a runtime; it reads
     * GL2JNIView.instance, so it needs a view that has not been released.
     */
    public static void exitApp() {
        Log.i("MyRenderer", "exitApp");
        if (EgretRuntimeCollecter.isListenerExists()) {
            Log.i("MyRenderer", "notifyEgretRuntimeWillExit");
            EgretRuntime egretRuntime = GL2JNIView.instance.getEgretRuntime();
            if (egretRuntime != null) {
                EgretRuntimeCollecter.notifyEgretRuntimeWillExit(egretRuntime.getActivity());
            }
        }
    }

    /**
     * Called by GLSurfaceView for every frame; after stopGame it draws nothing.
     */
    public void onDrawFrame(GL10 gl) {
        if (this.running) {
            mainloop();
        }
    }

    /**
     * Surface size changes are not forwarded here; the size comes from GL2JNIView.onSizeChanged
     * through setSize.
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    /**
     * Runs whenever GLSurfaceView creates a surface and context, and each time it re-initialises
     * native code and starts the game again. It does nothing when the view has no runtime.
     */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.i("MyRenderer", "MyRenderer::onSurfaceCreated (" + this.width + "," + this.height + ")");

        EgretRuntime egretRuntime = GL2JNIView.instance.getEgretRuntime();
        if (egretRuntime != null) {
            String baseDir = egretRuntime.getBaseDir();
            // Ensures a trailing slash; for example, /data/game becomes /data/game/.
            if (!baseDir.endsWith("/")) {
                baseDir += "/";
            }

            // Uses the size stored by setSize, which is 0 by 0 if no size change has arrived yet.
            nativeInit(this.width, this.height);

            // clear the shared session value before the game starts
            GameSession.getInstance().setValue(null);

            nativeStartNewGame(baseDir, egretRuntime.getGameIdValue(), egretRuntime.getLoaderUrl());
        }
    }

}
