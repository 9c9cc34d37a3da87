package org.egret.egretframeworknative.engine;

/**
 * js回调java接口
 * 
 */
public interface JsCallback {
	
	/**
	 * js调用java接口
	 * 
	 * @param param_json 回调的数据
	 */
	public void onResult(String param_json);
}
