/*
 * Wraps one ACache and hands string and Serializable put and get calls, as well as remove,
 * straight to it. The one-argument constructor places the cache in a named folder under the app's
 * cache dir, with the size and count limits set in DefaultMyDiskCacheConfig; the other constructor
 * takes the folder and both limits from the caller.
 */
package com.talbenex.poetry.util;

import android.content.Context;

import com.talbenex.poetry.config.DefaultMyDiskCacheConfig;

import java.io.File;
import java.io.Serializable;

/**
 * 本地缓存管理类
 */
public class MyCacheUtil {
    private ACache aCache;

    public MyCacheUtil(Context context, File cacheDir, int max_size, int max_count) {
        aCache = ACache.get(cacheDir, max_size, max_count);
    }

    public MyCacheUtil(Context context) {
        aCache = ACache.get(getDiskCacheDir(context, DefaultMyDiskCacheConfig.defaultDiskCacheDir), DefaultMyDiskCacheConfig.defaultDiskCacheMaxSize, DefaultMyDiskCacheConfig.defaultDiskCacheValueCount);
    }

    public void put(String key, String value) {
        aCache.put(key, value);
    }

    public String getAsString(String key) {
        return aCache.getAsString(key);
    }

    public void put(String key, Serializable serializable) {
        aCache.put(key, serializable);
    }

    public Object getAsObject(String key) {
        return aCache.getAsObject(key);
    }

    public boolean remove(String key) {
        return aCache.remove(key);
    }


    /**
     * Only builds the path cacheDir/uniqueName and does not create the folder.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        return new File(context.getCacheDir().getPath(), uniqueName);
    }
}
