package com.evvelix.obdii;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.evvelix.base.app.ClassLookup;
import com.evvelix.logging.Logger;
import com.evvelix.filemanager.FileManagerListener;
import com.evvelix.filemanager.FileManagerSettings;
import com.evvelix.splashscreen.SplashListener;
import com.evvelix.splashscreen.SplashManager;

/** Main application class to handle lifecycle, config, etc. */
public class OBDIICommanderApplication extends Application implements ClassLookup, HelpPageSource {

	/** TRUE if this app was built as a release. */
	public static final boolean releaseBuild = "release"
			.equalsIgnoreCase("debug");
	/** TRUE if this app was built as a debug release. */
	public static final boolean debugBuild = !releaseBuild;

	private final String logTag = OBDIICommanderApplication.class.getName();

	/** The application context. */
	static Context appContext = null;
	/** TRUE for the first call to {@link #shouldClearCache()}. */
	private boolean firstRun = true;

	Class nextActivityClass = null;

	/** TRUE to hide the advanced settings rows. */
	static boolean hideAdvancedSettings = releaseBuild;

	@Override
	final public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	final public void onCreate() {
		super.onCreate();

		// Until onCreate runs, appContext is null, so getAppContext returns null before this
		// point.
		appContext = getApplicationContext();

		if (debugBuild) {
			Logger.setReleaseMode(false);
		} else {
			Logger.setReleaseMode(true);
		}
		Logger.log(logTag, "onCreate");

		// The field initializers below run at construction, so both listeners already exist when
		// they are registered here.
		SplashManager.setListener(splashListener);
		FileManagerSettings.setListener(fileManagerListener);
		FileManagerSettings.setCreateEnabled(true);
		FileManagerSettings.setDuplicateEnabled(true);
		FileManagerSettings.setRenameEnabled(true);
		FileManagerSettings.setDeleteEnabled(true);
	}

	/** A context for the application */
	public static Context getAppContext() {
		// Returns null if called before onCreate.
		return OBDIICommanderApplication.appContext;
	}

	@Override
	final public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	final public void onTerminate() {
		super.onTerminate();
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Class getSupportedClass(Object type) {
		// Reports no class for any type.
		return null;
	}

	@Override
	public void onPrepare() {

	}

	/** Returns TRUE only on the first call. */
	@Override
	public boolean shouldClearCache() {
		// Reads and then clears the flag, so every call after the first returns false.
		final boolean ret = firstRun;
		firstRun = false;
		return ret;
	}

	private SplashListener splashListener = new SplashConfig(this);

	private FileManagerListener fileManagerListener = new FileManagerConfig(this);

	@Override
	public String getHelpUrl() {
		return "file:///android_asset/help/index.html";
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Class getHelperClass(Object type) {
		return null;
	}
}
