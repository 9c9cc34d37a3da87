/*
 * Runnable that reaches the renderer through the handler's view and reports that the keyboard has
 * hidden.
 */
package org.egret.egretframeworknative;

class KeyboardDidHideTask implements Runnable
{

	final GLMessageHandler handler;

	KeyboardDidHideTask(GLMessageHandler handler)
	{
		this.handler = handler;
	}

	public void run()
	{
		handler.view.renderer.keyboardDidHide();
	}
}
