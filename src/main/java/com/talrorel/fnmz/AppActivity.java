/*
 * Cocos2d-x launcher activity that gets the shared YouAiSDKHelper, initialises it with itself, and
 * forwards each lifecycle, intent, activity result, permission, configuration and key callback to
 * it. Every override except onKeyDown calls the superclass first, so the engine and Android handle
 * the event before the helper does. onKeyDown asks the helper first and falls back to the
 * superclass.
 */
package com.talrorel.fnmz;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velsatec.sdk.YouAiSDKHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: starts the channel SDK through YouAiSDKHelper and hands it the activity's
 * calls.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Set in onCreate; every other callback dereferences it, so the helper is in place before any
     * of them runs.
     */
    private YouAiSDKHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = YouAiSDKHelper.GetInitYouAiSDKHelper();
        // The helper is initialised with this activity before it receives onCreate and the saved
        // state.
        helper.initSDK(this, true);
        helper.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        helper.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        helper.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        helper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        helper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        helper.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuits: when the helper consumes the key, the engine's onKeyDown is never
        // called; otherwise the superclass decides the result.
        return helper.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
