/*
 * Gives every caller the app's default shared preferences, so the help and log fragments read one
 * common store.
 */
package com.evvelix.obdii;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {
	public static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
