/*
 * Extracts a zip archive with zip4j and reports to an optional UnzipListener. It checks that the
 * archive exists, creates the target directory if needed and applies the password to encrypted
 * archives, sending one error callback and returning at the first failed check. Extraction runs on
 * zip4j's own thread; unzip polls the progress monitor until it leaves the busy state and then
 * reports from the monitor's result, so the call blocks its caller until extraction ends. A
 * ZipException from any zip4j call becomes an error callback; other exceptions propagate.
 */
package org.egret.egretframeworknative;

import android.util.Log;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

import java.io.File;

public class ZipExtractor {
    /**
     * listener may be null, and every callback checks it; zipPassword is consulted only when the
     * archive is encrypted.
     */
    public void unzip(String zipPath, String extractToPath, String zipPassword, UnzipListener listener) {
        try  {
            File zipFile = new File(zipPath);
            if (!zipFile.exists() || !zipFile.isFile()) {
                if (listener != null) {
                    listener.onUnzipError("Zip文件不存在："+zipPath);
                }
                return;
            }

            ZipFile aZipFile = new ZipFile(zipPath);
            // With run-in-thread set, extractAll returns at once and the work continues in the
            // background, which is why the monitor loop below is needed.
            aZipFile.setRunInThread(true);

            File target = new File(extractToPath);
            // A path that exists as a regular file also goes to mkdirs, which then fails and ends
            // the call with an error.
            if (!target.exists() || !target.isDirectory()) {
                boolean mkd = target.mkdirs();
                if (!mkd) {
                    if (listener != null) {
                        listener.onUnzipError("创建解压目标目录不失败！");
                    }
                    return;
                }
            }
            if (aZipFile.isEncrypted()) {
                // An empty password is treated the same as a missing one.
                if (zipPassword == null || zipPassword.isEmpty()) {
                    if (listener != null) {
                        listener.onUnzipError("需要密码，但没有提供密码！");
                    }
                    return;
                }
                aZipFile.setPassword(zipPassword);
            }

            aZipFile.extractAll(extractToPath);

            ProgressMonitor progressMonitor = aZipFile.getProgressMonitor();

            // extraction is still running in its own thread
            while(progressMonitor.getState() == ProgressMonitor.STATE_BUSY) {
                // Each pass reports the current percent and file name; nothing in the loop waits,
                // so the listener can receive the same values many times.
                System.out.println("zip4j Percent Done: " + progressMonitor.getPercentDone());
                if (listener != null) {
                    listener.onUnzipProgress(progressMonitor.getPercentDone());
                }
                System.out.println("zip4j File: " + progressMonitor.getFileName());
                if (listener != null) {
                    // The reported path joins extractToPath and the entry name with a slash.
                    listener.onUnzipFile(extractToPath+"/"+progressMonitor.getFileName());
                }
            }

            // Read after the state is no longer busy; an error with an exception forwards its
            // toString, and one without an exception sends a fixed message.
            if (progressMonitor.getResult() == ProgressMonitor.RESULT_ERROR) {
                if (progressMonitor.getException() != null) {
                    progressMonitor.getException().printStackTrace();
                    if (listener != null) {
                        listener.onUnzipError(progressMonitor.getException().toString());
                    }
                } else {
                    if (listener != null) {
                        listener.onUnzipError("未知");
                    }
                }

            } else if (progressMonitor.getResult() == ProgressMonitor.RESULT_SUCCESS) {
                Log.i("EGTZipTool", "unzip success");
                if (listener != null) {
                    listener.onUnzipSuccess();
                }
            } else {
                // Any other result, such as a cancelled operation, is reported as an error that
                // includes the numeric result code.
                if (listener != null) {
                    listener.onUnzipError("未正常结束代码："+progressMonitor.getResult());
                }
            }
        } catch (ZipException e) {
            // Covers failures from ZipFile construction, isEncrypted, setPassword and extractAll
            // alike.
            e.printStackTrace();
            if (listener != null) {
                listener.onUnzipError(e.toString());
            }
        }
    }
}
