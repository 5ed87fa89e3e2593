/*
 * Implements the U8 application listener with all three proxy hooks (create, attach base context,
 * configuration change) left empty, so none of them does anything.
 */
package com.velsatec.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.u8.sdk.IApplicationListener;

public class SDKApplication implements IApplicationListener {

    @Override
    public void onProxyCreate() {

    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }
}
