/*
 * Tests NearAcdmActivity's map of nearby academies. With a GPS fix planted in the shadow
 * LocationManager it waits for markers, checks that a resume neither adds a second map view nor
 * starts request threads, checks marker order, and opens an academy from a marker's balloon. With
 * no fix the activity shows the alert titled as in GpsInfo.showSettingsAlert.
 */
package com.ss.academyboard.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;

import com.ss.academyboard.R;

import net.daum.mf.map.api.MapPOIItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class NearAcdmActivityTest extends ServerTestBase {

    @Test
    public void markersOfNearAcademiesNearestFirstAndABalloonOpensOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5665);
        here.setLongitude(126.9780);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is set as the last known GPS location, which GpsInfo reads first.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ActivityController<NearAcdmActivity> controller = launch(NearAcdmActivity.class, "USER_SEQ", "3");
        NearAcdmActivity near = controller.get();
        // Markers come from an asynchronous request, so the test polls for them before and after
        // the resume.
        waitUntil(() -> near.mapView.getPOIItems().length > 0);
        long threads = volleyThreads();
        controller.pause().resume();
        waitUntil(() -> near.mapView.getPOIItems().length > 0);
        // The map container must still hold one child, so resuming did not add a second map.
        assertEquals(1, ((ViewGroup) near.findViewById(R.id.map_view)).getChildCount());
        assertEquals(threads, volleyThreads());
        MapPOIItem[] items = near.mapView.getPOIItems();
        // Marker tags are the academy numbers; the test expects 1, 2, 5, 3, 4 for this fix,
        // nearest first.
        assertArrayEquals(new int[]{1, 2, 5, 3, 4}, Arrays.stream(items).mapToInt(MapPOIItem::getTag).toArray());
        // The fourth and fifth markers must sit at different points.
        assertNotEquals(items[3].getMapPoint(), items[4].getMapPoint());

        // Touching the balloon of the fourth marker, academy 3, must open its info screen.
        near.onCalloutBalloonOfPOIItemTouched(near.mapView, items[3]);
        Intent info = nextStarted(near);
        assertEquals(AcdmInfoActivity.class.getName(), info.getComponent().getClassName());
        // ACDM_SEQ is sent here as an Integer, unlike the String USER_SEQ.
        assertEquals(3, info.getExtras().get("ACDM_SEQ"));
        assertEquals("3", info.getStringExtra("USER_SEQ"));
    }

    @Test
    public void withoutALocationTheSettingsAlertShows() {
        // No location was planted in this test, so the alert must show at launch.
        launch(NearAcdmActivity.class, "USER_SEQ", "3");
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && "위치 정보 설정".contentEquals(shadowOf((AlertDialog) d).getTitle())));
    }
}
