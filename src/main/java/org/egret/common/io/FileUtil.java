/*
 * Reads a whole file in one call and decodes it as UTF-8. Any I/O failure comes back as null, so
 * callers must check for null.
 */
package org.egret.common.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {
    /**
     * Returns the whole file as UTF-8 text, or null when it cannot be read.
     */
    public static String readString(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The IOException is printed and then swallowed, so a caller never learns why the read
            // failed.
            e.printStackTrace();
            return null;
        }
    }
}
