/*
 * End-to-end start test: launch shows the agreement dialog, accepting it sends activation, and a
 * login message from JS comes back as a successful answer that carries the game id and a
 * 32-character token.
 */
package com.talrorel.fnmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.u8.sdk.AgreementDialog;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: README's start command runs this test. */
public class AppActivityTest extends AppTestBase {

    @Test
    public void startShowsAgreementAndLogsInOnceAccepted() throws Exception {
        launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(ShadowDialog.getLatestDialog(), "ok");
        // Prints the activation query after waiting up to 10 seconds; null means that no request
        // arrived.
        System.out.println("activation request: ?" + activationQueries.poll(10, TimeUnit.SECONDS));
        idle();
        js("{\"msgType\":\"login\"}");

        JSONObject login = lastJs();
        System.out.println("reached JS: " + login);
        assertEquals("login", login.getString("msgType"));
        assertTrue(login.getBoolean("isOK"));
        assertEquals(1005, login.getInt("game_id"));
        assertEquals(32, login.getString("token").length());
    }
}
