/*
 * Plays the example end to end under Robolectric and stands in for the GL surface and the native
 * engine. It creates the surface, then feeds a download step, an unzip step, success, and a JS
 * call into the registered callback. It then pauses, resumes, pauses and stops the activity. It
 * waits for the GL thread after each step so that every engine call is recorded before the list is
 * printed.
 */
package org.egret.egretframeworknative.engine;

import org.egret.egretframeworknative.EngineRun;
import org.egret.egretframeworknative.GL2JNIView;
import org.egret.java.externalInterface.ExternalInterface;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the embedding example (with -Dtest=EmbeddingExample): starts ExampleActivity, does the GL
 * surface's and the engine's part, and prints what the engine stand-in received.
 */
public class EmbeddingExample extends EngineRun {
	@Test
	public void run() throws Exception {
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		ExampleActivity activity = controller.get();
		GL2JNIView view = activity.engine.getEgretRuntime().getGLView(activity);
		surfaceCreated(view);
		// The engine's part: a game zip update, then a JS call of the registered callback.
		activity.engine.onProgress("game.zip", 50, 100);
		activity.engine.onUnzipProgress(512, 1024);
		activity.engine.onSuccess();
		ExternalInterface.callJava("fromJs", "{\"answer\": 42}");
		// The JS callback runs on the main looper, so it only reaches the activity once the looper
		// is idled.
		idleMainLooper();
		awaitGlThread(view);
		// A full pause and resume pair, so that both lifecycle calls reach the engine before the
		// final pause.
		controller.pause().resume();
		awaitGlThread(view);
		// Stopping detaches the view, which ends the GL thread.
		controller.pause();
		awaitGlThread(view);
		controller.stop();
		for (String call : engineCalls()) {
			System.out.println("engine: " + call);
		}
	}
}
