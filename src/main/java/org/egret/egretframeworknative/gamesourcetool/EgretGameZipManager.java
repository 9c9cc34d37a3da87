/*
 * Static holder that init and setListener fill. shoutDown logs and then sets both fields back to
 * null.
 */
package org.egret.egretframeworknative.gamesourcetool;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the context and the listener that the engine's game zip events go to.
 */
public class EgretGameZipManager {
    private static final String TAG = "EgretGameZipManager";
    static Context context = null;
    static GameZipListener listener = null;

    public static void init(Context ctx) {
        Log.i(TAG, "init");
        // Only the application context is kept, so the context passed in is not itself retained.
        context = ctx.getApplicationContext();
    }

    public static void setListener(GameZipListener zipListener) {
        listener = zipListener;
    }

    public static void shoutDown() {
        Log.i(TAG, "shoutDown");
        context = null;
        listener = null;
    }
}
