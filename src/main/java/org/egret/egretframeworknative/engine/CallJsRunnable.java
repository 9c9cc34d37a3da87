/*
 * Posted by EgretGameEngine.call, it invokes the named JavaScript function through the shared
 * ExternalInterface on the layout's thread, passing the string argument unchanged.
 */
package org.egret.egretframeworknative.engine;

import org.egret.java.externalInterface.ExternalInterface;

class CallJsRunnable implements Runnable {
	final String function_name;
	final String data_before_json;
	final EgretGameEngine engine;

	CallJsRunnable(EgretGameEngine engine, String function_name, String data_before_json) {
		this.engine = engine;
		this.function_name = function_name;
		this.data_before_json = data_before_json;
	}

	@Override
	public void run() {
		ExternalInterface.getInstance().call(function_name, data_before_json);
	}
}
