package org.egret.egretframeworknative;

class RuntimeFlushTask implements Runnable
{
	final GL2JNIView view;

	RuntimeFlushTask(GL2JNIView view)
	{
		this.view = view;
	}

	public void run()
	{
		view.renderer.keyboardFinish();
	}
}
