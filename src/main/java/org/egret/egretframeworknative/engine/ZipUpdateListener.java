package org.egret.egretframeworknative.engine;

/**
 * 脚本包升级监听器
 * 
 */
public interface ZipUpdateListener {

	/**
	 * 更新事件成功
	 */
	public void onUpdateSuccess();

	/**
	 * @param progress
	 *            [0,100]
	 * 
	 */
	public void onUpdateProgress(float progress);
	
	/**
	 * IO错误的时候,更新失败
	 */
	public void onUpdateFailed();
}
