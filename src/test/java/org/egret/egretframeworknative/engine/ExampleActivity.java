/*
 * Hosts the game engine inside an activity. On create it builds an engine folder whose egret.json
 * lists libegret.so, which is a symlink to the library found on java.library.path. It then creates
 * an EgretGameEngine, registers the update and exit listeners, initialises the engine on that
 * folder, and shows the engine's view. After that it registers a JS callback and sends one call to
 * JS. Pause, resume and stop are forwarded to the engine after the framework's own handling.
 * Everything that comes back is appended to received in arrival order and printed.
 */
package org.egret.egretframeworknative.engine;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The embedding example: an activity that hosts the game engine through EgretGameEngine and
 * prints what comes back from it.
 */
public class ExampleActivity extends Activity {
	EgretGameEngine engine;
	/**
	 * Tests compare this list by position, so lines must stay in the order they arrived.
	 */
	final List<String> received = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The engine folder: egret.json lists the engine's libraries, here the stand-in.
		File engineDir = new File(getFilesDir(), "engine");
		try {
			engineDir.mkdirs();
			File library = new File(engineDir, "libegret.so");
			// createSymbolicLink fails if the link already exists, so an old link in a reused
			// files folder is removed first.
			Files.deleteIfExists(library.toPath());
			Files.createSymbolicLink(library.toPath(),
					Paths.get(System.getProperty("java.library.path"), "libegret.so").toAbsolutePath());
			FileWriter json = new FileWriter(new File(engineDir, "egret.json"));
			json.write("{\"runtime\": {\"library\": [{\"name\": \"libegret.so\"}]}}");
			json.close();
		} catch (IOException e) {
			// onCreate cannot throw checked exceptions, so a failed folder setup aborts the
			// activity unchecked.
			throw new RuntimeException(e);
		}

		engine = new EgretGameEngine();
		engine.game_engine_set_game_zip_update_listener(new ZipUpdateListener() {
			public void onUpdateSuccess() {
				print("update success");
			}

			public void onUpdateProgress(float progress) {
				print("update progress " + progress);
			}

			public void onUpdateFailed() {
				print("update failed");
			}
		});
		engine.game_engine_set_engine_listener(() -> print("engine exit"));
		engine.game_engine_init(this, engineDir.getAbsolutePath(), "local", "");
		setContentView(engine.game_engine_get_view());

		// Registered after init, this callback receives JS calls on the main looper as "fromJs"
		// plus the raw message.
		engine.addCallBack("fromJs", message -> print("fromJs " + message));
		engine.call("toJs", "{\"hello\": 1}");
	}

	@Override
	protected void onPause() {
		super.onPause();
		engine.game_engine_onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		engine.game_engine_onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		engine.game_engine_onStop();
	}

	void print(String line) {
		received.add(line);
		System.out.println("example: " + line);
	}
}
