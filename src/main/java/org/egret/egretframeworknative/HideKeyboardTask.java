/*
 * Runnable that tells the view's renderer the soft keyboard has hidden.
 */
package org.egret.egretframeworknative;

class HideKeyboardTask implements Runnable
{
	final GL2JNIView view;

	HideKeyboardTask(GL2JNIView view)
	{
		this.view = view;
	}

	public void run()
	{
		view.renderer.keyboardDidHide();
	}
}
