// Stand-in for the U8 framework's U8SDK, a working replacement written from this project's callers.
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.verify.UToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Keeps the game activity, the settings in assets/developer_config.properties, the plug-ins named
 * there, the listener that hears every result, and the channel's activity callback.
 */
public class U8SDK {

    private static final String TAG = "U8SDK";
    private static U8SDK instance;

    private Activity context;
    private SDKParams sdkParams;
    private IU8SDKListener listener;
    private ActivityCallbackAdapter activityCallback;
    private String sdkUserID;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    /**
     * The settings are loaded before the plug-ins are made, since their constructors read them.
     */
    public void init(Activity activity) {
        this.context = activity;
        Properties properties = new Properties();
        try (InputStream in = activity.getAssets().open("developer_config.properties")) {
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "developer_config.properties not loaded", e);
        }
        this.sdkParams = new SDKParams(properties);
        U8User.getInstance().init();
        U8Pay.getInstance().init();
    }

    /**
     * Makes the plug-in whose class name the settings give under key, with the game activity.
     */
    public Object newPlugin(String key) {
        try {
            return Class.forName(sdkParams.getString(key)).getConstructor(Activity.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("plug-in " + key + " not made", e);
        }
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public int getCurrChannel() {
        return Integer.parseInt(sdkParams.getString("U8_Channel"));
    }

    public String getSDKVersionCode() {
        return sdkParams.getString("U8_SDK_VERSION_CODE");
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public void setSDKListener(IU8SDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    /**
     * Stands in for the game server's check of the channel's sid: a non-empty sid gives a
     * successful token derived from it, an empty one a failed token.
     */
    public void onLoginResult(String sid) {
        // Here onAuthResult comes synchronously from a token made locally, before this method
        // returns. U8SDK instead sends the sid to the U8 server in a background task and reports
        // the answer later.
        listener.onLoginResult(sid);
        UToken token;
        if (TextUtils.isEmpty(sid)) {
            token = new UToken();
        } else {
            token = new UToken(sid.hashCode() & Integer.MAX_VALUE, "uc" + sid, "uc_" + sid, MD5Util.md5(sid));
            sdkUserID = token.getSdkUserID();
        }
        listener.onAuthResult(token);
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onSwitchAccount() {
        listener.onSwitchAccount();
    }

    public void onCreate() {
        if (activityCallback != null) activityCallback.onCreate();
    }

    public void onStart() {
        if (activityCallback != null) activityCallback.onStart();
    }

    public void onRestart() {
        if (activityCallback != null) activityCallback.onRestart();
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) activityCallback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) activityCallback.onConfigurationChanged(newConfig);
    }
}
