package org.egret.egretframeworknative;

class RuntimeStringTask implements Runnable
{
	final GL2JNIView view;
	final String message;

	RuntimeStringTask(GL2JNIView view, String message)
	{
		this.view = view;
		this.message = message;
	}

	public void run()
	{
		view.renderer.insertText(message);
	}
}
