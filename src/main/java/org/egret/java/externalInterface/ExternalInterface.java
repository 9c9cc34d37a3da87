/*
 * A lazily created singleton holds a name-to-callback map. releaseInstance discards that map along
 * with every registered callback, so callbacks must be registered again after a later getInstance.
 */
package org.egret.java.externalInterface;

import android.util.Log;

import java.util.HashMap;

/**
 * Bridges calls between JS in the engine and Java: callbacks are registered by name, Java-to-JS
 * calls go to the engine through native methods.
 */
public class ExternalInterface {
    private static final String TAG = "ExternalInterface";
    private static ExternalInterface instance = null;
    private HashMap<String, IExternalInterface> callbacks = new HashMap<String, IExternalInterface>();

    private ExternalInterface() {
    }

    public static ExternalInterface getInstance() {
        if (instance == null) {
            instance = new ExternalInterface();
        }
        return instance;
    }

    public static void releaseInstance() {
        instance = null;
    }

    public void addCallBack(String functionName, IExternalInterface callback) {
        // A second registration under the same name replaces the first.
        callbacks.put(functionName, callback);
    }

    public void call(String functionName, String value) {
        // Java-to-JS calls never consult the callback map; they go straight to the native side.
        nativeCall(functionName, value);
    }

    public void run() {
        nativeRun();
    }

    /**
     * Called by the engine when JS calls a Java function.
     */
    public static void callJava(String functionName, String value) {
        // This goes through getInstance, so after releaseInstance it builds a fresh, empty map and
        // finds no callback.
        IExternalInterface callback = getInstance().callbacks.get(functionName);
        // A name with no registered callback is logged as a warning and then ignored.
        if (callback == null) {
            Log.w(TAG, "no callback registered for " + functionName);
            return;
        }
        callback.call(value);
    }

    private static native void nativeCall(String functionName, String value);

    private static native void nativeRun();
}
