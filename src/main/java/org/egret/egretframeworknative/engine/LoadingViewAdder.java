/*
 * Posted at download start; using the child count as index adds the loading view last, above the
 * game content.
 */
package org.egret.egretframeworknative.engine;

class LoadingViewAdder implements Runnable {
	final EgretGameEngine engine;

	LoadingViewAdder(EgretGameEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.framelayout.addView(engine._loading_view,
				engine.framelayout.getChildCount());
	}
}
