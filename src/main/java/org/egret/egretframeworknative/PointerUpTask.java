/*
 * Runnable that captures a lifted pointer's id and position when it is built. When it runs, it
 * ends that touch in the view's renderer.
 */
package org.egret.egretframeworknative;

class PointerUpTask implements Runnable
{
	final GL2JNIView view;
	final float x;
	final float y;
	final int pointerId;

	PointerUpTask(GL2JNIView view, int pointerId, float x, float y)
	{
		this.view = view;
		this.pointerId = pointerId;
		this.x = x;
		this.y = y;
	}

	public void run()
	{
		view.renderer.touchesEnd(pointerId, x, y);
	}
}
