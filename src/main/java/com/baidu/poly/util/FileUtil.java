package com.baidu.poly.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {
    /**
     * Replaces the file's content with the text; failures are ignored.
     */
    public static void writeToFile(String text, File file) {
        try {
            // Creates the file when absent and truncates it otherwise, but parent directories must
            // exist.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole file as text, or null when it cannot be read.
     */
    public static String readText(File file) {
        try {
            // Reads the whole file into memory at once.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void closeAll(Closeable... closeables) {
        // Null entries are skipped and close failures ignored, so every later entry still gets
        // closed.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
    }
}
