/*
 * Drives a Google Mobile Ads interstitial for the app-wall slot, reusing the interstitial ad unit
 * id. initAD builds the ad, one request reused for every load, and a listener. requestAD starts a
 * load. showAD shows the ad if it is loaded; otherwise it starts a load and marks the show as
 * planned, so the onAdLoaded callback shows it. Closing the ad resets both statuses and preloads
 * the next one.
 */
package com.talbenex.poetry.advertizement;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talbenex.poetry.config.ADConfig;

public class AdMobAppWallAdAdapter extends SuperADAdapter
{

	private InterstitialAd interstitial;

	private AdRequest adRequest;

	public AdMobAppWallAdAdapter(@NonNull Activity activity,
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
		interstitial = null;
		adRequest = null;
	}

	@Override
	public void initAD()
	{
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(ADConfig.AdMob.Interstitial.adId);

		adRequest = new AdRequest.Builder().build();

		// The listener keeps the shared status fields in step: a close clears them and preloads,
		// and a load marks the ad loaded and carries out any pending show.
		interstitial.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
				AdMobAppWallAdAdapter.this.aDLoadStatus = ADLoadStatus.none;
				AdMobAppWallAdAdapter.this.aDShowStatus = ADShowStatus.none;
				AdMobAppWallAdAdapter.this.requestAD();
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
				AdMobAppWallAdAdapter.this.aDLoadStatus = ADLoadStatus.loaded;
				if (ADShowStatus.planToShow.equals(AdMobAppWallAdAdapter.this.aDShowStatus))
				{
					AdMobAppWallAdAdapter.this.showAD();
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
				// Set right after requestAD; the SDK load completes later, so onAdLoaded still
				// finds planToShow here.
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
