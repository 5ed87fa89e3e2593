// Stand-in for the U8 framework's U8Analytics, a plain stand-in for the analytics service: it only logs.
package com.u8.sdk.plugin;

import android.util.Log;

public class U8Analytics {

    private static U8Analytics instance;

    public static U8Analytics getInstance() {
        if (instance == null) {
            instance = new U8Analytics();
        }
        return instance;
    }

    public void logout() {
        Log.d("U8Analytics", "logout");
    }
}
