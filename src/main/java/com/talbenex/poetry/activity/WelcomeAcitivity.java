/*
 * Runs the launch screen: it records the start time, starts the push and feedback agents, shows
 * either a splash ad or a cached start image, and requests the server's base config. The
 * base-config reply, whether it succeeds or fails, triggers a request for common text strings,
 * which are stored in shared preferences. In image mode the text reply schedules navigation so the
 * screen stays up for at least three seconds. In ad mode the ad listener's dismiss or no-ad
 * callback navigates instead. Navigation picks the next activity from an intent extra and finishes
 * this one.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.shici.model.HttpPath;
import com.example.shici.utils.Preference;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qq.e.ads.splash.SplashADListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.advertizement.GDTSplashADAdapter;
import com.talbenex.poetry.config.BaseConfig;
import com.talbenex.poetry.config.DefaultConfig;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;
import com.talbenex.poetry.config.GameConfig;
import com.talbenex.poetry.config.HttpRequestConfig;
import com.talbenex.poetry.config.UMengPageAnalyticsConfig;
import com.talbenex.poetry.model.BaseConfigResponseModel;
import com.talbenex.poetry.model.MsgCommonResponseModel;
import com.talbenex.poetry.util.UniversalImageLoaderUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;

public class WelcomeAcitivity extends Activity   {
	
	/**
	 * Name of the intent extra whose value selects which activity GotoNextPageRunnable opens; a
	 * missing or unmatched value leads to MainActivity.
	 */
	public static final String INTENT_KEY_ACTIVITY_PACKAGEINFO = "INTENT_KEY_ACTIVITY_TO_OPEN";
	private FinalBitmap fb;
	
	// The system property poetry.server, when set, replaces the host of both start images.
	private String startImage1 = System.getProperty("poetry.server", "http://start-image.example") + "/uploads/Start.jpg";
	/**
	 * The query suffix gives the same image a second loader key, so updateAppWelcomePic can keep
	 * one copy cached while it refreshes the other.
	 */
	private String startImage2 = startImage1 + "?type=1";
	
	ImageView welcome;
	ImageView welcome_0;
	
	private Bitmap startImageDrawable;
	private UniversalImageLoaderUtil universalImageLoaderUtil;
	
	private File startImage;
	
	private SharedPreferences copyWrittingSharedPreferences;
	private SharedPreferences.Editor editor;
	
	private AsyncHttpClient asyncHttpClient;
	
	/**
	 * Minimum time in milliseconds the welcome screen stays up in image mode, measured from
	 * firstInPageSecond.
	 */
	private long pageShowSecond = 3000;
	/**
	 * Holds the onCreate timestamp until gotoNextPage overwrites it with the remaining delay.
	 */
	private long firstInPageSecond;
	
	/**
	 * Created while the activity is constructed, so runnables posted to it run on the main thread,
	 * where startActivity and finish are called.
	 */
	Handler handler = new Handler();
	
	RelativeLayout splash_ad_continer;
	
	private GDTSplashADAdapter gdtSplashADAdapter;
	
	// 配置文件，用来保存应用的配置信息
    BaseConfig baseConfig;
	
	/**
	 * Copied from stored config once in initData; the base-config reply updates the stored values
	 * but not these fields, so a changed setting takes effect on a later launch.
	 */
	boolean isWelcomePageInterstitialAdSwitch = false;
	
	boolean isAllADSwitch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.welcome);
		
		// Start of the minimum display window used by gotoNextPage.
		firstInPageSecond = System.currentTimeMillis();
		
		/** 友盟系列软件 */
		// 推送集成
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		PushAgent.getInstance(this).onAppStart();
		
		// 意见反馈集成
		FeedbackAgent agent = new FeedbackAgent(this);
        agent.sync();
        agent.openFeedbackPush();
		
        /** 控件与相关数据初始化 */
		initData();
		
		/** 获取后台配置信息 */
		getBaseConfig();
	}
	
	/**
	 * Paired with onPause so the analytics agent records this page's start and end.
	 */
	public void onResume() {
		super.onResume();
	    MobclickAgent.onPageStart(UMengPageAnalyticsConfig.app_start_page); //统计页面
	    MobclickAgent.onResume(this);
	}
	
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd(UMengPageAnalyticsConfig.app_start_page); //统计页面
	    MobclickAgent.onPause(this);
	}
	
	/**
	 * 控件与数据初始化操作
	 */
	private void initData() {
		
		// 配置文件，用来保存应用的配置信息
		baseConfig = new BaseConfig(this);
		isWelcomePageInterstitialAdSwitch = baseConfig.isWelcomePageInterstitialAdSwitch();
		isAllADSwitch = baseConfig.isAllADSwitch();
		
		welcome = (ImageView) findViewById(R.id.welcome);
		welcome_0 = (ImageView) findViewById(R.id.welcome_0);
		splash_ad_continer = (RelativeLayout)findViewById(R.id.splash_ad_continer);
		
		universalImageLoaderUtil = UniversalImageLoaderUtil.getInstance(this);
		startImage = new File(this.getCacheDir(),
				"startImage.jpg");
        asyncHttpClient = HttpRequestConfig.getAsyncHttpClient();
        
        copyWrittingSharedPreferences = getApplicationContext().getSharedPreferences(DefaultSharedPreferenceConfig.CAISHICI_DEFAULT_SHAREDPREFERENCES_KEY, MODE_PRIVATE);
        // Shared with the text handler, which writes every string through it and then commits
        // once.
        editor = copyWrittingSharedPreferences.edit(); 
        
        // 开屏广告开关与总广告开关都开启时显示广点通开屏广告，否则显示启动图
        if (isWelcomePageInterstitialAdSwitch && isAllADSwitch) {
        	// In ad mode only the ad callbacks navigate; the text handlers skip gotoNextPage
        	// because they test the same two switches.
        	gdtSplashADAdapter = new GDTSplashADAdapter(this, splash_ad_continer, new SplashADListener() {

				@Override
				public void onADDismissed() {
					// Goes through the handler so the navigation runs on the main thread.
					handler.post(new GotoNextPageRunnable());
				}

				@Override
				public void onNoAD(int errorCode) {
					// With no ad to show, the user moves on at once instead of waiting on an empty
					// container.
					handler.post(new GotoNextPageRunnable());
				}

				@Override
				public void onADClicked() {
				}

				@Override
				public void onADPresent() {
				}
        		
        	});
        	gdtSplashADAdapter.showAD();
        } else {
        	updateAppWelcomePic();
        }
	}
	
	/**
	 * 显示已缓存的启动图，并加载另一地址的启动图，加载完成后删除旧缓存
	 */
	public void updateAppWelcomePic () {
		// The two URLs alternate across launches: whichever is in the disk cache is shown, the
		// other is downloaded, and once it arrives the shown one is evicted. Example: launch A
		// shows startImage1 and fetches startImage2; launch B finds startImage1 gone, shows
		// startImage2, fetches startImage1 and evicts startImage2.
		if (universalImageLoaderUtil.imageLoader.getDiskCache().get(startImage1) 
    			!= null) {
			
			universalImageLoaderUtil.imageLoader.displayImage(startImage1, welcome, universalImageLoaderUtil.optionsAppStartPic);
			
			universalImageLoaderUtil.imageLoader.loadImage(startImage2, universalImageLoaderUtil.optionsAppStartPic, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// Evicted only after the new copy has loaded, so a failed download leaves the
					// old image cached for the next launch.
					universalImageLoaderUtil.imageLoader.getDiskCache().remove(
							startImage1);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			
		} else {
			
			// When neither URL is cached yet, displaying startImage2 means downloading it while
			// startImage1 is fetched too.
			universalImageLoaderUtil.imageLoader.displayImage(startImage2, welcome, universalImageLoaderUtil.optionsAppStartPic);
			
			universalImageLoaderUtil.imageLoader.loadImage(startImage1, universalImageLoaderUtil.optionsAppStartPic, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					universalImageLoaderUtil.imageLoader.getDiskCache().remove(
							startImage2);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}
	
	/**
	 * Writes the bitmap as JPEG into the cache file, scaling each side down to at most 480 by 800
	 * on its own, so the aspect ratio may change. Example: 960x1600 scales by 0.5 and 0.5 to
	 * 480x800; 300x1000 keeps its width (scale 1) and shrinks its height by 0.8 to 800.
	 */
	protected void saveStartImage(Bitmap bitmap) {
		startImage.delete();
		int compressWidth= 480;
		int compressHeight= 800;
		int width = compressWidth;
		int height = compressHeight;
		Matrix matrix = new Matrix();
		if(bitmap.getWidth() <= compressWidth) {
			width = bitmap.getWidth();
		}
		if(bitmap.getHeight() <= compressHeight) {
			height = bitmap.getHeight();
		}
		
        float scaleWidth = ((float) width) / bitmap.getWidth();   
        float scaleHeight = ((float) height) / bitmap.getHeight();  
        // 缩放图片动作   
        matrix.postScale(scaleWidth, scaleHeight);   
        Bitmap bitMapImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),   
                matrix, true);  
		
        try {
			FileOutputStream fos = new FileOutputStream(startImage);
			// Quality 100 keeps the most detail at the cost of file size; an IOException from
			// opening or closing the stream is only printed.
			bitMapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取后台通用文案
	 */
	private void getCopyWritting() {
		// Called only from the base-config handler, so the text request always follows the config
		// reply.
		asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.MSG_COMMON), new MsgCommonResponseHandler());
	}
	
	/**
	 * 获取后台基础配置
	 */
	private void getBaseConfig() {
		asyncHttpClient.get(HttpPath.getInterfaceUrl(HttpPath.BaseConfig), new BaseConfigResponseHandler());
	}
	
	@Override
	protected void onStop() {
		
		// Recycles each image view's drawing-cache bitmap, if present and not yet recycled, and
		// detaches the image so its memory can be freed once the screen is hidden.
		if(welcome.getDrawingCache() != null
				&& ! welcome.getDrawingCache().isRecycled()) {
			welcome.getDrawingCache().recycle(); 
		}
		welcome.setImageBitmap(null);
		
		if (welcome_0.getDrawingCache() != null && !welcome_0.getDrawingCache().isRecycled()) {  
			welcome_0.getDrawingCache().recycle();  
		}  
		
		welcome_0.setImageBitmap(null);
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed so the launch screen cannot be left before it navigates; other keys get
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            return true;
        }else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
	
	/**
	 * Handles the common-text reply; in image mode both outcomes go on to gotoNextPage, so a
	 * failed request does not stop startup.
	 */
	private class MsgCommonResponseHandler extends BaseJsonHttpResponseHandler<MsgCommonResponseModel> {

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable,
				String rawJsonData, MsgCommonResponseModel errorResponse) {
			if (! isWelcomePageInterstitialAdSwitch || !isAllADSwitch) {
				gotoNextPage ();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
				MsgCommonResponseModel response) {
			// Only a zero rescode counts as success; otherwise the stored strings are left as they
			// were.
			if(response.getRescode() == 0) {
				saveCopyWritting(response);
			}
			if (! isWelcomePageInterstitialAdSwitch || !isAllADSwitch) {
				gotoNextPage ();
			}
		}

		@Override
		protected MsgCommonResponseModel parseResponse(String rawJsonData,
				boolean isFailure) throws Throwable {
			ObjectMapper mapper = new ObjectMapper();  
			// Only the first top-level JSON value in the body is read as the model; any later
			// values are ignored.
			return mapper.readValues(new JsonFactory().createParser(rawJsonData),MsgCommonResponseModel.class).next();  
		}
		
		private void saveCopyWritting(MsgCommonResponseModel data){
			// Each key and value of msg is stored as a preference under the same key, overwriting
			// older values; a null msg writes nothing.
			if (data != null && data.getMsg() != null) {
				for (Iterator<Map.Entry<String, String>> it = data.getMsg()
						.entrySet().iterator(); it.hasNext();) {
					Map.Entry<String, String> pairs = it.next();
					
					editor.putString(pairs.getKey(),
							pairs.getValue());
				}
				
				// commit writes synchronously, before navigation is scheduled, so the next screen
				// can read the strings.
				editor.commit();
			}
		}
	}
	
	/**
	 * Handles the base-config reply; on success or failure it chains to getCopyWritting, so
	 * startup always goes on.
	 */
	private class BaseConfigResponseHandler extends BaseJsonHttpResponseHandler<BaseConfigResponseModel> {

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable,
				String rawJsonData, BaseConfigResponseModel errorResponse) {
			getCopyWritting();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse,
				BaseConfigResponseModel baseConfigResponseModel) {
			if (baseConfigResponseModel != null && baseConfigResponseModel.getRescode() == 0) {
				// Each switch is on unless the server sends exactly "0"; a missing (null) field
				// and "1" both turn it on.
				baseConfig.setWelcomePageInterstitialAdSwitch(!"0".equals(baseConfigResponseModel.getWelcomeAdOnoff()));
				baseConfig.setAllADSwitch(!"0".equals(baseConfigResponseModel.getAdOnoff()));
				baseConfig.setSignUpPageEntranceSwitch(!"0".equals(baseConfigResponseModel.getSignupOnff()));
				baseConfig.setAppDownloadPath(baseConfigResponseModel.getDownloadPath());
				
				// The download path is also copied to a separate preference key.
				Preference.SetPreference(getApplicationContext(), "downloadPath", baseConfigResponseModel.getDownloadPath());
			}
			getCopyWritting();
		}

		@Override
		protected BaseConfigResponseModel parseResponse(String rawJsonData,
				boolean isFailure) throws Throwable {
			ObjectMapper mapper = new ObjectMapper();  
			return mapper.readValues(new JsonFactory().createParser(rawJsonData),BaseConfigResponseModel.class).next();
		}
		
	}
	
	/**
	 * Builds the intent for the next screen: MainActivity by default, replaced when the launch
	 * intent's extra matches a known push target.
	 */
	private class GotoNextPageRunnable implements Runnable {

		@Override
		public void run() {
			try {
				Intent intent = new Intent();
				intent.setClass(WelcomeAcitivity.this, MainActivity.class);

				if (getIntent() != null) {
					String packageInfo = getIntent().getStringExtra(
							INTENT_KEY_ACTIVITY_PACKAGEINFO);
					
					// equals is called on the constant, so a null extra matches nothing and
					// MainActivity is kept.
					if(DefaultConfig.PushOpenedActivity.activity_daily_poetry_picture.equals(packageInfo)) {
						intent.setClass(WelcomeAcitivity.this, MainActivity.class);
					} else if(DefaultConfig.PushOpenedActivity.activity_show_video.equals(packageInfo)) {
						intent.setClass(WelcomeAcitivity.this, ShowVideoActivity.class);
					} else if (DefaultConfig.PushOpenedActivity.activity_show_sign_up.equals(packageInfo)) {
						intent.setClass(WelcomeAcitivity.this, BaoMingActivity.class);
					} else if(DefaultConfig.PushOpenedActivity.activity_game_model_choice.equals(packageInfo)) {
						intent.setClass(WelcomeAcitivity.this, GameMainActivity.class);
					} else if(DefaultConfig.PushOpenedActivity.activity_game_standard_model.equals(packageInfo)) {
						intent.setClass(WelcomeAcitivity.this, PlayGameActivity.class);
						intent.putExtra(GameConfig.GAME_MODEL_INTENT_KEY, GameConfig.EnumGameModel.STANDARD_MODEL);
					} else if(DefaultConfig.PushOpenedActivity.activity_game_difficult_model.equals(packageInfo)) {
						intent.setClass(WelcomeAcitivity.this, PlayGameActivity.class);
						intent.putExtra(GameConfig.GAME_MODEL_INTENT_KEY, GameConfig.EnumGameModel.DIFFICULT_MODEL);
					} else if(DefaultConfig.PushOpenedActivity.activity_timing_chanllenges_model_index.equals(packageInfo)) {
						intent.setClass(WelcomeAcitivity.this, TimingChanllengesMainActivity.class);
					} else if(DefaultConfig.PushOpenedActivity.activity_gold_shop.equals(packageInfo)) {
						intent.setClass(WelcomeAcitivity.this, NormalWebViewActivity.class);
						intent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, getString(R.string.activity_giftCenter));
						intent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, "http://gift-shop.example/shop");
					} else if(DefaultConfig.PushOpenedActivity.activity_web_page.equals(packageInfo)) {
						intent.setClass(WelcomeAcitivity.this, NormalWebViewActivity.class);
						// Title and URL are forwarded unchanged from the launch intent.
						intent.putExtra(NormalWebViewActivity.INTENT_KEY_TITLE, getIntent().getStringExtra(NormalWebViewActivity.INTENT_KEY_TITLE));
						intent.putExtra(NormalWebViewActivity.INTENT_KEY_URL, getIntent().getStringExtra(NormalWebViewActivity.INTENT_KEY_URL));
					}
				}
				startActivity(intent);
				// Finishing removes the welcome screen from the back stack.
				finish();
			} catch (Exception e) {
				// If starting the activity fails, a toast reports it and the screen still closes.
				e.printStackTrace();
				Toast.makeText(
						WelcomeAcitivity.this,
						getString(R.string.common_app_start_failed),
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
	
	/**
	 * Schedules navigation after the rest of the minimum display time. Example: 1200 ms after
	 * onCreate the delay is 3000 - 1200 = 1800 ms; after 4500 ms it is -1500, clamped to 0, so
	 * navigation happens at once.
	 */
	private void gotoNextPage () {
		firstInPageSecond = pageShowSecond - (System.currentTimeMillis() - firstInPageSecond);
		firstInPageSecond = firstInPageSecond < 0 ? 0 : firstInPageSecond;
		
		handler.postDelayed(new GotoNextPageRunnable(), firstInPageSecond);
	}
}
