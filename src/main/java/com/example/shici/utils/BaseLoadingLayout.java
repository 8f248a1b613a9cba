package com.example.shici.utils;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the header (pull down) and footer (pull up) that PullToRefreshBase shows while pulling.
 * A subclass inflates its own layout into itself and follows the pull through the state hooks.
 * mode is PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH or MODE_PULL_UP_TO_REFRESH.
 */
public abstract class BaseLoadingLayout extends FrameLayout {

	public BaseLoadingLayout(Context context, int mode, String releaseLabel, String releaseSubLabel,
							 String pullLabel, String pullSubLabel, String refreshingLabel) {
		super(context);
	}

	/** 下拉/上拉中, 还未到刷新距离 */
	public abstract void pullToRefresh();

	/** 已到刷新距离, 松开即刷新 */
	public abstract void releaseToRefresh();

	/** 正在刷新 */
	public abstract void refreshing();

	/** 刷新结束, 回到初始状态 */
	public abstract void reset();

	public abstract void setPullLabel(String pullLabel);

	public abstract void setReleaseLabel(String releaseLabel);

	public abstract void setRefreshingLabel(String refreshingLabel);

	public abstract void setTextColor(int color);
}
