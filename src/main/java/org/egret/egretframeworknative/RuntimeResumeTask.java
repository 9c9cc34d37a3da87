package org.egret.egretframeworknative;

class RuntimeResumeTask implements Runnable
{
	final GL2JNIView view;

	RuntimeResumeTask(GL2JNIView view)
	{
		this.view = view;
	}

	public void run()
	{
		view.renderer.keyboardDidHide();
	}
}
