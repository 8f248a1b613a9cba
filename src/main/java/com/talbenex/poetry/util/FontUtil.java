/*
 * Loads Typefaces from the application's assets by path and caches each one behind a
 * SoftReference, so the garbage collector may drop it under memory pressure and the next lookup
 * loads it again. getInstance returns a new object on every call, so each caller starts with its
 * own empty cache.
 */
package com.talbenex.poetry.util;

import android.graphics.Typeface;

import com.talbenex.poetry.activity.ShiCiApplication;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 字体管理
 */
public class FontUtil {

    private Map<String,SoftReference<Typeface>> typefaceCacheMap=new HashMap<String,SoftReference<Typeface>>();
    private ShiCiApplication shiCiApplication=ShiCiApplication.shiCiApplication;
    private FontUtil(){}
    public static FontUtil getInstance(){
        return new FontUtil();
    }

    public Typeface getTypeface(String fontPath){
        Typeface typeface;
        // This counts as a hit only when an entry exists and its referent has not been cleared;
        // otherwise the font is reloaded from assets and the entry is overwritten.
        if(typefaceCacheMap.containsKey(fontPath)&&typefaceCacheMap.get(fontPath)!=null&&typefaceCacheMap.get(fontPath).get()!=null){
            typeface=typefaceCacheMap.get(fontPath).get();
        }else{
            typeface=Typeface.createFromAsset(shiCiApplication .getAssets(), fontPath);
            typefaceCacheMap.put(fontPath,new SoftReference<Typeface>(typeface));
        }

        return typeface;
    }

    /**
     * 清除字体缓存
     * */
    public void clearCachTypeface(){
        // Each soft reference is cleared before the map is emptied.
        Iterator<Map.Entry<String, SoftReference<Typeface>>> iterator=typefaceCacheMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, SoftReference<Typeface>>  entry=iterator.next();
            if(entry.getValue()!=null){
                entry.getValue().clear();
            }
        }
        typefaceCacheMap.clear();

    }
}
