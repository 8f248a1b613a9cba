/*
 * First-run guide screen that pages through one GuideFragment per entry in GuideFragment.iconArray
 * and highlights the matching dot in a row of indicator images. The enter button appears only when
 * the selected index is the last index counted by the separate GuidViewPagerAdapter. Leaving by
 * the enter button, the back key or any pause stores the app version name under GUIDE_APP_VERSION
 * and finishes the activity. runSomething reads that version name once, after the pager has been
 * built.
 */
package com.talbenex.poetry.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.message.PushAgent;
import com.talbenex.poetry.R;
import com.talbenex.poetry.activity.fragment.GuideFragment;
import com.talbenex.poetry.adapter.GuidViewPagerAdapter;
import com.talbenex.poetry.config.DefaultSharedPreferenceConfig;

import java.util.ArrayList;

public class GuideActivity extends FragmentActivity {
	private Context context;

	private ViewPager vp_guid;
	private ImageView iv_bg;
	private GuidViewPagerAdapter guidViewPagerAdapter;
	private String log_tag = "show_guid";
	private Button bt_guide_enter;
	private LinearLayout ll_guide_indicator;
	private ImageView[] ivIndicator;

	private GuideOnPageChangeListener guideOnPageChangeListener;
	private OnViewClickListener onViewClickListener = new OnViewClickListener();

	private SharedPreferences defaultSharedPreferences;
	private SharedPreferences.Editor editor;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private String versionName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; views are looked up only afterwards, in
		// initView.
		setContentView(R.layout.activity_guide);

		super.onCreate(savedInstanceState);
		context = this;

		PushAgent.getInstance(context).onAppStart();

		initView();
		initData();
		setOnClickListener();
		runSomething();
	}

	private void initView() {
		vp_guid = (ViewPager) findViewById(R.id.vp_guid);
		bt_guide_enter = (Button) findViewById(R.id.bt_guide_enter);
		// Stays hidden until onPageSelected reaches the last page; INVISIBLE keeps the button's
		// space in the layout.
		bt_guide_enter.setVisibility(View.INVISIBLE);
		ll_guide_indicator = (LinearLayout) findViewById(R.id.ll_guide_indicator);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
	}

	private void initGuideFragment() {
		// Each fragment gets its index, so fragment i stands for guide page i.
		for (int i = 0; i < GuideFragment.iconArray.length; ++i) {
			GuideFragment gf = new GuideFragment();
			gf.setGuidePosition(i);
			fragmentList.add(gf);
		}
	}

	private void initData() {
		initGuideFragment();

		guideOnPageChangeListener = new GuideOnPageChangeListener();

		// This adapter is never set on the pager. It supplies only the count in onPageSelected and
		// the resource release in onDestroy.
		guidViewPagerAdapter = new GuidViewPagerAdapter(context);

		// The dots are the existing children of ll_guide_indicator, so their number comes from the
		// layout, not from the fragment count. Every child must be an ImageView or the cast fails.
		ivIndicator = new ImageView[ll_guide_indicator.getChildCount()];

		for (int i = 0; i < ll_guide_indicator.getChildCount(); ++i)
			ivIndicator[i] = (ImageView) ll_guide_indicator.getChildAt(i);

		defaultSharedPreferences = DefaultSharedPreferenceConfig.getDefaultSharedPreferences(getApplicationContext());
		editor = defaultSharedPreferences.edit();

		vp_guid.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		// The listener is not called for the initial page 0, so the dots keep their layout images
		// until the first page change.
		vp_guid.setOnPageChangeListener(guideOnPageChangeListener);

	}

	private void setOnClickListener() {
		bt_guide_enter.setOnClickListener(onViewClickListener);
	}

	private void runSomething() {
		// 获取当前版本名称
		try {
			// A NameNotFoundException leaves the name empty, and jumpToHomePage then saves
			// nothing.
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}
	}

	/**
	 * Runs from the enter button, the back key and onPause, so it can run more than once. Each run
	 * with a non-empty version rewrites the same key; commit writes synchronously.
	 */
	private void jumpToHomePage() {
		// 保存当前版本名称
		if (!TextUtils.isEmpty(versionName)) {
			editor.putString(DefaultSharedPreferenceConfig.GUIDE_APP_VERSION, versionName);
			editor.commit();
		}
		finish();
	}

	private class GuideOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// For example, with a count of 4, selecting page 3 shows the button, and moving back
			// to page 2 hides it again.
			if (position == guidViewPagerAdapter.getCount() - 1)
				bt_guide_enter.setVisibility(View.VISIBLE);
			else if (bt_guide_enter.getVisibility() == View.VISIBLE)
				bt_guide_enter.setVisibility(View.INVISIBLE);

			showGuideIndicator(position);
		}

	}

	public void showGuideIndicator(int position) {
		// Positions outside the dot array are ignored, so pages beyond the dot count leave every
		// dot unchanged.
		if (ivIndicator.length > 0 && position > -1 && position < ivIndicator.length) {
			for (int i = 0; i < ivIndicator.length; ++i) {
				if (i == position)
					ivIndicator[i].setImageResource(R.drawable.icon_guide_sign_1);
				else
					ivIndicator[i].setImageResource(R.drawable.icon_guide_sign_0);
			}
		}
	}

	private class OnViewClickListener implements View.OnClickListener {

		Intent intent;

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.bt_guide_enter:
				jumpToHomePage();
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		// The try block makes sure an exception while freeing the background bitmap still lets
		// super.onDestroy run.
		guidViewPagerAdapter.destoryResource();
		try {
			if (iv_bg != null && iv_bg.getDrawingCache() != null && !iv_bg.getDrawingCache().isRecycled()) {
				iv_bg.getDrawingCache().recycle();
			}
			iv_bg.setImageBitmap(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause, including the app going to the background, saves the version and closes the
		// guide.
		jumpToHomePage();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			jumpToHomePage();

		}
		// Consumes every key by returning true; only a BACK key-down leaves the guide.
		return true;
	}

	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragments built in initGuideFragment instead of creating one for each
			// position.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

}
