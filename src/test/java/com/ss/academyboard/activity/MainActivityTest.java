/*
 * Tests MainActivity's menu, its address lookup and the push setting under Robolectric. The menu
 * test pairs each button id with the screen it should start and checks that USER_SEQ passes on;
 * the fourth button and the back key show dialogs instead. OneAddressGeocoder stands in for
 * Geocoder in one test, so the lookup gets a fixed answer that echoes the coordinates asked for.
 * The push test turns on the first preference in SettingsActivity, then checks that a new
 * MainActivity logs the stored true.
 */
package com.ss.academyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;

import com.ss.academyboard.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MainActivityTest extends ServerTestBase {

    @Test
    public void menuOpensEachScreenWithTheUserAndTheDialogs() {
        MainActivity main = launch(MainActivity.class, "USER_SEQ", "7").get();
        // buttons and screens are parallel arrays: index i pairs a menu button with the activity
        // it must start.
        int[] buttons = {R.id.layoutBtn1, R.id.layoutBtn2, R.id.layoutBtn4};
        Class<?>[] screens = {MyAcdmActivity.class, SearchAcdmActivity.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent next = nextStarted(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("7", next.getStringExtra("USER_SEQ"));
        }
        // The third button starts nothing; it only shows a not-ready dialog.
        main.findViewById(R.id.layoutBtn3).performClick();
        assertEquals("서비스 준비 중입니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Back shows a dialog whose negative button opens a browser view intent to a fixed link,
        // checked after the looper runs the click.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://developer.example/moreapplink.php", browser.getDataString());
    }

    /** A geocoder that knows one address, for every Geocoder the app creates. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Replaces Geocoder.getFromLocation; writing the coordinates into the address line lets
         * the log show which point was asked about.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.KOREA);
            address.setAddressLine(0, "서울특별시 중구 세종대로 110 (" + latitude + ", " + longitude + ")");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void addressLookupLogsTheGeocodersAddress() {
        MainActivity main = launch(MainActivity.class, "USER_SEQ", "7").get();
        main.onClick00(null);
        // The lookup logs asynchronously, so the test polls; only the prefix is matched, so the
        // exact coordinates do not matter.
        waitUntil(() -> ShadowLog.getLogsForTag("AcademyBoard").stream()
                .anyMatch(l -> l.msg.contains("서울특별시 중구 세종대로 110 (")));
    }

    @Test
    public void pushSwitchIsTheValueMainActivityReads() {
        SettingsActivity settings = launch(SettingsActivity.class, "USER_SEQ", "7").get();
        ListView list = settings.getListView();
        // populateItems makes the ListView create its rows, so getChildAt(0) exists for the click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // After the click the first preference stores true under notifications_new_message.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("notifications_new_message", false));
        // Clearing the log leaves only what the new MainActivity writes for the match below.
        ShadowLog.clear();
        launch(MainActivity.class, "USER_SEQ", "7");
        assertTrue(ShadowLog.getLogsForTag("AcademyBoard").stream()
                .anyMatch(l -> l.msg.equals("푸시 수신여부 설정해놓은 값 : true")));
    }
}
