/*
 * Extracts every entry of a zip archive into an output directory and can report per-entry steps,
 * byte progress and a final result to an optional callback. It reads the entry list twice: the
 * first pass adds up the sizes to get a total, and the second pass writes each entry and reports
 * progress against that total. Every target path is resolved and checked so that it stays inside
 * the output directory. The callback is used up by one unzip call, because it is cleared after the
 * result is reported and again in the finally block. The static helpers start each task on a new
 * thread.
 */
package org.egret.egretframeworknative;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class EGTZipUtil {
    /**
     * Optional callback, and unzip sets it to null before returning, so setListener must be called
     * again before each unzip call that should report.
     */
    private UnzipCallback listener = null;

    /**
     * Writes the entries in the order the archive lists them and sends failures to the callback
     * before it throws an IOException whose message carries the cause.
     */
    public void unzip(String zipFileName, String outputDirectory) throws IOException {
        Log.i("EGTZipUtil", "unzip zipFileName = " + zipFileName + "; outputDirectory = " + outputDirectory);
        ZipFile zipFile = null;
        long completeSizes = 0;
        long totalSize = 0;
        try {
            zipFile = new ZipFile(zipFileName);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            File tempFile = new File(outputDirectory);
            // The output directory and its parents are created up front, and the result is
            // ignored, so a directory that already exists does no harm.
            tempFile.mkdirs();
            String tempFileName = "";

            // The first pass gives onProgress its total: entries of 100 and 300 bytes make
            // totalSize 400.
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                totalSize += entry.getSize();
            }
            Enumeration<? extends ZipEntry> entries2 = zipFile.entries();
            while (entries2.hasMoreElements()) {
                ZipEntry entry = entries2.nextElement();
                // Progress is counted before the entry is written, so the two entries above report
                // 100/400 and then 400/400.
                completeSizes += entry.getSize();
                tempFileName = entry.getName();
                Log.i("EGTZipUtil", "unzip entryName = " + outputDirectory + File.separator + entry.getName());

                if (this.listener != null) {
                    this.listener.onUnzipStep(zipFileName, tempFileName);
                    this.listener.onProgress(completeSizes, totalSize);
                }
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    if (entry.isDirectory()) {
                        String name = entry.getName();
                        // Directory names end in a separator, which is cut off here: "img/ui/"
                        // becomes "img/ui".
                        name = name.substring(0, name.length() - 1);
                        File file = resolveEntryFile(outputDirectory, name);
                        file.mkdirs();
                    } else {
                        // Parent folders are made for names split by a backslash and for names
                        // split by a slash: "a/b/c.png" creates "out/a/b" before the file is
                        // opened.
                        int index = tempFileName.lastIndexOf("\\");
                        if (index != -1) {
                            File file = resolveEntryFile(outputDirectory, tempFileName.substring(0, index));
                            file.mkdirs();
                        }
                        index = tempFileName.lastIndexOf("/");
                        if (index != -1) {
                            File file = resolveEntryFile(outputDirectory, tempFileName.substring(0, index));
                            file.mkdirs();
                        }
                        // If the resolved path falls outside the output directory, the IOException
                        // goes to the inner catch and is reported as a failure.
                        File file = resolveEntryFile(outputDirectory, entry.getName());
                        is = zipFile.getInputStream(entry);
                        fos = new FileOutputStream(file);
                        int len = 0;
                        byte[] buffer = new byte[1024];
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                        fos.close();
                        // Setting fos to null after closing it stops the finally block from
                        // closing it a second time.
                        fos = null;
                        Log.i("EGTZipUtil", file + " \uff1a isExists=" + file.exists());
                    }
                } catch (IOException ex) {
                    // The listener is cleared, so the outer catch does not report the failure again.
                    if (this.listener != null) {
                        // The third argument is false here and true on the completion path.
                        this.listener.onUnzipResult(zipFileName, true, false);
                        this.listener = null;
                    }
                    ex.printStackTrace();
                    // The outer catch catches this throw and wraps it again, so the caller sees
                    // the "unzip fails" prefix twice in the message.
                    throw new IOException("unzip fails" + ex.toString());
                }finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            // Reached only after every entry was written without an exception.
            if (this.listener != null) {
                this.listener.onUnzipResult(zipFileName, true, true);
                this.listener = null;
            }
            Log.i("EGTZipUtil", "unzipped file = " + zipFileName);
        } catch (IOException e) {
            if (this.listener != null) {
                this.listener.onUnzipResult(zipFileName, true, false);
                this.listener = null;
            }
            e.printStackTrace();
            throw new IOException("unzip fails" + e.toString());
        } finally {
            // Clears the callback on every outcome; errors while closing the archive are ignored.
            this.listener = null;
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first: with
     * outputDirectory "/d/out", the name "../x" becomes "/d/x" and throws. The separator in the
     * prefix stops "/d/outer/x" from passing as a child of "/d/out".
     */
    private static File resolveEntryFile(String outputDirectory, String name) throws IOException {
        File file = new File(outputDirectory + File.separator + name);
        String base = new File(outputDirectory).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        String path = file.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("zip entry is outside of the output directory: " + name);
        }
        return file;
    }

    /**
     * Runs without waiting for the result, and the caller never sees a failure from that thread.
     */
    public static void unzipFile(String zipFileName, String outputDirectory) {
        new Thread(new UnzipTask(zipFileName, outputDirectory)).start();
    }

    public static void unzipFileWithListener(String zipFileName, String outputDirectory, UnzipCallback listener) {
        new Thread(new ListenedUnzipTask(listener, zipFileName, outputDirectory)).start();
    }
    /**
     * Implemented in native code that is loaded elsewhere.
     */
    public static native void nativeNotifyUnzipResult(String zipPath, boolean b, boolean b2);
    public static native void nativeNotifyUnzipStep(String zipPath, String fileName);

    public void setListener(UnzipCallback listener) {
        this.listener = listener;
    }
}
