/*
 * Posted to the layout's thread by the engine, it delivers one stored message string to a
 * JavaScript callback's onResult.
 */
package org.egret.egretframeworknative.engine;

class CallBackRunnable implements Runnable {
	final JsCallback function;
	final String message;
	final EgretGameEngine engine;

	CallBackRunnable(EgretGameEngine engine, JsCallback function, String message) {
		this.engine = engine;
		this.function = function;
		this.message = message;
	}

	@Override
	public void run() {
		function.onResult(message);
	}
}
