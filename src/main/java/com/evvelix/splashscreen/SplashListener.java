package com.evvelix.splashscreen;

/**
 * What the splash screen asks of the app: its look, its length and where it goes next.
 */
public interface SplashListener {
    boolean isSkippable();

    int getBackgroundColor();

    int getImageResource();

    int getDurationMillis();

    Class getMainActivityClass();

    /** A class to open instead of the main one, or null. */
    Class getNextActivityClass();
}
