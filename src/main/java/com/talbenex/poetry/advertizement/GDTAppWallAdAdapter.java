/*
 * Opens a GDT app wall when shown. initAD enables WebView debugging on KitKat and later, then
 * creates the wall with the configured ids. showAD opens the wall only while the global ad switch
 * in BaseConfig is on. requestAD and closeAD do nothing, and destroyAD only drops the reference,
 * so initAD must run again before another showAD.
 */
package com.talbenex.poetry.advertizement;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qq.e.ads.appwall.APPWall;
import com.talbenex.poetry.config.ADConfig;

public class GDTAppWallAdAdapter extends SuperADAdapter
{
	private APPWall gdtAppwall;
	
	public GDTAppWallAdAdapter(Activity activity, ViewGroup adContiner)
	{
		super(activity, adContiner);
	}

	@Override
	public void initAD()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{
			WebView.setWebContentsDebuggingEnabled(true);
		}
		
		gdtAppwall = new APPWall(activity, ADConfig.GDT.AppWall.appId, ADConfig.GDT.AppWall.adId);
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
			gdtAppwall.doShowAppWall();
		}
	}

	@Override
	public void closeAD()
	{
	}

	@Override
	public void destroyAD()
	{
		gdtAppwall = null;
	}

	@Override
	public boolean isValid()
	{
		return true;
	}
}
