/*
 * Places a Google Mobile Ads banner in the given container. initAD replaces the container's
 * children with a new banner view and builds a request. showAD loads that request into the view,
 * while requestAD and closeAD do nothing. showAD and destroyAD use the view without a null check,
 * so both must follow initAD. destroyAD releases the view and empties the container.
 */
package com.talbenex.poetry.advertizement;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talbenex.poetry.config.ADConfig;

public class AdMobBannerAdAdapter extends SuperADAdapter
{

	private AdView adView;
	
	private AdRequest adRequest;
	
	public AdMobBannerAdAdapter(@NonNull Activity activity,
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
		adView.destroy();
		adContiner.removeAllViews();
		adView = null;
		adRequest = null;
	}

	@Override
	public void initAD()
	{
		adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(ADConfig.AdMob.Banner.adId);
		adContiner.removeAllViews();
		adContiner.addView(adView);
		adRequest = new AdRequest.Builder().build();
	}

	@Override
	public void requestAD()
	{
	}

	@Override
	public void showAD()
	{
		adView.loadAd(adRequest);
	}

	@Override
	public boolean isValid()
	{
		return true;
	}

}
