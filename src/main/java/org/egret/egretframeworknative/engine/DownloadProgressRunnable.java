package org.egret.egretframeworknative.engine;

class DownloadProgressRunnable implements Runnable {
	final int progress;
	final int total;
	final EgretGameEngine engine;

	DownloadProgressRunnable(EgretGameEngine engine, int progress, int total) {
		this.engine = engine;
		this.progress = progress;
		this.total = total;
	}

	@Override
	public void run() {
		// Maps download progress into 0 to 80; for example, progress 50 with total 100 gives 40.
		if (engine._igame_zip_update_listener != null)
			engine._igame_zip_update_listener
					.onUpdateProgress((float) (progress * 80.0 / total));
	}
}
