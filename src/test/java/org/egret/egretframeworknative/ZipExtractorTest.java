/*
 * Checks ZipExtractor against a real zip4j archive that holds one file encrypted with standard zip
 * encryption under the password "pw", built in a per-test temporary folder. Each extraction writes
 * into the folder's "out" directory. Each extraction gets a new Outcome, which records what the
 * extractor reported through its listener callbacks. The tests then check that a good password
 * writes the file's text and reports success with no error. They also check that a wrong password,
 * a missing password or a missing archive each report exactly one error.
 */
package org.egret.egretframeworknative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipExtractorTest extends EngineRun {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Records the outcome that ZipExtractor reports. */
    static class Outcome implements UnzipListener {
        final List<String> errors = new ArrayList<String>();
        boolean success;

        public void onUnzipSuccess() {
            success = true;
        }

        public void onUnzipProgress(int progress) {
        }

        public void onUnzipFile(String file) {
        }

        /**
         * Errors are collected rather than flagged, so a test can tell one report from several
         * reports of the same failure.
         */
        public void onUnzipError(String error) {
            errors.add(error);
        }
    }

    private File encryptedZip() throws Exception {
        File content = folder.newFile("a.txt");
        Files.write(content.toPath(), "secret text".getBytes("UTF-8"));
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword("pw");
        ZipFile zip = new ZipFile(new File(folder.getRoot(), "locked.zip"));
        zip.addFile(content, parameters);
        return zip.getFile();
    }

    private Outcome unzip(File zip, String password) {
        Outcome outcome = new Outcome();
        // The target is always folder/out, which is why the first test reads the extracted text
        // from out/a.txt.
        new ZipExtractor().unzip(zip.getPath(), new File(folder.getRoot(), "out").getPath(), password, outcome);
        return outcome;
    }

    @Test
    public void encryptedZipExtractsWithItsPassword() throws Exception {
        Outcome outcome = unzip(encryptedZip(), "pw");
        assertTrue(outcome.success);
        assertEquals(List.of(), outcome.errors);
        assertEquals("secret text", new String(Files.readAllBytes(new File(folder.getRoot(), "out/a.txt").toPath()), "UTF-8"));
    }

    @Test
    public void eachFailureIsReportedOnce() throws Exception {
        File zip = encryptedZip();
        // The message text for a wrong password is not pinned down; only that exactly one error
        // arrives.
        assertEquals(1, unzip(zip, "wrong").errors.size());
        // A null password gives exactly one error, and the test fixes that error's full message
        // text.
        assertEquals(List.of("需要密码，但没有提供密码！"), unzip(zip, null).errors);
        // none.zip is never created, so this covers an archive path that does not exist.
        Outcome missing = unzip(new File(folder.getRoot(), "none.zip"), "pw");
        assertEquals(1, missing.errors.size());
        assertTrue(missing.errors.get(0).startsWith("Zip文件不存在"));
    }
}
