/*
 * Keeps one process-wide listener in a static field and passes crash and exit notices to it. Each
 * notify method clears the listener after calling it, so a listener gets at most one notice until
 * it is registered again. No access is synchronized.
 */
package org.egret.egretframeworknative;

import android.app.Activity;
import android.util.Log;

/**
 * Egret runtime call back
 */
public class EgretRuntimeCollecter {
    private static final String LOG_TAG = "EgretRuntimeCollecter";
    /**
     * EgretRuntime.destroy sets this to null through setEgretRuntimeListener.
     */
    protected static EgretRuntimeListener _listener;

    public static boolean isListenerExists(){
        return (_listener != null);
    }

    /**
     * With no listener this only logs, and the listener is cleared either way.
     */
    public static void notifyEgretRuntimeCrash(Activity activity, String crashinfo) {
        Log.d(LOG_TAG, "notifyEgretRuntimeCrash _listener : " + _listener + ";crashinfo = " + crashinfo);
        if (_listener != null) {
            _listener.onEgretRuntimeCrash(activity, crashinfo);
        }
        _listener = null;
    }

    public static void notifyEgretRuntimeWillExit(Activity activity) {
        if (_listener != null) {
            _listener.onEgretRuntimeExit(activity);
        }
        _listener = null;
    }

    public static void setEgretRuntimeListener(EgretRuntimeListener listener) {
        _listener = listener;
    }

    /**
     * Private so that the class is used only through its static methods.
     */
    private EgretRuntimeCollecter() {
    }

    /**
     * Egret runtime call back
     */
    public interface EgretRuntimeListener {

        /**
         * Egret runtime exit
         * 
         * @param activity
         */
        void onEgretRuntimeExit(Activity activity);

        /**
         * Egret runtime crash
         * 
         * @param activity
         */
        void onEgretRuntimeCrash(Activity activity, String crashLog);
    }
}
