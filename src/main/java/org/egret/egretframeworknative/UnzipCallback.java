/*
 * Callback used by EGTZipUtil extraction: progress counts, per-file steps, and a final result with
 * error and multi-file flags.
 */
package org.egret.egretframeworknative;

public interface UnzipCallback {
    void onProgress(long percent, long total);
    void onUnzipStep(String unzippedFile, String allFile);
    void onUnzipResult(String file, boolean has, boolean hasMultiFile);
}
