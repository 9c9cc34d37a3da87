/*
 * Runnable that tells the view's renderer that keyboard input has finished.
 */
package org.egret.egretframeworknative;

class FinishKeyboardTask implements Runnable
{
	final GL2JNIView view;

	FinishKeyboardTask(GL2JNIView view)
	{
		this.view = view;
	}

	public void run()
	{
		view.renderer.keyboardFinish();
	}
}
