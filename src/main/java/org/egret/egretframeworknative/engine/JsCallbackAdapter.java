/*
 * Adapts a Java JsCallback to an ExternalInterface entry; when script calls it, the argument goes
 * to the owning engine, which posts delivery to the layout's thread rather than calling directly.
 */
package org.egret.egretframeworknative.engine;

import org.egret.java.externalInterface.IExternalInterface;

public class JsCallbackAdapter implements IExternalInterface {
	final EgretGameEngine engine;
	JsCallback callback;
	EgretGameEngine owner;

	public JsCallbackAdapter(EgretGameEngine engine, JsCallback value_callback, EgretGameEngine game_engine) {
		this.engine = engine;
		this.callback = value_callback;
		this.owner = game_engine;
	}

	@Override
	public void call(String param_json) {
		if (callback != null && owner != null) {
			owner.callBackExternalInterface(callback, param_json);
		}
	}
}
