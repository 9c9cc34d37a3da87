/*
 * After an IO error, notifies the update listener, starts the game through the runtime anyway,
 * then removes the loading view if one is still shown.
 */
package org.egret.egretframeworknative.engine;

class UpdateFailedRunnable implements Runnable {
	final EgretGameEngine engine;

	UpdateFailedRunnable(EgretGameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {

		if (engine._igame_zip_update_listener != null) {
			engine._igame_zip_update_listener.onUpdateFailed();
		}
		engine._egretRuntime.startGame();
		if (engine._loading_view != null) {
			engine.framelayout.removeView(engine._loading_view);
			engine._loading_view = null;
		}
	}
}
