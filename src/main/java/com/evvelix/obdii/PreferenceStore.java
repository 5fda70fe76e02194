package com.evvelix.obdii;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * A thin wrapper around the SharedPreferences singleton.
 * 
 */
class PreferenceStore {

  /**
   * Returns the selected protocol.
   * 
   * @param context the Android context to use when accessing the SharedPreferences.
   * @return the protocol (index into the protocol table).  The default value is 0.
   */
  public static int getProtocol(Context context) {
    // Stays 0 when no preferences object is returned, so callers always get an index they can
    // range-check against their list.
    int result = 0;

    // Every accessor here uses the app's default preferences file, so these keys share one
    // namespace with any other code using that file.
    SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences (context);
    
    if (prefs != null) {
      // This key string is the stored identity. It must match the literal in setProtocol exactly,
      // and renaming it leaves saved values behind so the getter returns 0.
      result = prefs.getInt("com.evvelix.obdii.obdiiProtocol", 0);
    }
    
    return result;
  }
  
  /**
   * Stores a new protocol value in the SharedPreferences singleton.
   * 
   * @param context the Android context to use when accessing the SharedPreferences.
   * @param value the new protocol value.
   */
  public static void setProtocol(Context context, int value) {
    // Written under the same key that getProtocol reads; the two literals must stay identical.
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      
      if (editor != null) {
        editor.putInt("com.evvelix.obdii.obdiiProtocol", value);
        // commit() writes synchronously and its result is discarded, so a failed write is silent
        // and the old value remains. SettingsFragment calls the setters from onPause, so each one
        // costs a disk write on the UI thread.
        editor.commit();
      }
    }
  }
  
  /**
   * Sets the "hex-dump-enabled" indicator.  Can be retrieved later with a call to {@link #isHexDumpEnabled(Context)}.
   * 
   * @param context the Android context to use when accessing the SharedPreferences.
   * @param value true to enable hex-dumps, false to disable them.
   */
  public static void setHexDumpEnabled(Context context, boolean value) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();

      if (editor != null) {
        // Unlike the protocol and location keys, this key has no package prefix. It must match the
        // literal in isHexDumpEnabled.
        editor.putBoolean("hexDumpEnabled", value);
        editor.commit();
      }
    }
  }

  /**
   * Returns the selected location provider.
   *
   * @param context the Android context to use when accessing the SharedPreferences.
   * @return the location provider index into the list of available location providers.  The default value is 0.
   */
  public static int getLocationProvider(Context context) {
    int result = 0;

    SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences (context);

    if (prefs != null) {
      // This key uses a different prefix than the protocol key. Both prefixes are part of stored
      // data, so changing either drops existing settings.
      result = prefs.getInt("com.evvelix.elm327.locationProvider", 0);
    }

    return result;
  }

  /**
   * Stores a new location provider value in the SharedPreferences singleton.
   *
   * @param context the Android context to use when accessing the SharedPreferences.
   * @param value the new location value.
   */
  public static void setLocationProvider(Context context, int value) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();

      if (editor != null) {
        // Stores a list position, not a provider name, so reordering the provider list changes
        // what a saved index selects.
        editor.putInt("com.evvelix.elm327.locationProvider", value);
        editor.commit();
      }
    }
  }

  /**
   * Sets the "test-mode-enabled" indicator.  Can be retrieved later with a call to {@link #isTestModeEnabled(Context)}.
   * 
   * @param context the Android context to use when accessing the SharedPreferences.
   * @param value true to enable test mode, false to disable it.
   */
  public static void setTestModeEnabled(Context context, boolean value) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();

      if (editor != null) {
        editor.putBoolean("testModeEnabled", value);
        editor.commit();
      }
    }
  }

  /**
   * Sets the "show-verbose-enabled" indicator.  Can be retrieved later with a call to {@link #isShowVerboseEnabled(Context)}.
   *
   * @param context the Android context to use when accessing the SharedPreferences.
   * @param value true to enable verbose logging, false to disable it.
   */
  public static void setShowVerboseEnabled(Context context, boolean value) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();

      if (editor != null) {
        editor.putBoolean("showVerboseEnabled", value);
        // Each setter commits on its own, so saving every setting costs one write per value.
        editor.commit();
      }
    }
  }

  /**
   * Returns the "hex-dump-enabled" indicator.
   *
   * @param context the Android context to use when accessing the SharedPreferences.
   * @return true if hex-dumps are enabled, false otherwise.  The default value is false.
   */
  public static boolean isHexDumpEnabled(Context context) {
    boolean result = false;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    
    if (prefs != null) {
      // getBoolean throws ClassCastException if a non-boolean was ever stored under this key.
      // false comes back only when the key is absent.
      result = prefs.getBoolean("hexDumpEnabled", false);
    }

    return result;
  }

  /**
   * Sets the "show-debug-enabled" indicator.  Can be retrieved later with a call to {@link #isShowDebugEnabled(Context)}.
   *
   * @param context the Android context to use when accessing the SharedPreferences.
   * @param value true to enable debug logging, false to disable it.
   */
  public static void setShowDebugEnabled(Context context, boolean value) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();

      if (editor != null) {
        editor.putBoolean("showDebugEnabled", value);
        editor.commit();
      }
    }
  }

  /**
   * Returns the "test-mode-enabled" indicator.
   *
   * @param context the Android context to use when accessing the SharedPreferences.
   * @return true if test mode is enabled, false otherwise.  The default value is false.
   */
  public static boolean isTestModeEnabled(Context context) {
    boolean result = false;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    
    if (prefs != null) {
      result = prefs.getBoolean("testModeEnabled", false);
    }
    
    return result;
  }

  /**
   * Sets the "show-info-enabled" indicator.  Can be retrieved later with a call to {@link #isShowInfoEnabled(Context)}.
   *
   * @param context the Android context to use when accessing the SharedPreferences.
   * @param value true to enable info logging, false to disable it.
   */
  public static void setShowInfoEnabled(Context context, boolean value) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();

      if (editor != null) {
        editor.putBoolean("showInfoEnabled", value);
        editor.commit();
      }
    }
  }

  /**
   * Returns the "show-verbose-enabled" indicator.
   *
   * @param context the Android context to use when accessing the SharedPreferences.
   * @return true if verbose logging is enabled, false otherwise.  The default value is false.
   */
  public static boolean isShowVerboseEnabled(Context context) {
    boolean result = false;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      result = prefs.getBoolean("showVerboseEnabled", false);
    }

    return result;
  }

  /**
   * Sets the "show-warning-enabled" indicator.  Can be retrieved later with a call to {@link #isShowWarningEnabled(Context)}.
   *
   * @param context the Android context to use when accessing the SharedPreferences.
   * @param value true to enable warning logging, false to disable it.
   */
  public static void setShowWarningEnabled(Context context, boolean value) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();

      if (editor != null) {
        editor.putBoolean("showWarningEnabled", value);
        editor.commit();
      }
    }
  }

  /**
   * Returns the "show-debug-enabled" indicator.
   *
   * @param context the Android context to use when accessing the SharedPreferences.
   * @return true if debug mode is enabled, false otherwise.  The default value is false.
   */
  public static boolean isShowDebugEnabled(Context context) {
    boolean result = false;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      // A missing key reads as false, so every indicator starts off until its setter has run once.
      result = prefs.getBoolean("showDebugEnabled", false);
    }

    return result;
  }

  /**
   * Sets the "show-error-enabled" indicator.  Can be retrieved later with a call to {@link #isShowErrorEnabled(Context)}.
   *
   * @param context the Android context to use when accessing the SharedPreferences.
   * @param value true to enable error logging, false to disable it.
   */
  public static void setShowErrorEnabled(Context context, boolean value) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();

      if (editor != null) {
        editor.putBoolean("showErrorEnabled", value);
        editor.commit();
      }
    }
  }

  /**
   * Returns the "show-info-enabled" indicator.
   *
   * @param context the Android context to use when accessing the SharedPreferences.
   * @return true if info mode is enabled, false otherwise.  The default value is false.
   */
  public static boolean isShowInfoEnabled(Context context) {
    boolean result = false;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      result = prefs.getBoolean("showInfoEnabled", false);
    }

    return result;
  }

  /**
   * Returns the "show-warning-enabled" indicator.
   *
   * @param context the Android context to use when accessing the SharedPreferences.
   * @return true if warning mode is enabled, false otherwise.  The default value is false.
   */
  public static boolean isShowWarningEnabled(Context context) {
    boolean result = false;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      result = prefs.getBoolean("showWarningEnabled", false);
    }

    return result;
  }

  /**
   * Returns the "show-error-enabled" indicator.
   *
   * @param context the Android context to use when accessing the SharedPreferences.
   * @return true if error mode is enabled, false otherwise.  The default value is false.
   */
  public static boolean isShowErrorEnabled(Context context) {
    boolean result = false;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    if (prefs != null) {
      result = prefs.getBoolean("showErrorEnabled", false);
    }

    return result;
  }


}
