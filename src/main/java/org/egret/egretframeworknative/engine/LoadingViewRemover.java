/*
 * Posted when the game starts; removes the loading view and clears the reference so a later
 * removal attempt skips it.
 */
package org.egret.egretframeworknative.engine;

class LoadingViewRemover implements Runnable {
	final EgretGameEngine engine;

	LoadingViewRemover(EgretGameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		if (engine._loading_view != null) {
			engine.framelayout.removeView(engine._loading_view);
			engine._loading_view = null;
		}
	}
}
