package org.egret.egretframeworknative;

class RuntimeNotifyTask implements Runnable
{

	final GLMessageHandler handler;

	RuntimeNotifyTask(GLMessageHandler handler)
	{
		this.handler = handler;
	}

	public void run()
	{
		handler.view.renderer.keyboardDidHide();
	}
}
