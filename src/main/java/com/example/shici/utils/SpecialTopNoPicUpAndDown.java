/*
 * Provides a static pull-to-refresh header: it inflates the special no-picture up-and-down layout
 * into itself and overrides each state and label callback with an empty body. Labels given to the
 * constructor are handed only to BaseLoadingLayout and are never drawn by this class.
 */
package com.example.shici.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talbenex.poetry.R;

public class SpecialTopNoPicUpAndDown extends BaseLoadingLayout {

	static final int DEFAULT_ROTATION_ANIMATION_DURATION = 150;

	public SpecialTopNoPicUpAndDown(Context context, int mode, String releaseLabel, String releaseSubLabel,
								 String pullLabel, String pullSubLabel, String refreshingLabel) {
		super(context,mode,releaseLabel,releaseSubLabel,pullLabel,pullSubLabel,refreshingLabel);
		// With this as the parent, inflate adds the layout directly to the header, so the local
		// variable goes unused.
		ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_special_nopic_up_down,
				this);
	}

	/**
	 * This callback and every override after it is empty, so text and colour updates have no
	 * visible effect.
	 */
	@Override
	public void setPullLabel(String pullLabel) {
		
	}
	

	@Override
	public void refreshing() {
		
	}

	@Override
	public void releaseToRefresh() {
		
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void setRefreshingLabel(String refreshingLabel) {
		
	}

	@Override
	public void setReleaseLabel(String releaseLabel) {
		
	}

	@Override
	public void pullToRefresh() {
		
	}

	@Override
	public void setTextColor(int color) {
		
	}
	
	
}
