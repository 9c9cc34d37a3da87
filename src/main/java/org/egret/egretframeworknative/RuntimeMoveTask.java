package org.egret.egretframeworknative;

class RuntimeMoveTask implements Runnable
{
	final GL2JNIView view;
	final float x;
	final float y;
	final int eventType;

	RuntimeMoveTask(GL2JNIView view, int eventType, float x, float y)
	{
		this.view = view;
		this.eventType = eventType;
		this.x = x;
		this.y = y;
	}

	public void run()
	{
		view.renderer.touchesEnd(eventType, x, y);
	}
}
