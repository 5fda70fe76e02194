/*
 * Splash screen settings: a white screen with the splash image that can't be skipped. It shows for
 * 4000 ms when AppUtils.shouldShowSplash allows it and for 0 ms otherwise, and
 * OBDIICommanderActivity is the main activity.
 */
package com.evvelix.obdii;

import android.graphics.Color;

import com.evvelix.splashscreen.SplashSettings;
import com.evvelix.util.AppUtils;

class SplashConfig implements SplashSettings
{
	final OBDIICommanderApplication application;

	SplashConfig(OBDIICommanderApplication application)
	{this.application=application;}

	@Override
	public boolean isSkippable()
	{return false;}

	@Override
	public int getBackgroundColor()
	{return Color.WHITE;}

	@Override
	public int getImageResource()
	{return R.drawable.splash2016;}

	@Override
	public int getDurationMillis()
	{return AppUtils.shouldShowSplash(application)?4000:0;}

	@Override
	public Class getMainActivityClass()
	{return OBDIICommanderActivity.class;}

	@Override
	public Class getNextActivityClass()
	{
		// Reads the application's nextActivityClass and clears it, so a requested target is
		// returned once and later calls get null.
		Class rv=application.nextActivityClass;
		application.nextActivityClass=null;
		return rv;
	}
}
