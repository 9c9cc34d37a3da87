/*
 * Extracts a zip archive with EGTZipUtil, reporting through the UnzipCallback given at
 * construction. Any exception from unzip is printed and swallowed, so the caller learns only what
 * the callback receives.
 */
package org.egret.egretframeworknative;

final class ListenedUnzipTask implements Runnable {
    final String zipPath;
    final String destPath;
    final UnzipCallback listener;

    ListenedUnzipTask(UnzipCallback listener, String zipPath, String destPath) {
        this.listener = listener;
        this.zipPath = zipPath;
        this.destPath = destPath;
    }

    @Override
    public void run() {
        EGTZipUtil zipUtil = new EGTZipUtil();
        zipUtil.setListener(listener);

        try {
            zipUtil.unzip(zipPath, destPath);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
