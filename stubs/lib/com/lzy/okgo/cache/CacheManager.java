package com.lzy.okgo.cache;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Stand-in for OkGo 2.x's response cache (not served by any registry): one file per cache key
 * (named by the key's MD5) under the app's cache dir, holding the response body as UTF-8. The
 * file's modification time is the time it was cached.
 */
public final class CacheManager {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CacheManager() {
    }

    /** 返回缓存的内容; 没有或已过期时返回 null. cacheTime 为 -1 时永不过期. */
    public static synchronized String get(String key, long cacheTime) {
        File file = file(key);
        if (!file.exists()) return null;
        if (cacheTime != -1 && System.currentTimeMillis() - file.lastModified() > cacheTime) return null;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return new String(bytes, UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized void put(String key, String value) {
        File file = file(key);
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(value.getBytes(UTF8));
        } catch (Exception e) {
            tmp.delete();
            return;
        }
        tmp.renameTo(file);
    }

    private static File file(String key) {
        File dir = new File(OkGo.getContext().getCacheDir(), "okgo");
        dir.mkdirs();
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
