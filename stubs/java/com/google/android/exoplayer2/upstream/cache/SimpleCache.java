// Stand-in for the player library's simple cache: a folder of fetched files, oldest-used dropped past the evictor's limit.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

public class SimpleCache {
    private final File dir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    /**
     * No lock is taken on dir here, whereas ExoPlayer's SimpleCache refuses a second instance on
     * the same folder.
     */
    public SimpleCache(File dir, LeastRecentlyUsedCacheEvictor evictor) {
        this.dir = dir;
        this.evictor = evictor;
        dir.mkdirs();
    }

    /** The cached file for key, or null when none is stored. Marks it as just used. */
    synchronized File get(String key) {
        File file = new File(dir, name(key));
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /** Stores all of in under key, then drops the least recently used files over the limit. */
    File put(String key, InputStream in) throws IOException {
        dir.mkdirs();
        File temp = File.createTempFile("part", ".tmp", dir);
        try (OutputStream out = Files.newOutputStream(temp.toPath())) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        }
        synchronized (this) {
            File file = new File(dir, name(key));
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            evict(file);
            return file;
        }
    }

    private void evict(File keep) {
        File[] files = dir.listFiles((d, n) -> !n.endsWith(".tmp"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (File f : files) {
            if (total <= evictor.maxBytes) {
                break;
            }
            if (!f.equals(keep)) {
                total -= f.length();
                f.delete();
            }
        }
    }

    private static String name(String key) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
