/*
 * Keeps one shared handle to the app's default SharedPreferences and writes or reads typed values
 * through it. Both the instance and the preferences handle are static, so every caller uses the
 * same store. getInstance must first succeed with a non-null context; until then add writes
 * nothing and the getters return their not-found values.
 */
package com.telriza.actresshotpictures.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MySharedPreferences {

    public static MySharedPreferences ourInstance;
    public static SharedPreferences.Editor prefsEditor;
    public static SharedPreferences sharedPreferences;


    /**
     * The first call with a usable context fixes the store, and later calls ignore their argument.
     * A first call with a null context returns null.
     */
    public static MySharedPreferences getInstance(Context context) {
        if (ourInstance == null && context != null && context.getApplicationContext() != null) {
            ourInstance = new MySharedPreferences();
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        }
        return ourInstance;
    }


    /**
     * type chooses the typed put, and any other type string writes nothing. The value arrives as
     * text: "int" with "12a" throws NumberFormatException, and "boolean" stores true only for
     * "true" in any letter case. commit writes synchronously before returning.
     */
    public void add(String key, String value, String type) {
        if (ourInstance != null && sharedPreferences != null) {
            if (type.equals("string")) {
                prefsEditor = sharedPreferences.edit();
                prefsEditor.putString(key, value);
                prefsEditor.commit();
            } else if (type.equals("int")) {
                prefsEditor = sharedPreferences.edit();
                prefsEditor.putInt(key, Integer.parseInt(value));
                prefsEditor.commit();
            } else if (type.equals("long")) {
                prefsEditor = sharedPreferences.edit();
                prefsEditor.putLong(key, Long.valueOf(value));
                prefsEditor.commit();
            } else if (type.equals("boolean")) {
                prefsEditor = sharedPreferences.edit();
                prefsEditor.putBoolean(key, Boolean.valueOf(value));
                prefsEditor.commit();
            }
        }
    }


    /**
     * An absent key gives null rather than "", so callers can tell an unset value from an empty
     * one.
     */
    public String getString(String key) {
        if (ourInstance != null && sharedPreferences != null && sharedPreferences.contains(key)) {
            return sharedPreferences.getString(key, "");
        }
        return null;
    }


    /**
     * An absent key gives -1, so a stored -1 reads the same as no value.
     */
    public int getInt(String key) {
        if (ourInstance != null && sharedPreferences != null && sharedPreferences.contains(key)) {
            return sharedPreferences.getInt(key, 0);
        }
        return -1;
    }


    public boolean getBoolean(String key, Boolean default_value) {
        if (ourInstance != null && sharedPreferences != null && sharedPreferences.contains(key)) {
            return sharedPreferences.getBoolean(key, default_value);
        }
        return default_value;
    }


}
