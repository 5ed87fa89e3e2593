/*
 * Base for the app's Robolectric tests. Each test gets a local HTTP server that records activation
 * queries, and launches AppActivity after clearing static singletons by reflection. Tests drive
 * the app through dialog clicks, main-looper idling and JS messages sent to the bridge. Answers to
 * JS are read back from the Cocos2dxJavascriptJavaBridge log tag, so the tests depend on the
 * bridge logging each script it runs.
 */
package com.talrorel.fnmz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.u8.sdk.ActivationUtils;
import com.velsatec.sdk.YouAiSDKHelper;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a new process would, with the activation request pointed at a local server,
 * and reads what reached JS from the Cocos2d-x bridge's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Prefix of each logged script; jsReceived strips this prefix and the script's last two
     * characters to reach the quoted JSON.
     */
    private static final String JS_CALL = "window.globalCallByNativeWithInfo('";

    /**
     * The server thread fills it and tests read it with a timeout, so it is a blocking queue.
     */
    protected final BlockingQueue<String> activationQueries = new LinkedBlockingQueue<>();
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets a 200 reply with no body; the query is queued only after the exchange
        // closes, so the client has its response before a test can see the query.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            activationQueries.add(exchange.getRequestURI().getRawQuery());
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stopped after each test, so the next test gets a new server on a new port.
        server.stop(0);
    }

    /** Launches AppActivity in a fresh process: no singleton is left from an earlier launch. */
    protected AppActivity launch() throws Exception {
        // Each singleton is reset by setting its static field to null; each listed class must
        // declare the field, or getDeclaredField throws and the launch fails.
        clear(YouAiSDKHelper.class, "mYouAiSDKHelper");
        for (String name : new String[] {"com.u8.sdk.U8SDK", "com.u8.sdk.plugin.U8User", "com.u8.sdk.plugin.U8Pay",
                "com.u8.sdk.AliSDK", "com.u8.sdk.ActivationUtils", "cn.uc.gamesdk.UCGameSdk"}) {
            clear(Class.forName(name), "instance");
        }
        // This must follow the reset, because getInstance now builds a fresh instance and a URL
        // set on the old one would be lost.
        ActivationUtils.getInstance().URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/MySDK/active/doactiveV2";
        // setup runs create, start, resume and visible, so the agreement dialog is already showing
        // when launch returns.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * Works only on static fields, since null is passed as the target object.
     */
    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Launches the app and accepts the agreement, so the SDK is inited. */
    protected AppActivity launchAndAccept() throws Exception {
        launch();
        // Assumes the latest dialog is the agreement, as on a first launch; idle runs the
        // main-thread work that accepting queued.
        click(ShadowDialog.getLatestDialog(), "ok");
        idle();
        return activity;
    }

    protected void click(Dialog dialog, String id) {
        // Looks up the view by its id name in the app package; an unknown name gives 0,
        // findViewById returns null, and performClick throws.
        View view = dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
        view.performClick();
    }

    protected static void idle() {
        // Runs every task queued on the paused main looper, including posted callbacks that
        // deliver answers to JS.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends JS's message to the bridge and lets the posted work run. */
    protected static void js(String message) {
        // Calls the bridge entry point as JS would, on the test thread.
        YouAiSDKHelper.GetInitYouAiSDKHelper().beCallByJsWithInfo(message);
        idle();
    }

    /** Every message that reached JS, in order, read back from its single-quoted JS string. */
    protected static List<JSONObject> jsReceived() throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            // The quoted part is unescaped below; e.g. {"k":"a\'b"} becomes {"k":"a'b"}, and \\\\
            // becomes \\, which JSON then reads as one backslash.
            String quoted = item.msg.substring(JS_CALL.length(), item.msg.length() - 2);
            StringBuilder json = new StringBuilder();
            for (int i = 0; i < quoted.length(); i++) {
                char c = quoted.charAt(i);
                // A backslash escapes the next character, which is kept as it is.
                json.append(c == '\\' ? quoted.charAt(++i) : c);
            }
            messages.add(new JSONObject(json.toString()));
        }
        return messages;
    }

    protected static JSONObject lastJs() throws Exception {
        List<JSONObject> messages = jsReceived();
        // Throws when nothing has reached JS yet, since index -1 is out of range.
        return messages.get(messages.size() - 1);
    }
}
