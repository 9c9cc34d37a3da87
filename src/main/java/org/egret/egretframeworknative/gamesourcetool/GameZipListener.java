/*
 * Callback set for a game package's life: download start, progress, success or failure; per-file
 * unzip steps with byte counts; an I/O error; and game start. Download progress uses int sizes,
 * while unzip progress uses long.
 */
package org.egret.egretframeworknative.gamesourcetool;

/**
 * Receives the engine's game zip events: download, unzip and game start.
 */
public interface GameZipListener {
    public void onDownloadStart();

    public void onProgress(String text, int completeSizes, int totalSizes);

    public void onUnzipProgress(long completeSizes, long totalSizes);

    public void onSuccess();

    public void onIOError();

    public void onDownloadSuccess();

    public void onDownloadFailed();

    public void onUnZipStep(String zipPath, String fileName);

    public void onGameStart();
}
