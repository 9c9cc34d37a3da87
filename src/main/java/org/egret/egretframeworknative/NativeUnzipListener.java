/*
 * UnzipCallback that passes step and result notifications to EGTZipUtil's native hooks and drops
 * progress updates; UnzipTask uses it to report extraction to native code.
 */
package org.egret.egretframeworknative;

public class NativeUnzipListener implements UnzipCallback {
    public void onProgress(long percent, long total){
    }

    public void onUnzipStep(String unzippedFile, String allFile){
        EGTZipUtil.nativeNotifyUnzipStep(unzippedFile, allFile);
    }

    public void onUnzipResult(String file, boolean hasError, boolean hasMultiFile){
        EGTZipUtil.nativeNotifyUnzipResult(file, hasError, hasMultiFile);
    }
}
