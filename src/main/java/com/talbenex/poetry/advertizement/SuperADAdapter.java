/*
 * Base class for every ad adapter. It holds the activity, the container the ad is placed in, a
 * BaseConfig built from the activity, and the two status fields that subclasses and their SDK
 * callbacks update. Subclasses implement the six abstract lifecycle methods.
 */
package com.talbenex.poetry.advertizement;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.talbenex.poetry.config.BaseConfig;

public abstract class SuperADAdapter
{
	BaseConfig baseConfig;
	
	public Activity activity;
	
	public ViewGroup adContiner;
	
	public SuperADAdapter(@NonNull Activity activity, ViewGroup adContiner)
	{
		this.activity = activity;
		this.adContiner = adContiner;
		this.baseConfig = new BaseConfig(activity);
	}
	
	public abstract void initAD();
	
	public abstract void requestAD();
	
	public abstract void showAD();
	
	public abstract void closeAD();
	
	public abstract void destroyAD();
	
	public abstract boolean isValid();
	
	/**
	 * 广告的显示状态
	 * none：未显示
	 * planToShow：计划显示
	 * showing：正在显示的状态
	 */	
	public enum ADShowStatus
	{
		none, 
		planToShow,
		showing
	}
	
	/**
	 * 广告的加载状态
	 */
	public enum ADLoadStatus
	{
		none, 
		loadding,
		loaded
	}
	
	/**
	 * Null until a subclass assigns it; subclasses call equals on the enum constant, so a null
	 * status simply compares as not equal.
	 */
	public ADLoadStatus aDLoadStatus;
	
	public ADShowStatus aDShowStatus;
}
