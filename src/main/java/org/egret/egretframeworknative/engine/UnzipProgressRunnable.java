/*
 * Maps unzip progress into the 80–100 band that follows download's 0–80; 30 of 60 bytes reports 80
 * + 30·20/60 = 90.
 */
package org.egret.egretframeworknative.engine;

class UnzipProgressRunnable implements Runnable {
	final long progress;
	final long total;
	final EgretGameEngine engine;

	UnzipProgressRunnable(EgretGameEngine engine, long progress, long total) {
		this.engine = engine;
		this.progress = progress;
		this.total = total;
	}

	@Override
	public void run() {
		if (engine._igame_zip_update_listener != null)
			engine._igame_zip_update_listener
					.onUpdateProgress((float) (80 + progress * 20.0
							/ total));
	}
}
