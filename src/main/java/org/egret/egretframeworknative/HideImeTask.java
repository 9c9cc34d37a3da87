/*
 * Hides the soft keyboard through InputMethodManager, using the window token of the handler view's
 * edit text; GLMessageHandler queues it when closing the keyboard.
 */
package org.egret.egretframeworknative;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideImeTask implements Runnable
{

	final GLMessageHandler handler;

	HideImeTask(GLMessageHandler handler)
	{
		this.handler = handler;
	}

	public void run()
	{
		InputMethodManager imm = (InputMethodManager) handler.view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(handler.view.editText.getWindowToken(), 0);
	}
}
