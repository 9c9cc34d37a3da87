/*
 * Posts one prepared payload via sendPost to the egret.collector.url property, or a built-in
 * default, and discards the response.
 */
package org.egret.egretframeworknative;

class LogPostTask implements Runnable {
	final RuntimeLogger logger;
	final String payload;

	LogPostTask(RuntimeLogger logger, String payload) {
		this.logger = logger;
		this.payload = payload;
	}

	@Override
	public void run() {
		logger.sendPost(System.getProperty("egret.collector.url", "http://s1.collector.example/test/www/post.php"), payload);
	}
}
