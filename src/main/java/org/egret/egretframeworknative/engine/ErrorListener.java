package org.egret.egretframeworknative.engine;

import android.util.Log;

/**
 * The default listener writes to logcat. setErrorListener can install a subclass in its place.
 */
public class ErrorListener {
	public void logError(String string) {
		Log.e("ErrorListener", string);
	}

	/**
	 * 脚本运行出错监听回调
	 * 
	 * @param filename
	 *            出错脚本
	 * @param lineNo
	 *            出错脚本行号
	 * @param message
	 *            出错信息
	 */
	public void logJsError(String filename, int lineNo, String message) {
		// Writes filename:line, then the message on a new line.
		Log.e("JS", filename + ":" + lineNo + "\n" + message);
	}
}
