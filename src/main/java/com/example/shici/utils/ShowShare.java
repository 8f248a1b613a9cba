/*
 * Captures a screenshot of an activity or of a given view, adds a logo bitmap, and either hands
 * the result to ShareActivity or saves a full-activity capture to the public Pictures folder. The
 * constructors fix the cache file that getCutImg writes on every call. showShare forwards to
 * showCustomShare, which runs getCutImg only when asked and then packs the file path, an optional
 * image URL and the text into intent extras. saveImageToSdcard works on its own and writes a new
 * timestamped file each time.
 */
package com.example.shici.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.talbenex.poetry.R;
import com.talbenex.poetry.activity.ShareActivity;
import com.talbenex.poetry.util.ScreenShotUtil;

import java.io.File;

public class ShowShare {
	/**
	 * Holds the raw capture only while getCutImg runs; it is recycled and set back to null before
	 * that method returns.
	 */
	public Bitmap screenShotImageBitmap; 
	public  File screenShotImageFile;
	Activity context;
	public File savePicDir;
	public View screenShotImageView;
	OnekeyShare oks;

	public ShowShare(Activity context) {
		this.context=context;
		 // The name is fixed, so each capture overwrites the previous one in the app cache.
		 screenShotImageFile =new File(context.getCacheDir(),"screenShotImageFile.jpg");  
		 // Only this directory's name is used, as the file-name prefix in saveImageToSdcard.
		 savePicDir =new File(Environment.getExternalStorageDirectory(),context.getString(R.string.app_name));
	}
	
	/**
	 * Passing a view limits the capture to that view; without one, getCutImg falls back to the
	 * window's content root.
	 */
	public ShowShare(Activity context,View screenShotImageView) {
		this.context=context;
		this.screenShotImageView=screenShotImageView;
		 screenShotImageFile =new File(context.getCacheDir(),"screenShotImageFile.jpg");  
		 savePicDir =new File(Environment.getExternalStorageDirectory(),context.getString(R.string.app_name));
	}
	
	public void showCustomShare(boolean checkScreenShotImageBitmap,String shareContent,String shareImageUrl) {
		Bundle b=new Bundle();
		if (checkScreenShotImageBitmap) {
			// getCutImg has already written the composed image to screenShotImageFile, so the
			// bitmap can be recycled at once; ShareActivity receives only the file path.
			getCutImg().recycle();
			b.putString(ShareActivity.SHARE_NATIVE_IMAGE_PATH_KEY, screenShotImageFile.getAbsolutePath());
		}
		// The URL key is added only when the URL is non-empty, while the content key is always
		// added, even when it is null.
		if (!TextUtils.isEmpty(shareImageUrl)) {
			b.putString(ShareActivity.SHARE_IMAGE_URL_KEY, shareImageUrl);
		}
	    b.putString(ShareActivity.SHARE_CONTENT_KEY, shareContent);
		Intent intent=new Intent();
		intent.putExtras(b);
		intent.setClass(context, ShareActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 旧的分享入口: (silent, platform, 是否截屏, 分享文字, 图片url), 交给 showCustomShare
	 */
	public void showShare(boolean silent, String platform, boolean checkScreenShotImageBitmap, String shareContent, String shareImageUrl) {
		showCustomShare(checkScreenShotImageBitmap, shareContent, shareImageUrl);
	}
	/**
	 * 保存图片到sdcard中
	 *
	 */
	public File saveImageToSdcard() {
		File fileTemp = null;
		try {
			if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
				// The name is savePicDir's name followed by the current milliseconds, e.g. "X" at
				// 1700000000000 gives X1700000000000.jpg.
				fileTemp = new File(
						Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
								savePicDir.getName()+ System.currentTimeMillis() + ".jpg");
				Bitmap bitmapTemp = ScreenShotUtil
						.getTargetActivityScreenShot(context);
				ScreenShotUtil.saveBitmapToFile(bitmapTemp, fileTemp);
				if (bitmapTemp != null && !bitmapTemp.isRecycled()) {
					bitmapTemp.recycle();
				}
				System.gc();
				Toast.makeText(
						context,
						context.getString(R.string.main_activity_pic_has_saved),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, R.string.common_no_sdcard,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(context, R.string.common_save_failed,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		// Returns null when external storage is not mounted.
		return fileTemp;
	}
	
	public Bitmap getCutImg() {
		// The fallback view is stored in the field, so later calls reuse it.
		if (screenShotImageView==null) {
			screenShotImageView = context.getWindow()
					.findViewById(android.R.id.content);
		}
		screenShotImageBitmap = ScreenShotUtil
				.getTargetViewScreenShot(screenShotImageView);
		Bitmap secondBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.share_button_logo);
		Bitmap thirdBitmap=ScreenShotUtil.add2Bitmap(screenShotImageBitmap, secondBitmap);
		// A save failure is only logged, so the caller is not told.
		try {
			ScreenShotUtil.saveBitmapToFile(thirdBitmap, screenShotImageFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the two inputs are recycled; the returned composed bitmap stays live and belongs to
		// the caller.
		if (screenShotImageBitmap != null
				&& !screenShotImageBitmap.isRecycled()) {
			screenShotImageBitmap.recycle();
			screenShotImageBitmap = null;
		}
		if (secondBitmap != null && !secondBitmap.isRecycled()) {
			secondBitmap.recycle();
		}
		return thirdBitmap;
	}
}
