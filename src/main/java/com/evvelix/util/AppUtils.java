package com.evvelix.util;

import android.content.Context;

/**
 * Small helpers shared by the app's libraries.
 */
public final class AppUtils {
    private static boolean splashShown;

    /** True on the first call in the app's process, so a running app comes back without a wait. */
    public static synchronized boolean shouldShowSplash(Context context) {
        boolean first = !splashShown;
        splashShown = true;
        return first;
    }
}
