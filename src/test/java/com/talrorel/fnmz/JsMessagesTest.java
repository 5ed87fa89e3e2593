/*
 * Robolectric tests of the messages JS sends to the native bridge and the answers sent back. They
 * cover login before and after SDK init, failure events from UCGameSdk, escaping of answers, game
 * id lookup, payment, logout, account switching, role data, the clipboard, toasts and the back
 * key. Each test sends messages with js, posts SDK events through UCGameSdk.defaultSdk().post, and
 * checks JS answers or tagged log lines in ShadowLog.
 */
package com.talrorel.fnmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.uc.gamesdk.UCGameSdk;

import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.U8SDK;
import com.velsatec.sdk.YouAiSDKHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class JsMessagesTest extends AppTestBase {

    private static final String LOGIN = "{\"msgType\":\"login\"}";

    @Test
    public void loginFailsBeforeInitThenReplaysTheCachedLogin() throws Exception {
        launch();
        js(LOGIN);
        // Before the agreement is accepted, the login answer has isOK false.
        assertFalse(lastJs().getBoolean("isOK"));

        // Accepting inits the SDK, and the next login succeeds.
        click(ShadowDialog.getLatestDialog(), "ok");
        idle();
        js(LOGIN);
        JSONObject first = lastJs();
        assertTrue(first.getBoolean("isOK"));
        js(LOGIN);
        // A second login returns the identical answer, and U8SDK logs only one sid= line, so the
        // first login result is reused rather than obtained again.
        assertEquals(first.toString(), lastJs().toString());
        assertEquals(1, ShadowLog.getLogsForTag("U8SDK").stream().filter(i -> i.msg.startsWith("sid=")).count());
    }

    @Test
    public void failedLoginOrTokenTellsJsAndLoginGoesBackToTheSdk() throws Exception {
        launchAndAccept();
        // Event 5 with a message produces exactly a failed login answer; idle lets the posted
        // answer run before it is read.
        UCGameSdk.defaultSdk().post(5, "login canceled");
        idle();
        assertEquals("{\"msgType\":\"login\",\"isOK\":false}", lastJs().toString());

        // Event 4 with an empty string leaves a failed login as JS's latest answer.
        UCGameSdk.defaultSdk().post(4, "");
        assertFalse(lastJs().getBoolean("isOK"));

        // After these failures, a login message from JS still succeeds.
        js(LOGIN);
        assertTrue(lastJs().getBoolean("isOK"));
    }

    @Test
    public void loginAnswerKeepsQuotesInsideTheJsString() throws Exception {
        launchAndAccept();
        // The name a'b\c becomes loginName uc_a'b\c, which JSON writes as uc_a'b\\c and the
        // single-quoted script then writes as uc_a\'b\\\\c; decoding must give the name back.
        UCGameSdk.defaultSdk().post(4, "a'b\\c");
        String script = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").get(0).msg;
        assertTrue(script, script.contains("\"loginName\":\"uc_a\\'b\\\\\\\\c\""));
        assertEquals("uc_a'b\\c", lastJs().getString("loginName"));
    }

    @Test
    public void gameIdComesFromActivityElseApplicationMetaData() throws Exception {
        launchAndAccept();
        PackageManager pm = activity.getPackageManager();
        ActivityInfo info = pm.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        // With the activity's meta-data removed, the game id must come from the application's
        // ZTY_GAME_ID, here 7.
        info.metaData = null;
        shadowOf(pm).addOrUpdateActivity(info);
        ApplicationInfo app = shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        app.metaData = new Bundle();
        app.metaData.putInt("ZTY_GAME_ID", 7);
        js(LOGIN);
        assertEquals(7, lastJs().getInt("game_id"));

        // With neither source of meta-data, the login answer has no game_id key at all.
        app.metaData = null;
        js(LOGIN);
        assertFalse(lastJs().has("game_id"));
    }

    @Test
    public void payHandsTheOrderToTheBillingService() throws Exception {
        launchAndAccept();
        js(LOGIN);
        // An order of 600 is sent as amount 600.00, with the order id, the extension as sign, MD5
        // as sign type, and the SDK user id as the account.
        js(order("600"));
        String pay = ShadowLog.getLogsForTag("UCGameSdk").get(1).msg;
        for (String param : new String[] {"amount=600.00", "cpOrderId=o-1", "sign=ext-sign", "signType=MD5",
                "accountId=" + U8SDK.getInstance().getSDKUserID()}) {
            assertTrue(pay, pay.contains(param));
        }
        // The account id is the uc-prefixed SDK user id.
        assertTrue(U8SDK.getInstance().getSDKUserID().startsWith("uc"));
        // The order callback is logged with the amount in two-decimal form and the unpaid way.
        assertTrue(ShadowLog.getLogsForTag("U8SDK").stream().anyMatch(
                i -> i.msg.equals("callback orderInfo = 'orderId':'o-1''orderAmount':'600.00''payWay':'0''payWayName':'unpaid'")));

        // Neither an amount of 6.5 nor an order without serverName reaches UCGameSdk, whose log
        // keeps only the init line and the first payment.
        js(order("6.5"));
        js(order("600").replace("\"serverName\":\"s1\",", ""));
        assertEquals(2, ShadowLog.getLogsForTag("UCGameSdk").size());
    }

    /**
     * Builds a full pay message; only orderMoney varies, and callers may strip fields with
     * replace.
     */
    private static String order(String money) {
        return "{\"msgType\":\"pay\",\"serverId\":\"1\",\"serverName\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"n\","
                + "\"roleLevel\":\"3\",\"roleVipLevel\":\"0\",\"orderMoney\":\"" + money + "\",\"orderId\":\"o-1\","
                + "\"productName\":\"gold\",\"productId\":\"p1\",\"rotio\":10,\"buyNum\":1,\"coinNum\":60,"
                + "\"vip\":\"0\",\"extension\":\"ext-sign\"}";
    }

    @Test
    public void logoutTellsJsAndDropsTheCachedLogin() throws Exception {
        launchAndAccept();
        js(LOGIN);
        String userId = lastJs().getString("userId");
        js("{\"msgType\":\"loginOut\"}");
        // Logout answers with exactly loginOut and isOK true, and writes one U8Analytics log line.
        assertEquals("{\"msgType\":\"loginOut\",\"isOK\":true}", lastJs().toString());
        assertEquals(1, ShadowLog.getLogsForTag("U8Analytics").size());

        // The next login gets a new userId, so the kept login was dropped.
        js(LOGIN);
        assertNotEquals(userId, lastJs().getString("userId"));
    }

    @Test
    public void switchAccountLogsOutAndInAndTheSdksRequestSendsJsToTheMenu() throws Exception {
        launchAndAccept();
        js(LOGIN);
        String userId = lastJs().getString("userId");
        js("{\"msgType\":\"switchAccount\"}");
        // Switching adds two answers after the first login: loginOut at index 1, then a successful
        // login with a new userId at index 2.
        List<JSONObject> received = jsReceived();
        assertEquals("loginOut", received.get(1).getString("msgType"));
        assertTrue(received.get(2).getBoolean("isOK"));
        assertNotEquals(userId, received.get(2).getString("userId"));

        // Event 23 sends toMenuLoginOut to JS, and a following login succeeds, making five answers
        // in all: login, loginOut, login, toMenuLoginOut, login.
        UCGameSdk.defaultSdk().post(23);
        idle();
        assertEquals("toMenuLoginOut", lastJs().getString("msgType"));
        js(LOGIN);
        assertEquals("login", lastJs().getString("msgType"));
        assertEquals(5, jsReceived().size());

        userId = lastJs().getString("userId");
        // Reads U8SDK's private listener by reflection so that onSwitchAccount can be called
        // directly.
        Field listener = U8SDK.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((IU8SDKListener) listener.get(U8SDK.getInstance())).onSwitchAccount("other");
        idle();
        assertEquals("toMenuLoginOut", lastJs().getString("msgType"));
        js(LOGIN);
        // That call also sends toMenuLoginOut, and the next login has a new userId.
        assertNotEquals(userId, lastJs().getString("userId"));
    }

    @Test
    public void roleDataReachesTheChannelByType() throws Exception {
        launchAndAccept();
        js("{\"msgType\":\"submitData\",\"submitDataType\":\"createRole\"}");
        // createRole stores LONG_ROLE_CTIME in the registerInfo preferences.
        assertTrue(activity.getSharedPreferences("registerInfo", Context.MODE_PRIVATE).contains("LONG_ROLE_CTIME"));
        js("{\"msgType\":\"submitData\",\"submitDataType\":\"enterServer\"}");
        js("{\"msgType\":\"submitData\",\"submitDataType\":\"levelUp\"}");
        List<String> types = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("U8SDK")) {
            // Keeps only U8SDK lines of the form dataType=N without commas, which skips other
            // lines that mention dataType.
            if (item.msg.startsWith("dataType=") && !item.msg.contains(",")) {
                types.add(item.msg);
            }
        }
        // createRole, enterServer and levelUp arrive as types 2, 3 and 4, in the order they were
        // sent.
        assertEquals(List.of("dataType=2", "dataType=3", "dataType=4"), types);
    }

    @Test
    public void copyContentFillsTheClipboardOnlyWithContent() throws Exception {
        launch();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Runs without accepting the agreement; without content the clipboard stays empty, and
        // with content the text becomes the clip's first item.
        js("{\"msgType\":\"copyContent\"}");
        assertNull(clipboard.getPrimaryClip());
        js("{\"msgType\":\"copyContent\",\"content\":\"邀请码 42\"}");
        assertEquals("邀请码 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void showTipShowsAToast() throws Exception {
        launch();
        // showTip shows its tips text as a toast, also without accepting the agreement.
        js("{\"msgType\":\"showTip\",\"tips\":\"网络异常\"}");
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyGoesToTheChannelsExit() throws Exception {
        launchAndAccept();
        final List<String> exits = new ArrayList<>();
        // Subscribes to SDK event 16 and keeps each message it carries.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(new SDKEventReceiver() {
            @Subscribe(event = 16)
            private void onExitCanceled(String msg) {
                exits.add(msg);
            }
        });
        // A key other than back is not consumed and raises no event.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(exits.isEmpty());
        // The back key is consumed; after idling, exactly one event 16 has arrived and the
        // activity is not finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertEquals(1, exits.size());
        assertFalse(activity.isFinishing());
    }
}
