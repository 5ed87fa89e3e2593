/*
 * Robolectric tests for the agreement dialog shown at launch. Accepting it closes the dialog,
 * sends the activation request and inits the channel SDK, and a later launch shows no dialog.
 * Declining opens an exit prompt over it, and its two links open web dialogs. Each launch resets
 * the SDK singletons through AppTestBase, so anything that carries over to a second launch must be
 * stored outside them.
 */
package com.talrorel.fnmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.u8.sdk.AgreementExitDialog;
import com.u8.sdk.AgreementWebviewDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AgreementTest extends AppTestBase {

    @Test
    public void acceptingActivatesInitsAndIsRemembered() throws Exception {
        launch();
        Dialog agreement = ShadowDialog.getLatestDialog();
        click(agreement, "ok");
        assertFalse(agreement.isShowing());
        // The exact query the activation server received; channel 20, version 1 and empty device
        // fields. The poll waits up to 10 seconds for it.
        assertEquals("deviceNo=&channelID=20&imsi=&version=1&randomNumber",
                activationQueries.poll(10, TimeUnit.SECONDS));
        // The first UCGameSdk log line carries the game id and the landscape orientation that the
        // SDK was inited with.
        assertTrue(ShadowLog.getLogsForTag("UCGameSdk").get(0).msg.contains("gameId=1005 orientation=LANDSCAPE"));
        idle();
        js("{\"msgType\":\"login\"}");
        assertTrue(lastJs().getBoolean("isOK"));

        // Counting shown dialogs before and after a relaunch proves that the second launch opens
        // none, so the acceptance outlived the singleton reset.
        int dialogs = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        js("{\"msgType\":\"login\"}");
        assertTrue(lastJs().getBoolean("isOK"));
    }

    @Test
    public void decliningAsksAgainOverTheAgreement() throws Exception {
        launch();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Declining opens an AgreementExitDialog while the agreement stays showing underneath it.
        click(agreement, "cancel");
        Dialog exitTips = ShadowDialog.getLatestDialog();
        assertTrue(exitTips instanceof AgreementExitDialog);
        assertTrue(agreement.isShowing());

        // The prompt's ok button dismisses only the prompt: the agreement remains, and login is
        // still refused while the agreement is unanswered.
        click(exitTips, "ok");
        assertFalse(exitTips.isShowing());
        assertTrue(agreement.isShowing());
        js("{\"msgType\":\"login\"}");
        assertFalse(lastJs().getBoolean("isOK"));
    }

    @Test
    public void linksOpenTheChannelsPages() throws Exception {
        launch();
        Dialog agreement = ShadowDialog.getLatestDialog();
        click(agreement, "user");
        // The user link opens an AgreementWebviewDialog titled 用户协议 on the channel's agreement URL
        // for channelID=20.
        assertPage("用户协议", "http://sdkserver.example:8080/MySDK/user/getChannelAgreement?channelID=20");
        click(agreement, "privacy");
        assertPage("隐私政策", "http://sdkserver.example:8080/MySDK/user/getChannelPrivacy?channelID=20");
        // The web dialogs open on top, and the agreement is still the first dialog shown.
        assertSame(agreement, ShadowDialog.getShownDialogs().get(0));
    }

    /**
     * Checks the latest dialog's type, its title, and the URL that its WebView last loaded.
     */
    private static void assertPage(String title, String url) {
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof AgreementWebviewDialog);
        assertEquals(title, shadowOf(page).getTitle());
        // The WebView is the first child of the content view because AgreementWebviewDialog passes
        // it to setContentView.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
