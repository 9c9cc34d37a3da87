/*
 * Shows the soft keyboard for the edit text of GL2JNIView.instance rather than the stored
 * handler's view, then reports it through the renderer's keyboardDidShow.
 */
package org.egret.egretframeworknative;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowImeTask implements Runnable
{
	final GLMessageHandler handler;

	ShowImeTask(GLMessageHandler handler)
	{
		this.handler = handler;
	}

	public void run()
	{
		InputMethodManager imm = (InputMethodManager) GL2JNIView.instance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(GL2JNIView.instance.editText, 0);
		try
		{
			// A 200 ms pause comes before keyboardDidShow.
			Thread.sleep(200L);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		GL2JNIView.instance.renderer.keyboardDidShow();
	}
}
