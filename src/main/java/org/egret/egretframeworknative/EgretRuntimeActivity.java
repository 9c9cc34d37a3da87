/*
 * Acts as a ready-made host activity: it loads the native library, configures a runtime that plays
 * a local game file kept under the app's files directory, lays out the edit text and GL view, and
 * forwards pause, resume and the back and menu keys to the view. Subclasses can change the game
 * id, loader file and cache option by overriding the three getters. It listens to both the runtime
 * and the game-zip manager, but only exit and zip success do anything.
 */
package org.egret.egretframeworknative;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

import org.egret.egretframeworknative.egretjni.EGTEditText;
import org.egret.egretframeworknative.engine.OptionLab;
import org.egret.egretframeworknative.gamesourcetool.EgretGameZipManager;
import org.egret.egretframeworknative.gamesourcetool.GameZipListener;

public class EgretRuntimeActivity extends Activity implements EgretRuntimeCollecter.EgretRuntimeListener, GameZipListener {
    public final static String TAG = "EgretRuntimeActivity";

    static {
        // Runs when the class loads, before onCreate calls any native method.
        System.loadLibrary("egret");
    }

    EgretRuntime egretRuntime;
    GL2JNIView view;
    FrameLayout framelayout = null;

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        Log.i(TAG, "EgretRuntimeActivity finalize");
    }

    public String getGameId(){
        return "local";
    }

    public String getLoaderUrl(){
        return "game_code.zip";
    }

    public boolean getDebugNoCache() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EgretGameZipManager.init(this);

        Log.i(TAG, "Runtime Version = " + EgretRuntime.getRuntimeVersion());

        egretRuntime = new EgretRuntime();
        // The true default stores "1" under debug.no_cache.
        OptionLab.getInstance().setOption("debug.no_cache", getDebugNoCache() ? "1" : "0");
        // The base directory is the app files directory plus "egret", and it must be set before
        // initRuntime.
        egretRuntime.configure(new File(getFilesDir(), "egret").getAbsolutePath(), getGameId(), getLoaderUrl());
        // This activity serves both as the host and as the runtime listener.
        egretRuntime.initRuntime(this, this);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        framelayout = new MeasuringFrameLayout(this);
        framelayout.setLayoutParams(params);
        // The edit text must exist before getGLView, or view would be null and setId would throw.
        EGTEditText ed = egretRuntime.getEditText(this);

        framelayout.addView(ed);

        view = egretRuntime.getGLView(this);
        view.setId(99999);
        framelayout.addView(view);

        setContentView(framelayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        view.clearFocus();
        framelayout.removeView(view);
        framelayout.removeAllViews();
        framelayout.removeAllViewsInLayout();
        framelayout = null;
        // destroy runs before release, so release finds no view and skips stopGame.
        egretRuntime.destroy();
        egretRuntime.release();
        view = null;
        System.gc();
        Log.i(TAG, "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown");
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                // Back and menu go to the view when it exists, and its return value decides
                // whether the key is consumed.
                if (view != null) {
                    return view.handleReturnOrMenuKey(keyCode);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Pause
    @Override
    protected void onPause() {
        super.onPause();
        // Calls the view directly, which is set from onCreate until onDestroy.
        view.onPause();
    }

    // Resume
    @Override
    protected void onResume() {
        super.onResume();
        view.onResume();
    }

    @Override
    public void onGameStart() {
    }

    @Override
    public void onDownloadFailed() {
    }

    @Override
    public void onEgretRuntimeExit(Activity activity) {
        // Finishes the runtime's stored activity, not the one passed in, and getActivity returns
        // null after destroy.
        egretRuntime.getActivity().finish();
    }

    @Override
    public void onEgretRuntimeCrash(Activity activity, String crashLog) {
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onSuccess() {
        Log.d(TAG,
                "downlaodGameZipSuccess onSuccess");
        // A finished game zip queues onDownloadSucceeded on the renderer.
        egretRuntime.resumeGame();
    }

    @Override
    public void onDownloadSuccess() {

    }

    @Override
    public void onIOError() {

    }

    @Override
    public void onUnZipStep(String zipPath, String fileName) {

    }

    @Override
    public void onUnzipProgress(long completeSizes, long totalSizes) {

    }

    @Override
    public void onProgress(String text, int completeSizes, int totalSizes) {

    }
}
