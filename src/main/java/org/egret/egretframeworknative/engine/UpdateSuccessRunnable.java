/*
 * After a successful update, notifies the update listener and resumes the game through the
 * runtime; the loading view is not touched here.
 */
package org.egret.egretframeworknative.engine;

class UpdateSuccessRunnable implements Runnable {
	final EgretGameEngine engine;

	UpdateSuccessRunnable(EgretGameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {

		if (engine._igame_zip_update_listener != null) {
			engine._igame_zip_update_listener.onUpdateSuccess();
		}
		engine._egretRuntime.resumeGame();
	}
}
