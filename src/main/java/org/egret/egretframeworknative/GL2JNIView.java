/*
 * Hosts the game's OpenGL ES 2.0 surface and bridges Android UI events to the native engine
 * through MyRenderer. Construction configures EGL through ConfigChooser and ContextFactory and
 * registers the view as the static instance, together with a static text-input wrapper and message
 * handler. Touch, key, keyboard and lifecycle events arrive on the UI thread and are wrapped in
 * small Runnable tasks given to queueEvent, so the renderer's native calls run on the GL thread.
 * Keyboard and dialog requests go back to the UI side as Message codes sent to the handler; the
 * static helpers dereference instance and handler, so they must not run after release().
 */
package org.egret.egretframeworknative;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import org.egret.egretframeworknative.egretjni.EGTEditText;
import org.egret.egretframeworknative.egretjni.TextInputWrapper;

import javax.microedition.khronos.egl.EGL10;

public class GL2JNIView extends GLSurfaceView {
    static String TAG = "GL2JNIView";
    /**
     * Set to the most recently configured view; static helpers and MyRenderer read it, so building
     * a second view replaces the first.
     */
    public static GL2JNIView instance = null;
    private static Handler handler = null;
    /**
     * 0 until a keyboard call; openIMEKeyboard sets 1 and closeIMEKeyboard sets 2.
     */
    public static int keyboardState = 0;
    /**
     * Same code that closeIMEKeyboard puts in msg.what.
     */
    static int closeKeyboardMessage = 3;

    MyRenderer renderer;
    EgretRuntime runtime;

    /**
     * Recreated by each configure call and attached to the edit text in setEGTEditText; release()
     * detaches it and clears it.
     */
    static TextInputWrapper editorListener = null;

    /**
     * Filled on the first isLandscapeOrientation call and then reused, so later rotations do not
     * change the answer.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;

    EGTEditText editText = null;

    public GL2JNIView(Context context, EgretRuntime runtime) {
        super(context);
        Log.i(TAG, "new GL2JNIView() ");
        this.runtime = runtime;
        // Translucent with depth 2 and stencil 4, which selects the 8-8-8-8 colour chooser.
        configure(true, 2, 4);
    }

    /**
     * Tears down the static state in this order: detach the edit text (clearing runtime only when
     * an edit text exists), drop the renderer, detach the input listener, then clear instance and
     * handler. A second call returns at once because instance is already null.
     */
    public static void release() {
        if (instance == null) {
            return;
        }

        if (instance.editText != null) {
            instance.runtime = null;
            instance.editText.release();
            instance.editText.setOnEditorActionListener(null);
        }

        instance.renderer = null;
        // Relies on the listener that configure created still being present.
        editorListener.releaseView(instance);
        editorListener = null;

        instance = null;
        handler = null;

    }

    private void configure(boolean translucent
            , int depthSize
            , int stencilSize) {
        // GLSurfaceView accepts the client version only before setRenderer is called.
        setEGLContextClientVersion(2);
        setFocusableInTouchMode(true);


        // Published before the renderer exists so that MyRenderer.onSurfaceCreated can reach the
        // runtime through instance.
        instance = this;
        editorListener = new TextInputWrapper(this);
        handler = new GLMessageHandler(this);

        // A translucent surface needs an alpha channel, which is why it is paired with the 8-8-8-8
        // chooser and the opaque case with 5-6-5-0.
        if (translucent) {
            this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        setEGLContextFactory(new ContextFactory());
        setEGLConfigChooser(translucent ?
            new ConfigChooser(8, 8, 8, 8, depthSize, stencilSize) :
            new ConfigChooser(5, 6, 5, 0, depthSize, stencilSize));
        renderer = new MyRenderer();
        // setRenderer starts the GL thread, so the context factory and config chooser must already
        // be set.
        setRenderer(renderer);


    }

    /**
     * Drains EGL's error queue, logging each code in hex until EGL_SUCCESS comes back; it never
     * throws.
     */
    static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

    /**
     * Posts code 3 to the UI-thread handler and records state 2; it needs a live handler, so it
     * cannot run after release().
     */
    public static void closeIMEKeyboard() {
        Message msg = new Message();
        msg.what = 3;
        handler.sendMessage(msg);
        keyboardState = 2;
    }

    private String getContentText() {
        return renderer.getContentText();
    }

    /**
     * Anything other than landscape at first use is cached as portrait.
     */
    private boolean isLandscapeOrientation() {
        if (orientation == Configuration.ORIENTATION_UNDEFINED) {
            orientation = ((instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
        }
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True only when a view and its edit text exist and the input method is in fullscreen mode;
     * otherwise false.
     */
    public static boolean isFullScreenKeyBoardMode(){
        if(instance != null){
            EGTEditText editText = instance.getEGTEditText();
            if(editText != null){
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                return imm.isFullscreenMode();
            }
        }
        return false;
    }

    public static boolean isLandscape() {
        if (instance != null) {
            return instance.isLandscapeOrientation();
        }
        return false;
    }

    /**
     * Reads the current text from the renderer, and so from native code, on the calling thread and
     * sends it as msg.obj with code 2.
     */
    public static void openIMEKeyboard() {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = instance.getContentText();
        handler.sendMessage(msg);
        keyboardState = 1;
    }

    /**
     * Title and message travel as a two-element array under code 4.
     */
    protected static void showDialog(String title, String message) {
        Message msg = new Message();
        msg.what = 4;
        msg.obj = new String[]{title, message};
        handler.sendMessage(msg);
    }

    /**
     * Queued for the GL thread, so the text reaches native code in order with the other queued
     * tasks.
     */
    public void insertText(String text) {
        queueEvent(new InsertTextTask(this, text));
    }

    /**
     * Only Back and Menu are consumed: they return true and are queued for the GL thread. Any
     * other key returns false so the caller can handle it.
     */
    public boolean handleReturnOrMenuKey(int keyCode) {
        boolean ret = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU: {
                ret = true;
                queueEvent(new ReturnOrMenuKeyTask(this, keyCode));
                break;
            }
            default:
                break;
        }
        return ret;
    }

    public void deleteBackward() {
        if (renderer != null) {
            queueEvent(new DeleteBackwardTask(this));
        }
    }

    public void keyboardDidShow() {
        queueEvent(new KeyboardDidShowTask(this));
    }

    /**
     * The native stop is queued on the GL thread and runtime destruction is posted to the UI
     * thread, so their relative order is not fixed.
     */
    public void stopGame() {
        Log.i(TAG, "GL2JNIView stopGame ");

        if (renderer != null) {
            queueEvent(new StopGameTask(this));
        }

        if (runtime != null) {
            runtime.getActivity().runOnUiThread(new DestroyRuntimeTask(this));
        }

    }

    public void finishKeyboard() {
        queueEvent(new FinishKeyboardTask(this));
    }

    public void hideKeyboard() {
        queueEvent(new HideKeyboardTask(this));
    }

    @Override
    protected void finalize() throws Throwable {
        Log.i("GL2JNIView", " GL2JNIView finalize");
        editText = null;
        renderer = null;
        super.finalize();
    }

    public EGTEditText getEGTEditText() {
        return editText;
    }

    public EgretRuntime getEgretRuntime() {
        return runtime;
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        // The keyboard is closed first; the native pause is then queued only while a renderer is
        // still attached.
        GL2JNIView.closeIMEKeyboard();
        if (renderer != null) {
            queueEvent(new RendererPauseTask(this));
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        // super.onResume restarts the GL thread before the resume task is queued to it.
        super.onResume();
        queueEvent(new RendererResumeTask(this));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only stores the size; MyRenderer hands it to nativeInit when the surface is created, and
        // a layout-editor preview skips this.
        if (!isInEditMode()) {
            Log.i("GL2JNIView", "GL2JNIView::onSizeChanged (" + w + "," + h + ")");
            renderer.setSize(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Snapshots every pointer's id and position into parallel arrays; move and cancel report
        // all pointers at once from these.
        int pointerNumber = event.getPointerCount();
        int ids[] = new int[pointerNumber];
        float xs[] = new float[pointerNumber];
        float ys[] = new float[pointerNumber];

        for (int i = 0; i < pointerNumber; i++) {
            ids[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }

        // Masking drops the pointer-index bits so that pointer down and up events match for any
        // pointer.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // The first finger down is always at pointer index 0.
                final int id = event.getPointerId(0);
                final float x = xs[0];
                final float y = ys[0];
                queueEvent(new TouchDownTask(this, id, x, y));

                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // The pointer index sits in the action's high bits; for example, action 0x0105
                // shifted by 8 gives index 1.
                final int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                final int id = event.getPointerId(pointerIndex);
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);
                queueEvent(new TouchBeginTask(this, id, x, y));
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                queueEvent(new TouchesMoveTask(this, ids, xs, ys));
                break;
            }

            case MotionEvent.ACTION_UP:
                // The last finger lifting is at index 0, since only one pointer remains.
                final int id = event.getPointerId(0);
                final float x = xs[0];
                final float y = ys[0];
                queueEvent(new TouchUpTask(this, id, x, y));
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                final int id_up = event.getPointerId(pointerIndex);
                final float x_up = event.getX(pointerIndex);
                final float y_up = event.getY(pointerIndex);
                queueEvent(new PointerUpTask(this, id_up, x_up, y_up));
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                queueEvent(new TouchesCancelTask(this, ids, xs, ys));
                break;
        }

        // Every event is reported as handled, including actions not listed in the switch.
        return true;
    }

    /**
     * A null editText only clears the field. Otherwise, if the listener exists, the edit text is
     * wired to it and linked back to this view, and the view takes focus.
     */
    public void setEGTEditText(EGTEditText editText) {
        this.editText = editText;

        if (this.editText == null || editorListener == null) {
            return;
        }
        this.editText.setOnEditorActionListener(editorListener);
        editText.setGL2JNIView(this);

        this.requestFocus();
    }

}
