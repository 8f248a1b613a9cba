/*
 * Loads an image URL into an ImageView with Glide, showing a placeholder while it loads, the same
 * drawable on failure, and a 500 ms cross-fade. The four showPicDefault overloads differ only in
 * what is handed to Glide.with: a Context, an Activity, a platform Fragment or a support Fragment.
 * That argument ties the request to that component in Glide. showDailyPic is the support-Fragment
 * form with the dialog drawable instead of the progress image.
 */
package com.talbenex.poetry.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talbenex.poetry.R;

/**
 * 网络图片加载
 */
public class NetPicLoadUtil {
    public static void showPicDefault(Context context, ImageView targetImage, String picUrl) {
        Glide.with(context).load(picUrl).placeholder(R.drawable.image_default_progress)
                .crossFade(500).error(R.drawable.image_default_progress).into(targetImage);
    }

    public static void showPicDefault(Activity context, ImageView targetImage, String picUrl) {
        Glide.with(context).load(picUrl).placeholder(R.drawable.image_default_progress)
                .crossFade(500).error(R.drawable.image_default_progress).into(targetImage);
    }

    public static void showPicDefault(Fragment context, ImageView targetImage, String picUrl) {
        Glide.with(context).load(picUrl).placeholder(R.drawable.image_default_progress)
                .crossFade(500).error(R.drawable.image_default_progress).into(targetImage);
    }

    public static void showPicDefault(android.support.v4.app.Fragment context, ImageView targetImage, String picUrl) {
        Glide.with(context).load(picUrl).placeholder(R.drawable.image_default_progress)
                .crossFade(500).error(R.drawable.image_default_progress).into(targetImage);
    }

    /**
     * Identical to the support-Fragment overload except that R.drawable.dialog is used both while
     * loading and on error.
     */
    public static void showDailyPic(android.support.v4.app.Fragment context, ImageView targetImage, String picUrl) {
        Glide.with(context).load(picUrl).placeholder(R.drawable.dialog)
                .crossFade(500).error(R.drawable.dialog).into(targetImage);
    }
}
