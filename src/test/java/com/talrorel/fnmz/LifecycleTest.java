/*
 * Tests that the game activity passes its lifecycle calls to the U8 framework and stops hearing UC
 * SDK events once it is destroyed, with each test starting from launchAndAccept in the shared
 * base. The first test installs its own U8SDK activity callback, drives the activity, and checks
 * that every forwarded call arrives once and in order. The second posts UC SDK events directly to
 * the registered receivers and compares jsReceived counts before and after destroy.
 */
package com.talrorel.fnmz;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.res.Configuration;

import cn.uc.gamesdk.UCGameSdk;

import com.u8.sdk.ActivityCallbackAdapter;
import com.u8.sdk.U8SDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LifecycleTest extends AppTestBase {

    @Test
    public void activityCallsReachTheChannel() throws Exception {
        launchAndAccept();
        final List<String> calls = new ArrayList<>();
        // This is set after launch, so start-up calls go unrecorded. The stub U8SDK holds only one
        // callback, so this replaces any callback set before it.
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onRestart() {
                calls.add("restart");
            }

            @Override
            public void onResume() {
                calls.add("resume");
            }

            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }

            @Override
            public void onNewIntent(Intent intent) {
                calls.add("newIntent");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                calls.add("result " + requestCode);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                calls.add("permissions " + requestCode);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                calls.add("configuration");
            }
        });
        controller.pause().stop().restart().resume().newIntent(new Intent());
        activity.onActivityResult(3, 0, null);
        activity.onRequestPermissionsResult(4, new String[0], new int[0]);
        activity.onConfigurationChanged(new Configuration());
        // restart() yields "restart" and then "start", since a stopped activity runs onRestart
        // before onStart.
        assertEquals(List.of("pause", "stop", "restart", "start", "resume", "newIntent", "result 3", "permissions 4",
                "configuration"), calls);
    }

    @Test
    public void sdkEventsAfterDestroyNoLongerReachJs() throws Exception {
        launchAndAccept();
        UCGameSdk.defaultSdk().post(23);
        idle();
        assertEquals(1, jsReceived().size());

        // Once the activity is destroyed, neither event 23 again nor event 4 with a sid (the shape
        // the stub's login posts) may add an entry.
        controller.pause().stop().destroy();
        UCGameSdk.defaultSdk().post(23);
        UCGameSdk.defaultSdk().post(4, "sid");
        idle();
        assertEquals(1, jsReceived().size());
    }
}
