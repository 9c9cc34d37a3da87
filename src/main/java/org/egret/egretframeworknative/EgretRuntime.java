/*
 * Holds one game runtime: the storage paths and game id, the edit text and GL view it builds for
 * its activity, and the forwarding of pause, resume and game-state events to that view.
 * initRuntime installs the crash handler and listener and sets up the native helpers. configure
 * must run before getVersionFile. getEditText must run before getGLView, because getGLView builds
 * a view only when an edit text exists; createContentView calls them in that order. destroy clears
 * process-wide state and views, and release stops the lifecycle and the game.
 */
package org.egret.egretframeworknative;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

import org.egret.egretframeworknative.egretjni.EGTAudioEngine;
import org.egret.egretframeworknative.egretjni.EGTBitmap;
import org.egret.egretframeworknative.egretjni.EGTEditText;
import org.egret.egretframeworknative.egretjni.FileTool;
import org.egret.egretframeworknative.egretjni.TTFUtil;
import org.egret.egretframeworknative.egretjni.net.NetworkManager;
import org.egret.egretframeworknative.gamesourcetool.EgretGameZipManager;
import org.egret.java.externalInterface.ExternalInterface;
import org.egret.runtime.support.RuntimeLifecycle;

/**
*EgretRuntime类
 */
public class EgretRuntime {
    private static String LOG_TAG = "EgretRuntime";
    /**
     * Stays "egret" until configure replaces it.
     */
    private String baseDir = DEFAULT_BASE_DIR;
    private String gameId = DEFAULT_GAMEID;
    private String loaderUrl = "";
    private String zipUrl;
    private String secretKey;
    private Activity activity = null;
    private GL2JNIView glView = null;
    private EGTEditText editText = null;
    private FrameLayout frameLayout = null;

    /**
     * EgretRuntime constructor
     **/
    public EgretRuntime() {
        RuntimeLifecycle.start();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The crash handler is a singleton, so if one from an earlier activity was never released,
     * crashes are still reported with that earlier activity.
     */
    public void initRuntime(Activity activity, EgretRuntimeCollecter.EgretRuntimeListener listener) {
        Log.i(LOG_TAG, "initEgretRuntime activity = " + activity);
        registerListener(listener);
        this.activity = activity;

        Thread.setDefaultUncaughtExceptionHandler(EgretCrashHandle
                .getInstance(this.activity));

        FileTool.setAssetManager(activity.getApplication().getAssets());
        TTFUtil.init();
        EGTBitmap.init(activity);
        EGTAudioEngine.initEGTAudioEngine(activity);
        activity.runOnUiThread(new DeviceInfoTask(this, activity));
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public static String getRuntimeVersion() {
        return nativeGetRuntimeVersion();
    }

    private static native String nativeGetRuntimeVersion();

    /**
     * EGTEditText setTextMaxLength(maxInputLength) 方法
     * 动态修改InputBox的最大输入长度
     */

    public static void setEditTextMaxLength(int maxInputLength) {
        if (GL2JNIView.instance != null) {
            Log.i(LOG_TAG, "setEditTextMaxLength = " + maxInputLength);
            if (GL2JNIView.instance.getEgretRuntime() != null) {
                GL2JNIView.instance.getEgretRuntime().editText.setTextMaxLength(maxInputLength);
            }
        }
    }

    /**
     * Set only by configure, and getVersionFile checks it.
     */
    private boolean initialized;

    public void configure(String baseDir, String gameId, String loaderUrl) {
        this.baseDir = baseDir;
        this.gameId = gameId;
        this.loaderUrl = loaderUrl;
        // getRuntimeVersion calls into native code, so the native library must already be loaded.
        RuntimeLogger.getInstance().setup(getBaseDir(), getRuntimeVersion());

        initialized = true;
    }

    public void registerListener(EgretRuntimeCollecter.EgretRuntimeListener listener) {
        EgretRuntimeCollecter.setEgretRuntimeListener(listener);
    }

    /**
     * Returns null until getEditText has created the edit text, and it builds the view from the
     * stored activity, not from ctx.
     */
    public GL2JNIView getGLView(Context ctx) {
        if (glView == null && editText != null) {
            Log.i(LOG_TAG, "getEgretRuntimeGLView new GL2JNIView");
            this.glView = new GL2JNIView(activity, this);
            this.glView.setEGTEditText(editText);
        }
        return glView;
    }

    /**
     * Builds the edit text once, and later calls return that same instance whatever ctx they pass.
     */
    public EGTEditText getEditText(Context ctx) {
        if (editText == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            this.editText = new EGTEditText(ctx);
            editText.setLayoutParams(params);
        }
        return this.editText;
    }

    public FrameLayout createContentView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        frameLayout = new MeasuringFrameLayout(activity);
        frameLayout.setLayoutParams(params);

        EGTEditText ed = this.getEditText(activity);
        // The edit text is added first, so the GL view, added after it, is drawn above it in the
        // FrameLayout.
        frameLayout.addView(ed);

        GL2JNIView gv = getGLView(activity);
        gv.setId(99999);
        frameLayout.addView(gv);

        return frameLayout;
    }

    public void startGame() {
        if (glView == null) {
            return;
        }
        // Passes the renderer's onDownloadFailed to glView.queueEvent, and does nothing before the
        // view exists.
        glView.queueEvent(glView.renderer::onDownloadFailed);
    }

    public void resumeGame() {
        if( glView == null ){
            return;
        }
        // Same as startGame, but it queues onDownloadSucceeded.
        glView.queueEvent(glView.renderer::onDownloadSucceeded);
    }

    public void pauseRuntime() {
        if (glView == null) {
            return;
        }
        glView.onPause();
    }

    public void resumeRuntime() {
        if (glView == null) {
            return;
        }
        glView.onResume();
    }

    /**
     * Detaches views and clears process-wide native, crash and listener state. After this,
     * getActivity returns null and later get calls build new views.
     */
    public void destroy() {
        Log.i(LOG_TAG, "EgretRuntime destroy ");
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
        NetworkManager.releaseAll();
        GL2JNIView.release();
        EgretCrashHandle.releaseCrashHandle();
        registerListener(null);

        activity = null;
        glView = null;
        editText = null;
        frameLayout = null;
    }

    public void release() {
        RuntimeLifecycle.stop();
        ExternalInterface.releaseInstance();
        EgretGameZipManager.shoutDown();
        // stopGame runs only if a view still exists, so it is skipped when destroy has already
        // run.
        if (glView != null) {
            glView.stopGame();
        }
    }

    private static final String DEFAULT_BASE_DIR = "egret";
    private static final String DEFAULT_GAMEID = "gameID";

    public String getBaseDir() {
        return baseDir;
    }

    /**
     * With baseDir "/files/egret" and gameId "local", the result is "/files/egret/local/game/".
     */
    public String getGameDirPath() {
        return baseDir + "/" + gameId + "/game/";
    }

    /**
     * Returns null and logs an error if configure has not run.
     */
    public File getVersionFile() {
        if (!initialized) {
            Log.e(LOG_TAG, "EgretRuntime 还没有配置好!");
            return null;
        }
        return new File(getGameDirPath() + "egret_game_version");
    }

    @Override
    public void finalize() throws Throwable {
        Log.i("EgretRuntime", "EgretRuntime Finalize");
        super.finalize();
    }

    public String getGameIdValue() {
        return gameId;
    }

    public String getLoaderUrl() {
        return loaderUrl;
    }

    /**
     * Returns -1 if baseDir is missing, is not a directory or is empty. Otherwise it returns 1
     * when DeleteFolder succeeds and 0 when it does not.
     */
    public int clearCache() {
        File tempFile = new File(baseDir);
        if (!tempFile.exists() || !tempFile.isDirectory()) {
            return -1;
        } else {
            File[] childFile = tempFile.listFiles();
            if (childFile.length < 1) {
                return -1;
            } else {
                return FileTool
                        .DeleteFolder(tempFile.getAbsolutePath()) ? 1
                        : 0;
            }

        }
    }

    public String getZipUrl() {
        return zipUrl;
    }
}
