package com.evvelix.splashscreen;

/**
 * Holds the listener that the splash activity reads its settings from.
 */
public final class SplashManager {
    private static SplashListener listener;

    public static void setListener(SplashListener splashListener) {
        listener = splashListener;
    }

    public static SplashListener getListener() {
        return listener;
    }
}
