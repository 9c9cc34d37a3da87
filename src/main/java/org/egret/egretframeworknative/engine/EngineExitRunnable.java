/*
 * Runs on the activity's UI thread after runtime exit, calls the engine listener's onEngineExit,
 * drops the engine's reference to it and requests collection.
 */
package org.egret.egretframeworknative.engine;

import android.util.Log;

class EngineExitRunnable implements Runnable {
	final EgretGameEngine engine;

	EngineExitRunnable(EgretGameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		Log.i("EgretGameEngine", "onEgretRuntimeExit listener onEngineExit ");
		engine.engineListener.onEngineExit();
		engine.engineListener = null;

		System.gc();
	}
}
