package com.evvelix.splashscreen;

/**
 * The splash settings an app implements and registers through SplashManager.
 */
public interface SplashSettings extends SplashListener {
}
