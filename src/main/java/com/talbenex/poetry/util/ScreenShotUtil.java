/*
 * Captures a view, or an activity's content view, as a Bitmap, writes bitmaps to JPEG files and
 * stacks two bitmaps vertically. Capture reads the view's drawing cache; if that throws, it draws
 * the view onto a fresh ARGB_8888 bitmap instead. The result is null when both approaches fail.
 * add2Bitmap recycles both input bitmaps, so callers must not use them after the call.
 */
package com.talbenex.poetry.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * 这个类用于将Activity以及Activity中的View截成图片保存
 */
public class ScreenShotUtil {
    /**
     * 获取项目指定activity的截图,不能截取ToolBar（若ToolBar是透明的可以被截取）
     *
     * @param targetActivity
     * @return
     */
    public static Bitmap getTargetActivityScreenShot(Activity targetActivity) {
        // android.R.id.content is the window's content frame, so bars drawn outside it are left
        // out of the capture.
        return getTargetViewScreenShot(targetActivity.getWindow().findViewById(android.R.id.content));
    }

    /**
     * 获取view的截图,不能截取ToolBar（若ToolBar是透明的可以被截取）
     *
     * @param targetView
     * @return
     */
    public static Bitmap getTargetViewScreenShot(View targetView) {
        Bitmap targetBitmap = null;
        // Destroying the cache and toggling it off and on forces a rebuild, so the capture shows
        // the view as it is now rather than an old cached image.
        targetView.destroyDrawingCache();
        targetView.setDrawingCacheEnabled(false);
        targetView.setDrawingCacheEnabled(true);
        try {
            // If the drawing cache comes back null, this throws and the fallback below runs; on
            // success the image is scaled to the measured size.
            targetBitmap = Bitmap.createScaledBitmap(targetView.getDrawingCache(true), targetView.getMeasuredWidth(), targetView.getMeasuredHeight(), false);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The fallback uses the laid-out width and height; a zero size throws here, and
                // targetBitmap stays null.
                targetBitmap = Bitmap.createBitmap(targetView.getWidth(),
                        targetView.getHeight(), Bitmap.Config.ARGB_8888);
                try {
                    Canvas canvas = new Canvas(targetBitmap);
                    targetView.draw(canvas);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return targetBitmap;
    }

    /**
     * 保存图片到本地
     *
     * @param sourceBitmap
     * @param targetFile
     * @throws Exception
     */
    public static void saveBitmapToFile(Bitmap sourceBitmap, File targetFile) throws Exception {
        if (null != sourceBitmap && null != targetFile) {
            // An existing file is deleted first; otherwise any missing parent folders are created.
            if (targetFile.exists()) {
                FileUtils.forceDelete(targetFile);
            } else {
                if (!targetFile.getParentFile().exists()) {
                    FileUtils.forceMkdir(targetFile.getParentFile());
                }
            }
            FileOutputStream fos;
            fos = new FileOutputStream(targetFile.getAbsolutePath());
            try {
                // Writes a JPEG at quality 100, which drops any alpha channel.
                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // The stream is closed even when compress or flush throws.
                fos.close();
            }
        } else {
            // A null bitmap or a null file ends in this exception rather than a silent return.
            throw new NullPointerException("sourceBitmap equals null or targetFile equals null");
        }
    }

    /**
     * 将两个图片上下拼接在一起，内部使用了回收，注意，这里合并图片会以第一张图片的宽度为最终合并图片的宽度
     * @param firstBitmap
     * @param secondbitmap
     * @return
     */
    public static Bitmap add2Bitmap(Bitmap firstBitmap, Bitmap secondbitmap) {
        //将secondbitmap等比缩放为firstBitmap的宽度，方便后面的合并操作
        float resizeScale=(float) firstBitmap.getWidth()/ secondbitmap.getWidth();
        // For example, a 1080-wide first image and a 540x300 second one give a scale of 2.0, so
        // the second becomes 1080x600.
        Matrix matrix = new Matrix();
        matrix.postScale(resizeScale,resizeScale); //长和宽放大缩小的比例
        secondbitmap= Bitmap.createBitmap(secondbitmap,0,0,secondbitmap.getWidth(), secondbitmap.getHeight(),matrix,true);
        int width = firstBitmap.getWidth();
        int height = firstBitmap.getHeight() + secondbitmap.getHeight();
        // The result is as wide as the first image and as tall as both heights added together;
        // RGB_565 keeps no alpha.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(firstBitmap, 0, 0, null);
        canvas.drawBitmap(secondbitmap, 0, firstBitmap.getHeight(), null);
        // Both inputs are recycled here, including the scaled copy that replaced the caller's
        // second bitmap.
        firstBitmap.recycle();
        secondbitmap.recycle();
        return result;
    }
}
