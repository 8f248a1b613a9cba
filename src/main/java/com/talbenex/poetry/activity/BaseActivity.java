/*
 * Abstract activity base that registers each instance with AppActivityManager on creation and runs
 * five abstract setup hooks in a fixed order. It records the latest lifecycle phase in
 * activityState and hands the instance to the manager's finishActivity on destroy.
 */
package com.talbenex.poetry.activity;

import android.app.Activity;
import android.os.Bundle;

import com.talbenex.poetry.util.AppActivityManager;

public abstract class BaseActivity extends Activity {

	public static final int ACTIVITY_RESUME = 0;
	public static final int ACTIVITY_STOP = 1;
	public static final int ACTIVITY_PAUSE = 2;
	public static final int ACTIVITY_DESTROY = 3;
	
	/**
	 * Holds one of the four ACTIVITY_* constants, written by onResume, onPause, onStop and
	 * onDestroy. Before the first onResume it is 0, which equals ACTIVITY_RESUME, because int
	 * fields default to zero.
	 */
	public int activityState;
	
	private boolean mAllowFullScreen = true;
	public abstract void initView();

	public abstract void initData();

	public abstract void initEvnent();

	public abstract void initContentView();

	public abstract void runSomething();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppActivityManager.getAppActivityManager().addActivity(this);

		// Hooks run in this order, so initView can find views from the layout set by
		// initContentView.
		initContentView();
		initView();
		initData();
		initEvnent();
		runSomething();

	}


	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.activityState = ACTIVITY_RESUME;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		this.activityState = ACTIVITY_STOP;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		this.activityState = ACTIVITY_PAUSE;
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.activityState = ACTIVITY_DESTROY;
		AppActivityManager.getAppActivityManager().finishActivity(this);
	}
}
