/*
 * Finds, and creates when missing, the folders the app stores files in: one on external storage
 * when it is mounted, otherwise one under the app's private cache dir. getStroeDir tries external
 * storage first and falls back to the cache dir; the one-argument variants use APP_STORE_DIR as
 * the folder name. A failed folder creation prints the error and yields null, so every getter can
 * return null.
 */
package com.talbenex.poetry.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * 项目使用到的本地存储文件管理类
 */
public class FileUtil {
    /**
     * APP 根目录名称
     * */
    private static final String APP_STORE_DIR="talbenexPoetryCache";

    /**
     * 获取应用根目录（公共返回）
     * 如果SD卡目录不存在，存储在APP目录中
     * */
    public static File getDefaultStroeDir(Context context){
        return getStroeDir(context,APP_STORE_DIR);
    }
    /**
     * 获取应用根目录（本App私有）
     * */
    public static File getAPPDataStroeDir(Context context){
        return getAPPDataStroeDir(context,APP_STORE_DIR);
    }
    /**
     * Falls back to the private cache folder whenever the external folder is null or absent; that
     * fallback can itself be null if creating it fails.
     */
    public static File getStroeDir(Context context,String dirName){
        File dir=getExternalStroeDir(context, dirName);
        if(dir==null||!dir.exists()){
            dir=getAPPDataStroeDir(context,dirName);
        }

        return dir;
    }
    /**
     * 获取应用根目录（公共返回）
     * 如果SD卡目录不存在，返回null
     * */
    public static File getExternalStroeDir(Context context, String dirName){
        File dir = null;
        // Any state other than mounted, read-only for example, skips this block and returns null.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // A null or empty name means the external storage root itself rather than a subfolder.
            if(TextUtils.isEmpty(dirName)){
                dir = Environment.getExternalStorageDirectory();
            }else{
                dir = new File(Environment.getExternalStorageDirectory(), dirName);
            }
            if(!dir.exists()){
                try {
                    // forceMkdir also creates missing parent folders; if it throws, the method
                    // returns null instead of a folder that does not exist.
                    FileUtils.forceMkdir(dir);
                } catch (Exception e) {
                    e.printStackTrace();
                    dir=null;
                }
            }
        }

        return dir;
    }

    /**
     * 获取应用根目录（本App私有）
     * */
    public static File getAPPDataStroeDir(Context context, String dirName) {
        File rootDir;
        // A null or empty name returns the cache dir itself.
        if (TextUtils.isEmpty(dirName)) {
            rootDir = context.getCacheDir();// /data/data/packagename/cache/目录
        } else {
            rootDir = new File(context.getCacheDir(), dirName);
        }
        if(!rootDir.exists()){
            try {
                FileUtils.forceMkdir(rootDir);
            } catch (Exception e) {
                e.printStackTrace();
                rootDir=null;
            }
        }
        return rootDir;
    }
}
