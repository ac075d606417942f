/*
 * Each getInstance call builds a new wrapper over the SharedPreferences file of that name, opened
 * in MODE_PRIVATE. The get methods return either the stored value or the default the caller
 * passes.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具，put/clear返回Editor，由调用者apply
 */
public class PreferencesUtils {
    private final SharedPreferences mPreferences;

    private PreferencesUtils(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context, String name) {
        return new PreferencesUtils(context, name);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /**
     * Each put or clear call runs edit() again, so puts made through separate calls sit on
     * separate editors and each needs its own apply. To save several values together, chain
     * further puts on the returned editor.
     */
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return mPreferences.edit().putBoolean(key, value);
    }

    public SharedPreferences.Editor putString(String key, String value) {
        return mPreferences.edit().putString(key, value);
    }

    public SharedPreferences.Editor clear() {
        return mPreferences.edit().clear();
    }
}
