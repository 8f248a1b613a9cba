/*
 * Shows a GDT splash ad and reports its events to a listener supplied by the caller. Every
 * lifecycle method except showAD only resets the load and show statuses to none. While the global
 * ad switch is on, showAD marks the splash as showing and creates the SplashAD in the container;
 * creating it is the only step here that starts the ad.
 */
package com.talbenex.poetry.advertizement;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.talbenex.poetry.config.ADConfig;

public class GDTSplashADAdapter extends SuperADAdapter
{
	private SplashADListener splashADListener;
	
	private SplashAD splashAD;
	
	/**
	 * Shares its name with the inherited public field; this class's own methods use this copy.
	 */
	private ViewGroup adContiner;
	
	public GDTSplashADAdapter(Activity activity, ViewGroup adContiner, SplashADListener splashADListener)
	{
		super(activity, adContiner);
		this.adContiner = adContiner;
		this.splashADListener = splashADListener;
	}
	
	@Override
	public void closeAD()
	{
		aDShowStatus = ADShowStatus.none;
		aDLoadStatus = ADLoadStatus.none;
	}

	@Override
	public void destroyAD()
	{
		aDShowStatus = ADShowStatus.none;
		aDLoadStatus = ADLoadStatus.none;
	}

	@Override
	public void initAD()
	{
		aDShowStatus = ADShowStatus.none;
		aDLoadStatus = ADLoadStatus.none;
	}

	@Override
	public void requestAD()
	{
		aDShowStatus = ADShowStatus.none;
		aDLoadStatus = ADLoadStatus.none;
	}

	@Override
	public void showAD()
	{
		if(baseConfig.isAllADSwitch())
		{
			aDShowStatus = ADShowStatus.showing;
			aDLoadStatus = ADLoadStatus.none;
			splashAD = new SplashAD(activity, adContiner, ADConfig.GDT.AppSplash.appId, ADConfig.GDT.AppSplash.adId, splashADListener);
		}
	}

	@Override
	public boolean isValid()
	{
		return true;
	}

}
