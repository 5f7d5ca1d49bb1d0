/*
 * Wraps one SharedPreferences file chosen by init; getInstance returns null until init has run.
 * Writes go through apply, so they are asynchronous. The generic getters return every stored type
 * as text, while getInt and getBoolean read typed values.
 */
package com.example.fansonlib.utils.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.fansonlib.base.StringUtils;

/**
 * 说明：键值对缓存工具（SharedPreferences）
 */
public class SharedPrefUtils {

    private static SharedPrefUtils sInstance;

    private final SharedPreferences prefs;

    private SharedPrefUtils(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(SharedPrefConfig config) {
        // Needs StringUtils.getContext() to be ready; MODE_PRIVATE keeps the file to this app.
        // Calling init again replaces the instance.
        sInstance = new SharedPrefUtils(StringUtils.getContext()
                .getSharedPreferences(config.getFileName(), Context.MODE_PRIVATE));
    }

    public static SharedPrefUtils getInstance() {
        return sInstance;
    }

    /**
     * 按值的类型保存
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // Picks the typed setter from the runtime type. Any other type, such as Double or String,
        // is stored as text: 1.5d becomes "1.5". A null value puts a null string, which
        // SharedPreferences treats as removing the key.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply returns at once and reports no failure.
        editor.apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * 任意类型的值，以文字返回；没有时为 null
     */
    public String getValue(String key) {
        // Reading through getAll works for any stored type: int 5 gives "5" and true gives "true".
        Object value = prefs.getAll().get(key);
        return value == null ? null : value.toString();
    }

    public String get(String key) {
        return getValue(key);
    }

    public String get(String key, String defValue) {
        String value = getValue(key);
        return value == null ? defValue : value;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return get(key, defValue);
    }

    public int getInt(String key, int defValue) {
        // Throws ClassCastException if the key holds a value that is not an int, for example one
        // stored as text by put.
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Every key is removed in one editor and committed by a single apply.
     */
    public void remove(String... keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
