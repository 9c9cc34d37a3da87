/*
 * Unzips real zip files, written by the zip helper into a temporary folder, and checks what
 * EGTZipUtil reports both to the engine's recorded calls and to an UnzipCallback. Results arrive
 * on another thread, so the first test polls the recorded calls and the others wait on the
 * recorder's latch.
 */
package org.egret.egretframeworknative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EGTZipUtilTest extends EngineRun {
    static {
        // The egret native library must load before any test here runs, or class initialisation
        // fails.
        System.loadLibrary("egret");
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a zip whose entries are name, content pairs. */
    static File zip(File file, String... entries) throws Exception {
        // Entries hold UTF-8 bytes, so a.txt with abc is 3 bytes and b.txt with hello is 5. No
        // directory entries are written, so d/b.txt has no d/ entry before it.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        for (int i = 0; i < entries.length; i += 2) {
            out.putNextEntry(new ZipEntry(entries[i]));
            out.write(entries[i + 1].getBytes("UTF-8"));
        }
        out.close();
        return file;
    }

    @Test
    public void unzipFileReportsStepsAndOneResultToTheEngine() throws Exception {
        File zip = zip(folder.newFile("game.zip"), "a.txt", "abc", "d/b.txt", "hello");
        File out = new File(folder.getRoot(), "out");
        EGTZipUtil.unzipFile(zip.getPath(), out.getPath());
        // A successful two-entry zip is expected to end with both trailing fields set to 1.
        String result = "nativeNotifyUnzipResult [" + zip.getPath() + "] 1 1";
        // Polls up to 100 times at 50 ms, about five seconds in all. The assertions below still
        // fail if the result never arrives.
        for (int i = 0; i < 100 && !engineCalls().contains(result); i++) {
            Thread.sleep(50);
        }
        assertTrue(engineCalls().contains("nativeNotifyUnzipStep [" + zip.getPath() + "] [a.txt]"));
        assertTrue(engineCalls().contains("nativeNotifyUnzipStep [" + zip.getPath() + "] [d/b.txt]"));
        assertTrue(engineCalls().contains(result));
        // The nested file is written even though the zip holds no separate entry for its folder.
        assertEquals("hello", new String(Files.readAllBytes(new File(out, "d/b.txt").toPath()), "UTF-8"));
    }

    /** Records what unzipFileWithListener reports. */
    static class Recorder implements UnzipCallback {
        final List<String> events = new ArrayList<String>();
        final CountDownLatch done = new CountDownLatch(1);

        /**
         * The test expects the bytes done so far over the total bytes here, despite the parameter
         * name: for example 3/8, then 8/8.
         */
        public void onProgress(long percent, long total) {
            events.add(percent + "/" + total);
        }

        public void onUnzipStep(String unzippedFile, String allFile) {
            events.add(allFile);
        }

        /**
         * Only the last flag is recorded. The latch lets the test wait for the single result.
         */
        public void onUnzipResult(String file, boolean has, boolean hasMultiFile) {
            events.add("result " + hasMultiFile);
            done.countDown();
        }
    }

    @Test
    public void listenerHearsProgressSumsUpToTheTotal() throws Exception {
        File zip = zip(folder.newFile("game.zip"), "a.txt", "abc", "b.txt", "hello");
        Recorder recorder = new Recorder();
        EGTZipUtil.unzipFileWithListener(zip.getPath(), folder.newFolder("out").getPath(), recorder);
        assertTrue(recorder.done.await(5, TimeUnit.SECONDS));
        // Each entry's name comes before its progress: a.txt, then 3 of 8 bytes; b.txt, then 3+5=8
        // of 8; then the result.
        assertEquals(List.of("a.txt", "3/8", "b.txt", "8/8", "result true"), recorder.events);
    }

    @Test
    public void anEntryLeavingTheTargetIsRefusedAndReportedOnce() throws Exception {
        // The only entry climbs one level out of the target folder.
        File zip = zip(folder.newFile("evil.zip"), "../escape.txt", "x");
        File out = folder.newFolder("out");
        Recorder recorder = new Recorder();
        EGTZipUtil.unzipFileWithListener(zip.getPath(), out.getPath(), recorder);
        assertTrue(recorder.done.await(5, TimeUnit.SECONDS));
        // The extra wait gives any second result time to arrive, so the event list proves the
        // result was reported once.
        Thread.sleep(200);
        // The refused entry is still reported as a step and counted as 1 of 1, and the result
        // carries false.
        assertEquals(List.of("../escape.txt", "1/1", "result false"), recorder.events);
        assertFalse(new File(folder.getRoot(), "escape.txt").exists());
    }
}
