// Stand-in for the U8 framework's LocalStorage: values kept in SharedPreferences.
package com.u8.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorage {

    private final SharedPreferences preferences;

    private LocalStorage(Context context) {
        preferences = context.getSharedPreferences("u8_local_storage", Context.MODE_PRIVATE);
    }

    public static LocalStorage getInstance(Context context) {
        return new LocalStorage(context);
    }

    /** 0 when key was never stored. */
    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }
}
