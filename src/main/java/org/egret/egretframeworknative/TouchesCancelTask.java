/*
 * Runnable that cancels several touches at once. The ids, x and y arrays are parallel: index i
 * describes one pointer. They are stored without copying.
 */
package org.egret.egretframeworknative;

class TouchesCancelTask implements Runnable
{
	final GL2JNIView view;
	final int ids[];
	final float x[];
	final float y[];

	TouchesCancelTask(GL2JNIView view, int ids[], float x[], float y[])
	{
		this.view = view;
		this.ids = ids;
		this.x = x;
		this.y = y;
	}

	public void run()
	{
		view.renderer.touchesCancel(ids, x, y);
	}
}
