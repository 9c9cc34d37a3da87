/*
 * Base for the tests that run the app with the native engine calls recorded to the log.
 */
package org.egret.egretframeworknative;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Base of the tests that run the engine stand-in: does the device's and the engine's part, reads
 * back what the stand-in recorded, and restores the default uncaught-exception handler that
 * EgretRuntime.initRuntime replaces.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineRun {
    /**
     * Saved before each test and restored after it, whatever the test did.
     */
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void saveHandler() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** What the engine stand-in received, in order. */
    public static List<String> engineCalls() {
        // Builds a fresh list on each call, so callers should read it again after waiting rather
        // than keep an old copy.
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EgretEngine")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** Waits until the GL thread has run every event queued before this call. */
    public static void awaitGlThread(GL2JNIView view) throws InterruptedException {
        // Idling first runs any main-thread work that may still queue GL events, so those events
        // enter the queue ahead of the latch.
        idleMainLooper();
        CountDownLatch done = new CountDownLatch(1);
        // The GL queue runs in order, so the latch opens only after every event queued before it.
        view.queueEvent(done::countDown);
        // Fails the test after ten seconds instead of hanging.
        assertTrue("GL thread", done.await(10, TimeUnit.SECONDS));
        // Idles again so that main-thread work posted by the GL events also runs.
        idleMainLooper();
    }

    /** The device's part: the GL surface comes into being. */
    public static void surfaceCreated(GL2JNIView view) throws InterruptedException {
        idleMainLooper();
        // Passes null for both the GL object and the config.
        view.queueEvent(() -> view.renderer.onSurfaceCreated(null, null));
        awaitGlThread(view);
    }

    public static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
