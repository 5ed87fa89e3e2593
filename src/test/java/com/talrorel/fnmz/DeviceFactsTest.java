/*
 * Robolectric tests for the device and app facts that the SDK reports, the device id and digit
 * helpers in ActivationUtils, the channel number, and PrivacyDialog's page and buttons. Network
 * types are varied by replacing the active NetworkInfo on the shadow ConnectivityManager and
 * asking DevicesUtils.checkNet again.
 */
package com.talrorel.fnmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.mirevik.devices.DevicesUtils;
import com.u8.sdk.ActivationUtils;
import com.u8.sdk.PrivacyDialog;
import com.velsatec.sdk.YouAiSDKHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DeviceFactsTest extends AppTestBase {

    @Test
    public void appInfoAndDeviceFacts() throws Exception {
        launch();
        // initAppCustomInfo returns a JSON string; under Robolectric its device string is expected
        // to be empty.
        JSONObject info = new JSONObject(YouAiSDKHelper.GetInitYouAiSDKHelper().initAppCustomInfo());
        assertEquals("com.talrorel.fnmz", info.getString("pkName"));
        assertEquals(Build.MODEL, info.getString("deviceModel"));
        assertEquals(Build.VERSION.RELEASE, info.getString("systemVersion"));
        assertEquals("", info.getString("deviceString"));

        assertEquals(Build.MODEL, DevicesUtils.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, DevicesUtils.getSystemVersion());
        assertNotNull(DevicesUtils.getDeviceMacAddress(activity));
        // Robolectric's defaults give the language en, and the default network gives true and
        // NETWORK_TYPE_EDGE.
        assertEquals("en", DevicesUtils.getLanguage(activity));
        assertNotNull(DevicesUtils.getLocalIpAddress());
        assertEquals("true", DevicesUtils.getNetWorkState(activity));
        assertEquals("NETWORK_TYPE_EDGE", DevicesUtils.checkNet(activity));

        // Mobile networks report the subtype's name, while Wi-Fi reports TYPE_WIFI whatever the
        // subtype.
        assertEquals("NETWORK_TYPE_HSPA", checkNet(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA));
        assertEquals("NETWORK_TYPE_LTE", checkNet(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals("TYPE_WIFI", checkNet(ConnectivityManager.TYPE_WIFI, 0));
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, checkNet reports GET_NET_TYPE_ERROR and the network state turns
        // false.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("GET_NET_TYPE_ERROR", DevicesUtils.checkNet(activity));
        assertEquals("false", DevicesUtils.getNetWorkState(activity));
    }

    /**
     * Installs a connected, available network of the given type and subtype, then returns
     * checkNet's answer; the network stays installed for later calls in the test.
     */
    private String checkNet(int type, int subtype) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
        return DevicesUtils.checkNet(activity);
    }

    @Test
    public void deviceIdIsMadeOnceFromDistinctDigits() throws Exception {
        launch();
        // A second call must return the same id, so the id is made once and kept; it must have 8
        // or 9 digits.
        String deviceId = ActivationUtils.getInstance().getNewDeviceID(activity);
        assertEquals(deviceId, ActivationUtils.getInstance().getNewDeviceID(activity));
        assertTrue(deviceId.matches("[0-9]{8,9}"));
        // getNo(4) must give at most four characters, none of them repeated.
        String digits = ActivationUtils.getInstance().getNo(4);
        assertTrue(digits.length() <= 4 && digits.chars().distinct().count() == digits.length());
    }

    @Test
    public void channelComesFromTheSettings() throws Exception {
        launch();
        // Channel 20, matching the channelID in the activation query.
        assertEquals(20, YouAiSDKHelper.GetInitYouAiSDKHelper().getCurrChannel());
    }

    @Test
    public void privacyDialogShowsItsPageAndButtonsCallTheListeners() throws Exception {
        launch();
        // Built directly rather than through the app's flow, so its buttons run only the listeners
        // set here.
        PrivacyDialog dialog = new PrivacyDialog(activity, "http://sdkserver.example/privacy");
        final List<String> clicks = new ArrayList<>();
        dialog.setOkListener(v -> clicks.add("ok"));
        dialog.setCancelListener(v -> clicks.add("cancel"));
        dialog.show();
        WebView webView = dialog.findViewById(id("webView"));
        assertEquals("http://sdkserver.example/privacy", shadowOf(webView).getLastLoadedUrl());
        // button1 runs the ok listener and button2 the cancel listener, and neither click closes
        // the dialog.
        click(dialog, "button1");
        click(dialog, "button2");
        assertEquals(List.of("ok", "cancel"), clicks);
        assertTrue(dialog.isShowing());
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
