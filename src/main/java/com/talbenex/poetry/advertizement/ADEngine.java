/*
 * Picks one concrete ad adapter from the ad type and the device locale, then forwards the
 * lifecycle calls to it. The constructor chooses GDT adapters when the locale country is CN and
 * AdMob adapters otherwise, and marks the engine valid only if an adapter was created and reports
 * itself valid. Each public lifecycle method does nothing when the engine is invalid, so callers
 * need not check for a missing adapter. initAD must come before requestAD or showAD, because the
 * adapters create their ad objects there.
 */
package com.talbenex.poetry.advertizement;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.talbenex.poetry.config.ADConfig.AdType;

public class ADEngine
{
	private Activity activity;
	
	private SuperADAdapter adAdapter;
	
	private boolean isValid = true;
	
	public ADEngine(@NonNull Activity activity, @NonNull AdType adType, ViewGroup adContiner)
	{
		this.activity = activity;
		
		if(adType != null)
		{
			if(isChinese())
			{
				if(AdType.banner.equals(adType))
				{
					adAdapter = new GDTBannerAdAdapter(activity, adContiner);
				}
				else if(AdType.interstitial.equals(adType))
				{
					adAdapter = new GDTInterstitialAdAdapter(activity, adContiner);
				}
				else if(AdType.appWall.equals(adType))
				{
					adAdapter = new GDTAppWallAdAdapter(activity, adContiner);
				}
			}
			else
			{
				if(AdType.banner.equals(adType))
				{
					adAdapter = new AdMobBannerAdAdapter(activity, adContiner);
				}
				else if(AdType.interstitial.equals(adType))
				{
					adAdapter = new AdMobInterstitialAdAdapter(activity, adContiner);
				}
				else if(AdType.appWall.equals(adType))
				{
					adAdapter = new AdMobAppWallAdAdapter(activity, adContiner);
				}
			}
		}
		
		if(adAdapter != null && adAdapter.isValid())
		{
			isValid = true;
		}
		else
		{
			isValid = false;
		}
	}
	
	public void closeAD()
	{
		if(isValid())
		{
			adAdapter.closeAD();
		}
	}
	
	public void destroyAD()
	{
		if(isValid())
		{
			adAdapter.destroyAD();
		}
	}
	
	public void initAD()
	{
		if(isValid())
		{
			adAdapter.initAD();
		}
	}
	
	public void requestAD()
	{
		if(isValid())
		{
			adAdapter.requestAD();
		}
	}
	
	public void showAD()
	{
		if(isValid())
		{
			adAdapter.showAD();
		}
	}
	
	private boolean isChinese()
	{
		try
		{
			// Any failure while reading the locale is logged and treated as a non-CN country,
			// which selects AdMob.
			return activity.getResources().getConfiguration().locale.getCountry().equals("CN");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public boolean isValid()
	{
		return isValid;
	}
	
	
}
