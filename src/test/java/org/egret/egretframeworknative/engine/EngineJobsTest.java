package org.egret.egretframeworknative.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.egret.egretframeworknative.EgretCrashHandle;
import org.egret.egretframeworknative.EngineRun;
import org.egret.egretframeworknative.GL2JNIView;
import org.egret.egretframeworknative.MyRenderer;
import org.egret.java.externalInterface.ExternalInterface;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The embedding API's jobs, run through the README's example activity. */
public class EngineJobsTest extends EngineRun {
	/**
	 * Reset by start before every test, so no test sees another's activity or engine.
	 */
	ActivityController<ExampleActivity> controller;
	ExampleActivity example;
	EgretGameEngine engine;
	GL2JNIView view;

	@Before
	public void start() throws Exception {
		controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		example = controller.get();
		engine = example.engine;
		view = engine.getEgretRuntime().getGLView(example);
		// Without surface creation the GL thread would not run the posted native calls that later
		// tests wait for.
		surfaceCreated(view);
	}

	@Test
	public void initLoadsTheListedLibraryAndStartsTheGameInItsView() {
		File engineDir = new File(example.getFilesDir(), "engine");
		assertEquals(engine.framelayout, view.getParent());
		assertNotNull(engine.framelayout.getParent());
		// Setup's last engine call starts the game with the engine folder and a trailing slash,
		// the "local" argument, and an empty string.
		assertEquals("nativeStartNewGame [" + engineDir + "/] [local] []", engineCalls().get(engineCalls().size() - 1));
	}

	/** Runs game_engine_init on a fresh engine over a folder holding egret.json, or none. */
	private boolean init(String egretJson, int loaderType) throws Exception {
		// A fresh folder per call keeps one case's egret.json from leaking into the next.
		File dir = Files.createTempDirectory("engine").toFile();
		Files.createSymbolicLink(new File(dir, "libegret.so").toPath(),
				Paths.get(System.getProperty("java.library.path"), "libegret.so").toAbsolutePath());
		if (egretJson != null) {
			FileWriter json = new FileWriter(new File(dir, "egret.json"));
			json.write(egretJson);
			json.close();
		}
		EgretGameEngine engine = new EgretGameEngine();
		engine.setLibraryLoaderType(loaderType);
		engine.game_engine_init(example, dir.getPath(), "local", "");
		// A non-null version file is taken as the sign that init got as far as starting the game.
		return engine.getEgretRuntime().getVersionFile() != null;
	}

	@Test
	public void initStartsNothingWhenTheLibraryListFails() throws Exception {
		// With loader type 2 the library list comes from egret.json, and an entry ending in
		// .so.zip passes. Loader type 0 passes even without egret.json. With type 2, a missing
		// file, a truncated JSON, a non-library name, or a library absent from the folder each
		// stop init.
		assertTrue(init("{\"runtime\": {\"library\": [{\"name\": \"libegret.so.zip\"}]}}", 2));
		assertTrue(init(null, 0));
		assertFalse(init(null, 2));
		assertFalse(init("{\"runtime\": ", 2));
		assertFalse(init("{\"runtime\": {\"library\": [{\"name\": \"readme.txt\"}]}}", 2));
		assertFalse(init("{\"runtime\": {\"library\": [{\"name\": \"libmissing.so\"}]}}", 2));
	}

	@Test
	public void zipUpdateEventsReachTheListenerAndTheLoadingView() throws Exception {
		View loading = new View(example);
		engine.game_engine_set_loading_view(loading);
		engine.onDownloadStart();
		// The listener is expected to see 40.0 for this download step and 90.0 for the unzip at
		// 512 of 1024.
		engine.onProgress("game.zip", 50, 1048576);
		engine.onUnzipProgress(512, 1024);
		engine.onSuccess();
		// Waiting on the GL thread makes sure the native success call has been made before
		// checking the last engine call.
		awaitGlThread(view);
		// While an update runs, the loading view sits in the engine's frame layout.
		assertEquals(engine.framelayout, loading.getParent());
		assertEquals(List.of("update progress 40.0", "update progress 90.0", "update success"), example.received);
		assertEquals("nativeOnDownloadGameZipSuccess", engineCalls().get(engineCalls().size() - 1));

		engine.onGameStart();
		// Removing the loading view on game start goes through the main looper.
		idleMainLooper();
		assertNull(loading.getParent());

		engine.game_engine_set_loading_view(loading);
		engine.onDownloadStart();
		// An IO error removes the loading view, appends "update failed" as the fourth printed
		// line, and reports the failure to native.
		engine.onIOError();
		awaitGlThread(view);
		assertNull(loading.getParent());
		assertEquals("update failed", example.received.get(3));
		assertEquals("nativeOnDownloadGameZipFailed", engineCalls().get(engineCalls().size() - 1));
	}

	@Test
	public void jsAndJavaCallEachOther() {
		// The call made in onCreate has already reached the engine as nativeCall with its name and
		// message.
		assertTrue(engineCalls().contains("nativeCall [toJs] [{\"hello\": 1}]"));
		ExternalInterface.callJava("fromJs", "{\"a\": 1}");
		// An unregistered name is dropped without error, and neither call is delivered before the
		// looper runs.
		ExternalInterface.callJava("unknown", "{}");
		assertEquals(List.of(), example.received);
		idleMainLooper();
		assertEquals(List.of("fromJs {\"a\": 1}"), example.received);

		// An engine that was never initialised drops the call instead of forwarding it.
		new EgretGameEngine().call("dropped", "{}");
		engine.run();
		idleMainLooper();
		assertEquals("nativeRun", engineCalls().get(engineCalls().size() - 1));
		assertFalse(engineCalls().toString().contains("dropped"));
	}

	@Test
	public void errorsReachTheErrorListenerAndACrashClearsIt() {
		List<String> errors = new ArrayList<String>();
		engine.setErrorListener(new ErrorListener() {
			public void logError(String string) {
				errors.add(string);
			}

			public void logJsError(String filename, int lineNo, String message) {
				errors.add(filename + ":" + lineNo + " " + message);
			}
		});
		EgretGameEngine.onJsError("main.js", 3, "boom");
		// The first native crash reports a message ending in a space and clears the listener. So
		// the second crash and the later JS error are never seen.
		EgretCrashHandle.onNativeCrash();
		EgretCrashHandle.onNativeCrash();
		EgretGameEngine.onJsError("main.js", 4, "lost");
		assertEquals(List.of("main.js:3 boom", "EgretRuntime native error "), errors);
	}

	@Test
	public void runtimeExitReachesTheEngineListenerOnce() {
		// Two exits still reach the engine listener only once, after the main looper runs.
		MyRenderer.exitApp();
		MyRenderer.exitApp();
		idleMainLooper();
		assertEquals(List.of("engine exit"), example.received);
	}

	@Test
	public void lifecycleReachesTheEngine() throws Exception {
		engine.game_engine_set_options(new HashMap<String, String>());
		engine.game_engine_onPause();
		awaitGlThread(view);
		assertEquals("nativeOnPause", engineCalls().get(engineCalls().size() - 1));
		engine.game_engine_onResume();
		awaitGlThread(view);
		assertEquals("nativeOnResume", engineCalls().get(engineCalls().size() - 1));
		engine.game_engine_set_secret_key("key");
		// Setting a secret key leaves the zip URL unset.
		assertNull(engine.getEgretRuntime().getZipUrl());
		assertNotSame(engine, engine.game_engine_get_new_instance());
		// Deleting the cache removes the engine folder that the activity wrote in onCreate.
		engine.game_engine_delete_cache();
		assertFalse(new File(example.getFilesDir(), "engine").exists());
		engine.game_engine_destory();
		assertNull(engine.getEgretRuntime().getActivity());
	}

	@Test
	public void stopReachesTheEngineWithTheViewNotAttached() throws Exception {
		// A plain Activity never sets the engine view as its content, so the GL view stays
		// detached.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		EgretGameEngine engine = new EgretGameEngine();
		engine.setLibraryLoaderType(0);
		engine.game_engine_init(host, host.getFilesDir().getPath(), "local", "");
		assertNotNull(engine.game_engine_get_view());
		GL2JNIView view = GL2JNIView.instance;
		// Stopping sends nativeStopGame, clears the static GL2JNIView instance, and drops the
		// runtime's activity.
		engine.game_engine_onStop();
		awaitGlThread(view);
		assertEquals("nativeStopGame", engineCalls().get(engineCalls().size() - 1));
		assertNull(GL2JNIView.instance);
		assertNull(engine.getEgretRuntime().getActivity());
	}
}
