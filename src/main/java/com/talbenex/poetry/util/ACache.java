/*
 * ACache.get keeps one instance per absolute directory path in a static map, so later calls for
 * the same directory get the first instance back and their own limits are not applied. Each public
 * instance method is synchronized, so puts, reads, removes and trims on one instance run one at a
 * time. A put writes the whole value to the key's file and then calls trim, which deletes the
 * least recently modified files while the count or total size is over its limit. I/O failures are
 * printed, and reads turn them into null.
 */
package com.talbenex.poetry.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存: 每个key一个文件, 放在给定的目录下. 字符串以UTF-8文本保存, 对象以Java序列化保存.
 * 同一目录共用一个实例. 超过总大小或文件数时, 先删最旧的文件.
 */
public class ACache {
    private static final Map<String, ACache> instanceMap = new HashMap<String, ACache>();

    private final File cacheDir;
    private final long maxSize;
    private final int maxCount;

    private ACache(File cacheDir, long maxSize, int maxCount) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    /**
     * Example: get(dir, 1024, 10) then get(dir, 4096, 50) returns the same instance, still limited
     * to 1024 bytes and 10 files.
     */
    public static synchronized ACache get(File cacheDir, long maxSize, int maxCount) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        ACache aCache = instanceMap.get(cacheDir.getAbsolutePath());
        if (aCache == null) {
            aCache = new ACache(cacheDir, maxSize, maxCount);
            instanceMap.put(cacheDir.getAbsolutePath(), aCache);
        }
        return aCache;
    }

    public synchronized void put(String key, String value) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(newFile(key));
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
        // trim runs even if the write failed, so a failed put can still delete old entries.
        trim();
    }

    /**
     * null when the key is absent or the file can't be read
     */
    public synchronized String getAsString(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length, and the loop reads until the buffer is
            // full or the stream ends, so the string is built only from bytes actually read.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized void put(String key, Serializable value) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(newFile(key)));
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
        trim();
    }

    /**
     * null when the key is absent or the object can't be read back (e.g. its class changed)
     */
    public synchronized Object getAsObject(String key) {
        File file = getFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized boolean remove(String key) {
        return getFile(key).delete();
    }

    private File getFile(String key) {
        // The file name is the decimal hashCode of the key; for example, "a" becomes a file named
        // "97".
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private File newFile(String key) {
        // Recreates the folder in case it was removed after get created it.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return getFile(key);
    }

    /**
     * Deletes the oldest files until both limits hold.
     */
    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long totalSize = 0;
        for (File file : files) {
            totalSize += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f1.lastModified(), f2.lastModified());
            }
        });
        int count = files.length;
        // The loop stops before the last, newest file, so that file is never deleted, even when it
        // alone exceeds maxSize. Example: with maxCount 2 and four files, the two oldest go and
        // count drops to 2.
        for (int i = 0; i < files.length - 1 && (count > maxCount || totalSize > maxSize); i++) {
            totalSize -= files[i].length();
            files[i].delete();
            count--;
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
