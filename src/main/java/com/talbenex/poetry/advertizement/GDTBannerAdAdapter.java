/*
 * Places a GDT banner in the given container. initAD creates a banner with a close button and a
 * refresh setting of 30, and makes it the container's only child. showAD starts loading only while
 * the global ad switch is on. destroyAD destroys the banner and empties the container. Neither
 * showAD nor destroyAD checks for null, so initAD must run before either.
 */
package com.talbenex.poetry.advertizement;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.talbenex.poetry.config.ADConfig;

public class GDTBannerAdAdapter extends SuperADAdapter
{
	private BannerView bannerAD;
	
	public GDTBannerAdAdapter(@NonNull Activity activity, @NonNull ViewGroup adContiner)
	{
		super(activity, adContiner);
	}

	@Override
	public void initAD()
	{
		this.bannerAD = new BannerView(activity, ADSize.BANNER, ADConfig.GDT.Banner.appId, ADConfig.GDT.Banner.adId);
		this.bannerAD.setShowClose(true);
		this.bannerAD.setRefresh(30);
		this.adContiner.removeAllViews();
		this.adContiner.addView(this.bannerAD);
	}
	
	@Override
	public void requestAD()
	{
	}
	
	@Override
	public void showAD()
	{
		if (baseConfig.isAllADSwitch())
		{
			bannerAD.loadAD();
		}
	}

	@Override
	public void closeAD()
	{
	}

	@Override
	public void destroyAD()
	{
		bannerAD.destroy();
		bannerAD = null;
		adContiner.removeAllViews();
	}

	@Override
	public boolean isValid()
	{
		return true;
	}
}
