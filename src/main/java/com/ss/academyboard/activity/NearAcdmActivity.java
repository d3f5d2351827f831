/*
 * Shows a map of academies near the device's current position. On each resume it reads USER_SEQ,
 * attaches a new MapView to the map_view container and stores the GPS position in
 * nowLatitude/nowLongitude. Once the map reports that it is initialized, the code centers on that
 * position, draws two rings around it and requests nearby academies, adding one marker per result
 * tagged with its ACDM_SEQ. Touching a marker's callout opens the academy info screen and closes
 * this one. onPause removes the map again, so every resume builds a fresh map.
 */
package com.ss.academyboard.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ss.academyboard.R;
import com.ss.academyboard.common.AppInfo;
import com.ss.academyboard.common.GpsInfo;

import java.util.HashMap;
import java.util.Map;

import net.daum.mf.map.api.CameraUpdateFactory;
import net.daum.mf.map.api.MapCircle;
import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapPointBounds;
import net.daum.mf.map.api.MapView;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearAcdmActivity extends AppCompatActivity implements MapView.MapViewEventListener, MapView.POIItemEventListener, MapView.OpenAPIKeyAuthenticationResultListener {

    MapView mapView;
    /** This screen's one request queue, stopped when the screen is destroyed. */
    RequestQueue requestQueue;

    String userSeq="-1";
    /**
     * These stay 0 until GPS gives a fix, and they keep their old values when a later resume gets
     * no fix; the map is centered on whatever they hold.
     */
    double nowLatitude=0, nowLongitude=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_acdm);
        requestQueue = Volley.newRequestQueue(this);

        setTitle("내 주변 학원");
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onResume(){
        // Read again on every resume, with the same precondition as the other screens: a missing
        // USER_SEQ extra makes toString throw.
        userSeq = getIntent().getExtras().get("USER_SEQ").toString();
        Log.d("AcademyBoard", "이전 액티비티에서 넘겨받은 USER_SEQ : "+userSeq);

        // A new map view is created and attached on every resume, with this activity registered
        // for its map and marker events. onPause removes it again.
        mapView = new MapView(this);
        mapView.setDaumMapApiKey("YOUR_DAUM_MAP_API_KEY");
        mapView.setMapViewEventListener(this);
        mapView.setPOIItemEventListener(this);
        ViewGroup mapViewContainer = findViewById(R.id.map_view);
        mapViewContainer.addView(mapView);

        // When isGetLocation reports false, the coordinates are left unchanged and only the
        // settings alert is shown.
        GpsInfo gpsInfo = new GpsInfo(this);

        if(gpsInfo.isGetLocation()){
            nowLatitude = gpsInfo.getLatitude();
            nowLongitude = gpsInfo.getLongitude();
            Log.d("AcademyBoard", "나의 현재 위치 - 위도: "+nowLatitude+", 경도: "+nowLongitude);

        }else{
            gpsInfo.showSettingsAlert();
        }
        super.onResume();
    }

    @Override
    public void onPause(){
        ((ViewGroup) findViewById(R.id.map_view)).removeAllViews();
        super.onPause();
    }

    @Override
    public void onMapViewInitialized(MapView mapview) {
        Log.d("AcademyBoard", "지도준비 완료");
        // The order is center, then rings, then markers. addCircleToMap moves the camera again to
        // fit the rings, and the markers arrive later from the server.
        moveMap(nowLatitude,nowLongitude);
        addCircleToMap(nowLatitude,nowLongitude);
        addAdcmMarker(nowLatitude,nowLongitude);

    }

    @Override
    public void onMapViewCenterPointMoved(MapView mapview, MapPoint point) {
        Log.d("AcademyBoard", "지도 이벤트2");
    }

    @Override
    public void onMapViewZoomLevelChanged(MapView mapview, int i) {
        Log.d("AcademyBoard", "지도 이벤트3");
    }

    @Override
    public void onMapViewSingleTapped(MapView mapview, MapPoint point) {
        Log.d("AcademyBoard", "지도 이벤트4");
    }

    @Override
    public void onMapViewDoubleTapped(MapView mapview, MapPoint point) {
        Log.d("AcademyBoard", "지도 이벤트5");
    }

    @Override
    public void onMapViewLongPressed(MapView mapview, MapPoint point) {
        Log.d("AcademyBoard", "지도 이벤트6");
    }

    @Override
    public void onMapViewDragStarted(MapView mapview, MapPoint point) {
        Log.d("AcademyBoard", "지도 이벤트7");
    }

    @Override
    public void onMapViewDragEnded(MapView mapview, MapPoint point) {
        Log.d("AcademyBoard", "지도 이벤트8");
    }

    @Override
    public void onMapViewMoveFinished(MapView mapview, MapPoint point) {
        Log.d("AcademyBoard", "지도 이벤트9");
    }

    @Override
    public void onPOIItemSelected(MapView mapview, MapPOIItem item) {

        Log.d("AcademyBoard", "지도 이벤트10");
    }

    @Override
    public void onCalloutBalloonOfPOIItemTouched(MapView mapview, MapPOIItem item) {
        // The tag is the integer ACDM_SEQ set in addAdcmMarker, so it is passed on as an int
        // extra.
        Log.d("AcademyBoard", "지도 이벤트11 :: 말풍선 선택! :: 번호는 : "+item.getTag());

        //학원정보 엑티비티로 이동
        Intent intent = new Intent(NearAcdmActivity.this, AcdmInfoActivity.class);
        intent.putExtra("ACDM_SEQ", item.getTag());
        intent.putExtra("USER_SEQ", userSeq);
        startActivity(intent);

        ((RelativeLayout)findViewById(R.id.map_view)).removeAllViews();

        finish();
    }

    @Override
    public void onCalloutBalloonOfPOIItemTouched(MapView mapview, MapPOIItem item, MapPOIItem.CalloutBalloonButtonType type) {
        Log.d("AcademyBoard", "지도 이벤트12");
    }

    @Override
    public void onDraggablePOIItemMoved(MapView mapview, MapPOIItem item, MapPoint point) {
        Log.d("AcademyBoard", "지도 이벤트13");
    }

    @Override
    public void onDaumMapOpenAPIKeyAuthenticationResult(MapView mapview, int resultCode, String resultMessage) {

    }




    //지도 특정 중심점으로 이동
    public void moveMap(double latitude, double longitude){
        // The second argument animates the move instead of jumping.
        mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(latitude, longitude), true);
    }

    //지도에 서클 띄우기
    public void addCircleToMap(double latitude, double longitude){
        Log.d("AcademyBoard", "원클릭06 서클 생성 이벤트 실행");
        // The inner ring is a 20 m red disc marking the user's own position.
        MapCircle circle1 = new MapCircle(
                MapPoint.mapPointWithGeoCoord(latitude, longitude), // 중심점
                20, // 반지름(m)
                Color.argb(200, 255, 0, 0), // 선 색상
                Color.argb(200, 255, 0, 0) // 채우기 색상
        );
        circle1.setTag(1234);
        mapView.addCircle(circle1);

        // The outer ring is a 500 m translucent yellow disc around the same center.
        MapCircle circle2 = new MapCircle(
                MapPoint.mapPointWithGeoCoord(latitude, longitude), // 중심점
                500, // 반지름(m)
                Color.argb(128, 255, 255, 0), // 선 색상
                Color.argb(128, 255, 255, 0) // 채우기 색상
        );
        circle2.setTag(5678);
        mapView.addCircle(circle2);

        // 두 원이 모두 나오도록 카메라 이동
        MapPointBounds[] bounds = new MapPointBounds[2];
        bounds[0] = circle1.getBound(); // Circle의 위치+반경 정보가 추가된 MapPointBounds 객체
        bounds[1] = circle2.getBound();

        // The union of both bounds is the outer ring's bounds, because it contains the inner one.
        // The camera fits it with 50 units of padding.
        MapPointBounds boundAll = new MapPointBounds(bounds);
        mapView.moveCamera(CameraUpdateFactory.newMapPointBounds(boundAll, 50));


    }

    //지도에 DB정보를 기반으로 해서 마커 추가하기
    public void addAdcmMarker(double latitude, double longitude){

        final ProgressDialog dialog = ProgressDialog.show(NearAcdmActivity.this, "", "이야기를 가져오는중..", true);

        final String url = AppInfo.URL_GET_NEAR_ACDM_LIST;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    JSONArray list = new JSONArray(response);
                    Log.d("AcademyBoard", url + " 에서 응답 받음 : " + response);
                    Log.d("AcademyBoard", url + " 에서 가져온 카운트 : " + list.length());

                    // Rows at the same distance as the row before them are spread apart.
                    // distancePrev holds the previous row's DISTANCE, and ajustLat is the next
                    // offset to add.
                    double distancePrev = 0;
                    double ajustLat = 0.0001;

                    for(int i=0; i < list.length(); i++){
                        JSONObject object = list.getJSONObject(i);
                        double x = Double.parseDouble(object.getString("ADDR_X"));
                        double y = Double.parseDouble(object.getString("ADDR_Y"));

                        //같은 거리일 경우 마커가 겹치지 않게 마커 생성위치 조정
                        if(distancePrev == Double.parseDouble(object.getString("DISTANCE"))) {
                            y += ajustLat;
                            ajustLat += 0.0001;
                        } else {
                            ajustLat = 0.0001;
                        }

                        MapPOIItem marker = new MapPOIItem();
                        marker.setItemName(object.getString("NM"));
                        // ACDM_SEQ must parse as an int. A failure here or in the doubles above
                        // stops the loop: markers already added stay on the map and the error
                        // toast is shown.
                        marker.setTag(Integer.parseInt(object.getString("ACDM_SEQ")));
                        // x is passed as the first coordinate and y as the second, so the offset
                        // above moves the marker along the second coordinate.
                        marker.setMapPoint(MapPoint.mapPointWithGeoCoord(x, y));
                        marker.setMarkerType(MapPOIItem.MarkerType.BluePin);
                        marker.setSelectedMarkerType(MapPOIItem.MarkerType.RedPin);
                        marker.setShowAnimationType(MapPOIItem.ShowAnimationType.SpringFromGround);

                        mapView.addPOIItem(marker);

                        distancePrev = Double.parseDouble(object.getString("DISTANCE"));

                    }



                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(NearAcdmActivity.this, "데이터 처리 중 에러 발생", Toast.LENGTH_SHORT).show();
                    Log.d("AcademyBoard", "데이터 처리 중 에러 발생");
                }finally {
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(NearAcdmActivity.this, "서버 통신 중 에러 발생", Toast.LENGTH_SHORT).show();
                Log.d("AcademyBoard", "서버 통신 중 에러 발생");
                error.printStackTrace();
                dialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                // The position is sent as form fields, formatted by String.valueOf, for example
                // "37.5".
                params.put("PARAM_LATI", String.valueOf(latitude));
                params.put("PARAM_LONG", String.valueOf(longitude));
                return params;
            }
        };

        requestQueue.add(request);
    }

    //임시버튼
    public void onClick04(View v){
        Log.d("AcademyBoard", "임시버튼 이벤트 실행");
    }


}
