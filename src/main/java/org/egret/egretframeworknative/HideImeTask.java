package org.egret.egretframeworknative;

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
		InputMethodManager imm = (InputMethodManager) handler.view.getContext().getSystemService("input_method");
		imm.hideSoftInputFromWindow(handler.view.editText.getWindowToken(), 0);
	}
}
