/*
 * Shows a share screen that fills an editable text and a preview image from intent extras, lets
 * the user toggle Sina Weibo and WeChat Moments as targets, and publishes through one silent
 * OnekeyShare instance. Two boolean flags hold the selection, and updateViewShow mirrors them into
 * the platform icons. The publish button checks the flags. If Weibo is selected without a valid
 * token, it authorizes first and resumes the share in CustomPlatformActionListener. Starting a
 * share also stores today's date in the default shared preferences.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.config.DefaultConfig;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.util.UniversalImageLoaderUtil;

import java.util.Calendar;
import java.util.HashMap;

public class ShareActivity extends Activity {

	private Context context;
	/**
	 * Intent extra keys read in initData: the share text, a remote image URL and a local image
	 * file path.
	 */
	public static final String SHARE_CONTENT_KEY = "SHARE_CONTENT_KEY";
	public static final String SHARE_IMAGE_URL_KEY = "SHARE_IMAGE_URL_KEY";
	public static final String SHARE_NATIVE_IMAGE_PATH_KEY = "SHARE_NATIVE_IMAGE_PATH_KEY";
	private View titleLeftView;
	private TextView titleRightView;
	private TextView tv_title;
	private EditText tv_sahre_content;
	private ImageView tv_sahre_pic;
	private ImageView tv_sahre_platform_weibo;
	private ImageView tv_sahre_platform_weixin;

	private String shareContent;
	private String shareImageUrl;
	private String shareImagePath;
	/**
	 * Downsampled decode of shareImagePath, owned by this activity and recycled in onDestroy.
	 */
	private Bitmap shareBitmap;

	private OnViewClickListener onViewClickListener = new OnViewClickListener();
	private Handler handler;
	private Platform.ShareParams shareParams = new Platform.ShareParams();
	private Platform platformWeibo;
	private Platform platformWeixin;
	/**
	 * One OnekeyShare is reused for every target: startShare switches its platform and shows it
	 * once per selected target.
	 */
	private OnekeyShare oks = new OnekeyShare();
	/**
	 * Selection flags, both true here; runSomething then sets the WeChat flag from whether its
	 * client is installed.
	 */
	private boolean isCanShareToWeibo = true;
	private boolean isCanShareToWeixin = true;
	private CustomPlatformActionListener customPlatformActionListener = new CustomPlatformActionListener();
	private UniversalImageLoaderUtil universalImageLoaderUtil;
	private SharedPreferences defaultSharedPreferences;
	private SharedPreferences.Editor defaultEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_share);
		super.onCreate(savedInstanceState);
		context = this;
		PushAgent.getInstance(context).onAppStart();

		// Order matters: initData writes into the views found by initView, and runSomething needs
		// the platforms fetched in initData.
		initView();
		initData();
		setOnClickListener();
		runSomething();
	}

	private void initView() {
		titleLeftView = findViewById(R.id.ll_back);
		titleRightView = (TextView) findViewById(R.id.tv_right);
		titleRightView.setVisibility(View.VISIBLE);
		titleRightView.setText(R.string.common_publish);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.common_share);
		tv_sahre_content = (EditText) findViewById(R.id.tv_sahre_content);
		tv_sahre_pic = (ImageView) findViewById(R.id.tv_sahre_pic);
		tv_sahre_platform_weibo = (ImageView) findViewById(R.id.tv_sahre_platform_weibo);
		tv_sahre_platform_weixin = (ImageView) findViewById(R.id.tv_sahre_platform_weixin);
	}

	private void initData() {
		handler = new Handler();
		defaultSharedPreferences = DefaultSharedPreferenceConfig
				.getDefaultSharedPreferences(getApplicationContext());
		defaultEditor = defaultSharedPreferences.edit();
		universalImageLoaderUtil = UniversalImageLoaderUtil
				.getInstance(ShareActivity.this);
		// ShareSDK is initialized before getPlatform is asked for the Weibo and WeChat platforms
		// used by the authorization and install checks.
		ShareSDK.initSDK(context);
		platformWeibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
		platformWeixin = ShareSDK.getPlatform(context, Wechat.NAME);
		// Silent mode has OnekeyShare post directly instead of opening its own editing page.
		oks.setSilent(true);

		if (getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			shareContent = extras.getString(SHARE_CONTENT_KEY);
			shareImageUrl = extras.getString(SHARE_IMAGE_URL_KEY);
			shareImagePath = extras.getString(SHARE_NATIVE_IMAGE_PATH_KEY);
			tv_sahre_content.setText(shareContent);
			shareParams.setTitle(getString(R.string.app_name));
			oks.setTitle(getString(R.string.app_name));
			// A remote URL is previewed through the image loader and handed to both share objects.
			if (!TextUtils.isEmpty(shareImageUrl)) {
				universalImageLoaderUtil.imageLoader.displayImage(shareImageUrl,
						tv_sahre_pic,
						universalImageLoaderUtil.optionsHeadPic);
				shareParams.setImageUrl(shareImageUrl);
				oks.setImageUrl(shareImageUrl);
			}
			// With inSampleSize 16, BitmapFactory decodes each dimension at one sixteenth. A
			// 4000x3000 photo becomes about 250x187, 256 times fewer pixels.
			if (!TextUtils.isEmpty(shareImagePath)) {
				BitmapFactory.Options options = new BitmapFactory.Options();  
				options.inSampleSize = 16;
				shareBitmap = BitmapFactory.decodeFile(shareImagePath, options);
				tv_sahre_pic.setImageBitmap(shareBitmap);
				oks.setImagePath(shareImagePath);
			}
			
		}

	}

	private void setOnClickListener() {
		titleLeftView.setOnClickListener(onViewClickListener);
		titleRightView.setOnClickListener(onViewClickListener);
		tv_sahre_platform_weibo.setOnClickListener(onViewClickListener);
		tv_sahre_platform_weixin.setOnClickListener(onViewClickListener);

	}

	private void runSomething() {

		// Weibo starts selected. isWeixinAuthorized only checks that the WeChat client is
		// installed.
		isCanShareToWeibo = true;
		if (isWeixinAuthorized()) {
			isCanShareToWeixin = true;
		} else {
			isCanShareToWeixin = false;
		}
		updateViewShow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_common_share_page);
		MobclickAgent.onResume(this);
		// Refreshes the icons every time the screen returns to the foreground, for example after
		// the Weibo authorization page.
		updateViewShow();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_common_share_page);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Releases the loader's memory cache and the decoded bitmap. Setting shareBitmap to null
		// keeps a second onDestroy pass from recycling it again.
		if(universalImageLoaderUtil!=null&&universalImageLoaderUtil.imageLoader!=null){
			universalImageLoaderUtil.imageLoader.clearMemoryCache();
		}
		//释放shareBitmap
		if(shareBitmap!=null&&!shareBitmap.isRecycled()){
			shareBitmap.recycle();
			shareBitmap = null;
		}
		recycleImage(tv_sahre_pic);
		recycleImage(tv_sahre_platform_weixin);
		recycleImage(tv_sahre_platform_weibo);
		recycleImage(tv_sahre_pic);
		
		super.onDestroy();
	}
	
	/**
	 * Recycles a view's drawing cache only when it exists and is not already recycled, so repeat
	 * calls on one view do nothing.
	 */
	private void recycleImage(ImageView imageView) {
		//释放imageview Bitmap
		if(imageView.getDrawingCache()!=null&&!imageView.getDrawingCache().isRecycled()){
			imageView.getDrawingCache().recycle();
		}
	}

	private void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * True when ShareSDK holds a valid Weibo token; false sends the publish button down the
	 * authorization path.
	 */
	private boolean isWeiboAuthorized() {
		return platformWeibo.isAuthValid();
	}

	private boolean isWeixinAuthorized() {
		return isWeixinInstalled();
	}

	private boolean isWeixinInstalled() {
		boolean returnValue = false;
		if (platformWeixin.isClientValid()) {
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * Posts finish through the handler so it runs on the UI thread 100 ms later.
	 */
	private void DelayFinish() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, 100);
	}

	/**
	 * Copies the edited text, then shows oks for Weibo first and WeChat Moments second, one share
	 * per selected target. Clearing the Weibo listener stops later events on platformWeibo from
	 * reaching CustomPlatformActionListener.
	 */
	private void startShare() {
		shareParams.setText(tv_sahre_content.getText().toString());
		oks.setText(tv_sahre_content.getText().toString());
		platformWeibo.setPlatformActionListener(null);
		if (isCanShareToWeibo) {
			oks.setPlatform(SinaWeibo.NAME);
			oks.show(context);
		}
		if (isCanShareToWeixin) {
			oks.setPlatform(WechatMoments.NAME);
			oks.show(context);
		}
		// Each started share stores the current date, formatted by UserCenterActivity.df, under
		// MISSION_0_DATE; commit writes it synchronously.
		defaultEditor.putString(DefaultSharedPreferenceConfig.MISSION_0_DATE, UserCenterActivity.df.format(Calendar.getInstance().getTime()));
		defaultEditor.commit();
	}

	/**
	 * Icons ending in _0 mark a selected platform, and those ending in _1 an unselected one.
	 */
	private void updateViewShow() {
		if (isCanShareToWeibo) {
			tv_sahre_platform_weibo.setImageResource(R.drawable.icon_share_weibo_0);
		} else {
			tv_sahre_platform_weibo.setImageResource(R.drawable.icon_share_weibo_1);
		}
		if (isCanShareToWeixin) {
			tv_sahre_platform_weixin.setImageResource(R.drawable.icon_share_weixin_0);
		} else {
			tv_sahre_platform_weixin.setImageResource(R.drawable.icon_share_weixin_1);
		}
	}

	private class OnViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.tv_right:
				shareParams.setText(tv_sahre_content.getText().toString());
				oks.setText(tv_sahre_content.getText().toString());
				// With neither target selected, nothing is sent and a toast asks the user to pick
				// one.
				if (!(isCanShareToWeibo || isCanShareToWeixin)) {
					showToast(getString(R.string.share_activity_must_select_one_platform));
					return;
				}
				//可以分享到新浪微博
				if (isCanShareToWeibo) {
					//已经认证了
					if (isWeiboAuthorized()) {
						startShare();
						Toast.makeText(context, R.string.share_activity_in_background_sharing, Toast.LENGTH_SHORT).show();
						DelayFinish();
					} else {
						platformWeibo
								.setPlatformActionListener(customPlatformActionListener);
						platformWeibo.SSOSetting(false);
						platformWeibo.authorize();
					}
				} else if(isCanShareToWeixin){
					startShare();
				}
				break;
			case R.id.tv_sahre_platform_weibo:
				// Weibo can always be toggled; the WeChat toggle below changes only when its
				// client is installed.
				isCanShareToWeibo = !isCanShareToWeibo;
				updateViewShow();
				break;
			case R.id.tv_sahre_platform_weixin:
				if (isWeixinInstalled()) {
					isCanShareToWeixin = !isCanShareToWeixin;
					updateViewShow();
				}
				break;

			default:
				break;
			}
		}
	}

	private class CustomPlatformActionListener implements PlatformActionListener {

		@Override
		public void onCancel(Platform platform, int action) {
			// Only Weibo events are handled, matched by platform name. Toasts and the resumed
			// share are posted through handler, so they run on the UI thread that created it.
			if (platform.getName().equals(platformWeibo.getName())) {
				switch (action) {
				// 认证
				case 1:
					handler.post(new Runnable() {

						@Override
						public void run() {
							showToast(getString(R.string.share_activity_cancel_authorization));
						}
					});
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			// After successful authorization, this logs the share click event, then shares and
			// closes the same way as the already-authorized path.
			if (platform.getName().equals(platformWeibo.getName())) {
				switch (action) {
				case 1:
					// 认证成功
					handler.post(new Runnable() {

						@Override
						public void run() {
							MobclickAgent.onEvent(context, DefaultConfig.shareButtonCilckId);
							showToast(getString(R.string.share_activity_in_background_sharing));
							startShare();
							DelayFinish();
						}
					});

					break;
				default:
					break;
				}
			}

		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			// An authorization error shows a toast and leaves the screen open with the selection
			// unchanged, so the user can retry.
			if (platform.getName().equals(platformWeibo.getName())) {
				switch (action) {
				// 认证
				case 1:
					handler.post(new Runnable() {

						@Override
						public void run() {
							showToast(getString(R.string.share_activity_authorization_error));
						}
					});
					break;
				default:
					break;
				}
			}

		}
	}

}
