/*
 * Stores each prefetched resource as a file under swan_prefetch in the app's cache dir, named by
 * the hex MD5 of its URL. The Content-Type sits beside it in a ".type" file. put fills the cache,
 * and get and getContentType find entries by the same URL.
 */
package com.baidu.swan.apps.core.prefetch.resource;

import com.baidu.swan.apps.runtime.AppRuntime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Prefetched resources, kept in the app's cache by URL, each with its content type.
 */
public final class PrefetchCache {
    private PrefetchCache() {
    }

    /**
     * The cached file of the URL, or null.
     */
    public static File get(String url) {
        File file = file(url);
        return file.isFile() ? file : null;
    }

    /**
     * The content type the resource was served with, or null.
     */
    public static String getContentType(String url) {
        File type = new File(file(url).getPath() + ".type");
        try {
            return type.isFile() ? new String(Files.readAllBytes(type.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void put(String url, String contentType, InputStream in) throws IOException {
        File file = file(url);
        file.getParentFile().mkdirs();
        // The body goes to a ".part" file and is renamed only once it is complete. Because get
        // looks only at the final name, it never returns a half-written file.
        File part = new File(file.getPath() + ".part");
        try (OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        // The type is written before the rename, so once get finds the file its type can already
        // be read. It holds the raw header, for example "image/png; charset=x".
        if (contentType != null) {
            Files.write(new File(file.getPath() + ".type").toPath(), contentType.getBytes(StandardCharsets.UTF_8));
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot keep " + file);
        }
    }

    private static File file(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // Needs AppRuntime.init to have run first. BigInteger drops leading zeros, so a name
            // can be shorter than 32 hex digits, but each digest still has its own name.
            return new File(AppRuntime.getAppContext().getCacheDir(), "swan_prefetch/" + new BigInteger(1, digest).toString(16));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
