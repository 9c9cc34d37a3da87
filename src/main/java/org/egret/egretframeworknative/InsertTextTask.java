/*
 * Runnable that carries one piece of typed text and hands it to the view's renderer when it runs.
 */
package org.egret.egretframeworknative;

class InsertTextTask implements Runnable
{
	final GL2JNIView view;
	final String message;

	InsertTextTask(GL2JNIView view, String message)
	{
		this.view = view;
		this.message = message;
	}

	public void run()
	{
		view.renderer.insertText(message);
	}
}
