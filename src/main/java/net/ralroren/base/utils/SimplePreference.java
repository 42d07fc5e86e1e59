package net.ralroren.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store of the app over one SharedPreferences file.
 */
public class SimplePreference {

    private static final String PREFERENCE_NAME = "simple_preference";

    private final SharedPreferences preferences;

    private SimplePreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static SimplePreference getPreference(Context context) {
        return new SimplePreference(context);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
