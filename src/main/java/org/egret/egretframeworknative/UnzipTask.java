/*
 * Extracts a zip with EGTZipUtil and sends its notifications to native code through a fresh
 * NativeUnzipListener. Exceptions are printed and swallowed, so native code learns only what the
 * listener forwarded.
 */
package org.egret.egretframeworknative;

final class UnzipTask implements Runnable {
    final String zipPath;
    final String destPath;

    UnzipTask(String zipPath, String destPath) {
        this.zipPath = zipPath;
        this.destPath = destPath;
    }

    @Override
    public void run() {
        EGTZipUtil zipUtil = new EGTZipUtil();
        NativeUnzipListener listener = new NativeUnzipListener();
        zipUtil.setListener(listener);

        try {
            zipUtil.unzip(zipPath, destPath);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
