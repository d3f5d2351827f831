package com.ss.academyboard.common;

import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.util.List;

/** Looks up the address of a sample point with the Geocoder, off the UI thread, and logs it. */
public class AddrConvertThread extends Thread {
    static final double LATITUDE = 37.5665, LONGITUDE = 126.9780;
    private final Geocoder geocoder;

    public AddrConvertThread(Geocoder geocoder) {
        this.geocoder = geocoder;
    }

    @Override
    public void run() {
        try {
            List<Address> list = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            for (Address address : list) {
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    Log.d("AcademyBoard", "변환된 주소 : " + address.getAddressLine(i));
                }
            }
        } catch (Exception e) {
            Log.d("AcademyBoard", "주소 변환 중 에러 발생 : " + e);
        }
    }
}
