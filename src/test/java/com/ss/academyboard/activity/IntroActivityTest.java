/*
 * Checks IntroActivity's start button. With phone-state and fine-location permissions granted it
 * finishes and starts MainActivity with a USER_SEQ, a push token is logged, and a second start on
 * the same device yields the same USER_SEQ. Without permissions it requests them and stays open.
 * start() is the shared path: click, wait for finishing, check the next intent, return its
 * USER_SEQ.
 */
package com.ss.academyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class IntroActivityTest extends ServerTestBase {

    String start() {
        IntroActivity intro = launch(IntroActivity.class).get();
        intro.onClick00(null);
        waitUntil(() -> intro.isFinishing());
        Intent main = nextStarted(intro);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main.getStringExtra("USER_SEQ");
    }

    @Test
    public void startGetsTheSameUserSeqOnEveryStartOfOneDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        String userSeq = start();
        // The returned user sequence must not be "-1".
        assertFalse("-1".equals(userSeq));
        assertTrue(ShadowLog.getLogsForTag("AcademyBoard").stream().anyMatch(l -> l.msg.startsWith("받아온 PUSH_TOKEN : ")
                && !l.msg.endsWith("null")));
        // A second run on the same device must map to the same user.
        assertEquals(userSeq, start());
    }

    @Test
    public void startWithoutPermissionsAsksForThemAndStays() {
        IntroActivity intro = launch(IntroActivity.class).get();
        intro.onClick00(null);
        assertFalse(intro.isFinishing());
        assertTrue(shadowOf(intro).getLastRequestedPermission().requestedPermissions.length > 0);
        // No DEVICE_HASH log line means the flow stopped before the device was identified.
        assertFalse(ShadowLog.getLogsForTag("AcademyBoard").stream().anyMatch(l -> l.msg.startsWith("생성된 DEVICE_HASH")));
    }
}
