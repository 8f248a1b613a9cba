/*
 * Runs a GDT interstitial as a small state machine over the shared load and show status fields.
 * requestAD discards the current ad and loads a new one. showAD shows a loaded ad; otherwise it
 * marks the show as planned and, if nothing is loading yet, starts a load. The inner listener
 * completes the cycle: a received ad carries out a planned show, a failure resets both statuses,
 * and a close rebuilds the ad and loads the next one.
 */
package com.talbenex.poetry.advertizement;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.talbenex.poetry.config.ADConfig;

public class GDTInterstitialAdAdapter extends SuperADAdapter
{
	private InterstitialAD interstitialAd;
	
	private OnInterstitialAdListener onInterstitialAdListener = new OnInterstitialAdListener();
	
	public GDTInterstitialAdAdapter(Activity activity, ViewGroup adContiner)
	{
		super(activity, adContiner);
	}

	@Override
	public void initAD()
	{
		this.interstitialAd = new InterstitialAD(activity, ADConfig.GDT.Interstitial.appId, ADConfig.GDT.Interstitial.adId);
		this.interstitialAd.setADListener(onInterstitialAdListener);
		aDShowStatus = ADShowStatus.none;
		aDLoadStatus = ADLoadStatus.none;
	}
	
	@Override
	public void requestAD()
	{
		this.interstitialAd.destory();
		aDShowStatus = ADShowStatus.none;
		aDLoadStatus = ADLoadStatus.loadding;
		this.interstitialAd.loadAD();
	}
	
	@Override
	public void showAD()
	{
		if(baseConfig.isAllADSwitch())
		{
			if(ADLoadStatus.loaded.equals(aDLoadStatus))
			{
				aDShowStatus = ADShowStatus.showing;
				interstitialAd.show();
			}
			else if(ADLoadStatus.loadding.equals(aDLoadStatus))
			{
				// A load is already in progress, so only the intent is recorded; onADReceive will
				// call showAD when the ad arrives.
				aDShowStatus = ADShowStatus.planToShow;
			}
			else
			{
				aDShowStatus = ADShowStatus.planToShow;
				interstitialAd.loadAD();
			}
		}
	}

	@Override
	public void closeAD()
	{
		interstitialAd.closePopupWindow();
		aDShowStatus = ADShowStatus.none;
		aDLoadStatus = ADLoadStatus.loadding;
		interstitialAd.loadAD();
	}

	@Override
	public void destroyAD()
	{
		// Only an ad that is currently on screen has a popup to close.
		if(ADShowStatus.showing.equals(aDShowStatus))
		{
			interstitialAd.closePopupWindow();
		}
		interstitialAd.destory();
		interstitialAd = null;
		aDShowStatus = ADShowStatus.none;
		aDLoadStatus = ADLoadStatus.none;
	}

	@Override
	public boolean isValid()
	{
		return true;
	}
	
	private class OnInterstitialAdListener extends AbstractInterstitialADListener
	{
		@Override
		public void onADReceive()
		{
			aDLoadStatus = ADLoadStatus.loaded;
			if(ADShowStatus.planToShow.equals(aDShowStatus))
			{
				showAD();
			}
		}
		
		@Override
		public void onNoAD(int errorCode)
		{
			aDShowStatus = ADShowStatus.none;
			aDLoadStatus = ADLoadStatus.none;
		}
		
		@Override
		public void onADClosed()
		{
			// initAD creates a fresh ad and resets both statuses to none before requestAD starts
			// loading it.
			initAD();
			requestAD();
		}
	}
}
