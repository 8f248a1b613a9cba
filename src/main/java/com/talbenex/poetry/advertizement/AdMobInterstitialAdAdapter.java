/*
 * Shows a Google Mobile Ads interstitial and tracks its progress in the shared load and show
 * status fields. initAD must run first: it creates the ad, one request reused for every load, and
 * a listener. showAD shows a loaded ad directly. Otherwise it starts a load and marks the show as
 * planned, and the onAdLoaded callback then shows it. After the user closes the ad, both statuses
 * are reset and the next ad is preloaded.
 */
package com.talbenex.poetry.advertizement;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talbenex.poetry.config.ADConfig;

public class AdMobInterstitialAdAdapter extends SuperADAdapter
{

	private InterstitialAd interstitial;

	private AdRequest adRequest;
	
	public AdMobInterstitialAdAdapter(@NonNull Activity activity,
			@NonNull ViewGroup adContiner)
	{
		super(activity, adContiner);
	}
	
	@Override
	public void closeAD()
	{
	}

	@Override
	public void destroyAD()
	{
		// After this, initAD must run again before requestAD; showAD alone checks for null and
		// then does nothing.
		interstitial = null;
		adRequest = null;
	}

	@Override
	public void initAD()
	{
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(ADConfig.AdMob.Interstitial.adId);
		
		adRequest = new AdRequest.Builder().build();
		
		interstitial.setAdListener(new AdListener() 
		{ 
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
				AdMobInterstitialAdAdapter.this.aDLoadStatus = ADLoadStatus.none;
				AdMobInterstitialAdAdapter.this.aDShowStatus = ADShowStatus.none;
				// Preloading here lets the next showAD usually find an ad ready instead of waiting
				// for a load.
				AdMobInterstitialAdAdapter.this.requestAD();
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLeftApplication()
			{
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				AdMobInterstitialAdAdapter.this.aDLoadStatus = ADLoadStatus.loaded;
				if(ADShowStatus.planToShow.equals(AdMobInterstitialAdAdapter.this.aDShowStatus))
				{
					AdMobInterstitialAdAdapter.this.showAD();
				}
			}

			@Override
			public void onAdOpened()
			{
				super.onAdOpened();
			}
        });
	}

	@Override
	public void requestAD()
	{
		aDLoadStatus = ADLoadStatus.loadding;
		interstitial.loadAd(adRequest);
	}

	@Override
	public void showAD()
	{
		if (interstitial != null)
		{
			if (interstitial.isLoaded())
			{
				aDShowStatus = ADShowStatus.showing;
				interstitial.show();
			}
			else
			{
				requestAD();
				aDShowStatus = ADShowStatus.planToShow;
			}
		}
	}

	@Override
	public boolean isValid()
	{
		return true;
	}

}
