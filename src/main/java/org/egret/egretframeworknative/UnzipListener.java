/*
 * Listener that ZipExtractor reports to: percent progress and each extracted file path, then
 * either success or an error message.
 */
package org.egret.egretframeworknative;

public interface UnzipListener {
    public void onUnzipSuccess();

    public void onUnzipProgress(int progress);

    public void onUnzipFile(String file);

    public void onUnzipError(String error);
}
