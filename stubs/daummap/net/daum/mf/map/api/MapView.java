/*
 * Stand-in for the Daum map SDK (net.daum.mf.map.api), a map renderer with its own tile service
 * that no registry here serves. It draws nothing; it keeps what the app gives it.
 */
package net.daum.mf.map.api;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    public interface MapViewEventListener {
        void onMapViewInitialized(MapView mapView);
        void onMapViewCenterPointMoved(MapView mapView, MapPoint point);
        void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel);
        void onMapViewSingleTapped(MapView mapView, MapPoint point);
        void onMapViewDoubleTapped(MapView mapView, MapPoint point);
        void onMapViewLongPressed(MapView mapView, MapPoint point);
        void onMapViewDragStarted(MapView mapView, MapPoint point);
        void onMapViewDragEnded(MapView mapView, MapPoint point);
        void onMapViewMoveFinished(MapView mapView, MapPoint point);
    }

    public interface POIItemEventListener {
        void onPOIItemSelected(MapView mapView, MapPOIItem item);
        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem item);
        void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem item, MapPOIItem.CalloutBalloonButtonType type);
        void onDraggablePOIItemMoved(MapView mapView, MapPOIItem item, MapPoint point);
    }

    public interface OpenAPIKeyAuthenticationResultListener {
        void onDaumMapOpenAPIKeyAuthenticationResult(MapView mapView, int resultCode, String resultMessage);
    }

    String apiKey;
    MapViewEventListener mapViewEventListener;
    POIItemEventListener poiItemEventListener;
    MapPoint centerPoint;
    CameraUpdate cameraUpdate;
    final List<MapCircle> circles = new ArrayList<>();
    final List<MapPOIItem> poiItems = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public void setDaumMapApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setMapViewEventListener(MapViewEventListener listener) {
        mapViewEventListener = listener;
    }

    public void setPOIItemEventListener(POIItemEventListener listener) {
        poiItemEventListener = listener;
    }

    /** Like the real map, tells its listener that it is ready once it is on screen. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (mapViewEventListener != null) mapViewEventListener.onMapViewInitialized(MapView.this);
            }
        });
    }

    public void setMapCenterPoint(MapPoint point, boolean animated) {
        centerPoint = point;
    }

    public void addCircle(MapCircle circle) {
        circles.add(circle);
    }

    public void moveCamera(CameraUpdate update) {
        cameraUpdate = update;
    }

    public void addPOIItem(MapPOIItem item) {
        poiItems.add(item);
    }

    public MapPOIItem[] getPOIItems() {
        return poiItems.toArray(new MapPOIItem[0]);
    }
}
