/*
 * Wraps SharedPreferences behind one shared instance whose typed get and put methods each open the
 * file named by the static prefName. getInstanceFor switches that name between the lock and normal
 * files. The switch applies to every later call through any reference, including getInstance,
 * until it is switched again. Callers that care which file they use should therefore call
 * getInstanceFor right before reading or writing. Writes use apply, so they are committed
 * asynchronously.
 */
package com.cyrilio.timecorona.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    /**
     * Static and shared by all callers; it starts as the normal file, so getInstance alone targets
     * that file until getInstanceFor picks the lock file.
     */
    private static String prefName = "time_corona";

    private static PreferenceHelper instance;

    public static PreferenceHelper getInstance() {
        // The whole check runs under the class lock, so concurrent first calls create a single
        // instance.
        synchronized (PreferenceHelper.class) {
            if (null == instance) {
                instance = new PreferenceHelper();
            }
        }
        return instance;
    }

    public static PreferenceHelper getInstanceFor(boolean isLock) {
        if (isLock) {
            prefName = "time_corona_lock";
        } else {
            prefName = "time_corona";
        }

        return getInstance();
    }


    private String getPrefName() {
        return prefName;
    }

    public void putBoolean(Context context, String key, boolean val) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    public boolean getBoolean(Context context, String key, boolean defVal) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defVal);
    }

    public void putString(Context context, String key, String val) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public String getString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        // A missing key returns an empty string, not null, so callers cannot tell it apart from a
        // stored empty value.
        return preferences.getString(key, "");
    }

    public void putInt(Context context, String key, int val) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public int getInt(Context context, String key, int defVal) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        return preferences.getInt(key, defVal);
    }

    public void putFloat(Context context, String key, float val) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, val);
        editor.apply();
    }

    public float getFloat(Context context, String key, float defVal) {
        SharedPreferences preferences = context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
        return preferences.getFloat(key, defVal);
    }
}
