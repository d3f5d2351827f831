/*
 * Reads the device's last known location once, in the constructor, from the GPS provider and then
 * the network provider if GPS had none, and keeps it for the getters without asking for updates
 * later. Callers check isGetLocation before trusting the coordinates, and can call
 * showSettingsAlert to offer the system location settings when no fix was found.
 */
package com.ss.academyboard.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/** The device's last known location, from GPS first, then from the network. */
public class GpsInfo {
    private final Context context;
    private Location location;

    public GpsInfo(Context context) {
        this.context = context;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getLastKnownLocation returns null when a provider has no cached fix, which is what
            // sends the lookup on to the network provider.
            location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            // Without the location permission the call throws SecurityException, and the object
            // then acts as having no fix.
            location = null;
        }
    }

    public boolean isGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // With no fix both getters return 0, a real coordinate, so only isGetLocation tells the
        // two cases apart.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("위치 정보 설정")
                .setMessage("위치 정보를 사용할 수 없습니다. 설정 화면으로 이동하시겠습니까?")
                .setPositiveButton("설정", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings from the context given to the
                        // constructor.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
