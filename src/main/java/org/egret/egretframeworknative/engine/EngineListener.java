package org.egret.egretframeworknative.engine;

/**
 * 引擎监听器
 * 
 */
public interface EngineListener {
	
	/**
	 * 引擎退出
	 * 
	 */
	public void onEngineExit();
}
