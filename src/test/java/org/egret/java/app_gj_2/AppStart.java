package org.egret.java.app_gj_2;

import org.egret.egretframeworknative.EngineRun;
import org.egret.egretframeworknative.GL2JNIView;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as Android would (run with -Dtest=AppStart), does the GL surface's part and
 * prints what the engine stand-in received.
 */
public class AppStart extends EngineRun {
    @Test
    public void start() throws Exception {
        app_gj_2 activity = Robolectric.buildActivity(app_gj_2.class).setup().get();
        GL2JNIView view = activity.findViewById(99999);
        surfaceCreated(view);
        System.out.println("view " + view.getWidth() + "x" + view.getHeight());
        for (String call : engineCalls()) {
            System.out.println("engine: " + call);
        }
    }
}
