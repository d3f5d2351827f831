/*
 * Stand-in for the Daum map SDK (net.daum.mf.map.api), a map renderer with its own tile service
 * that no registry here serves. It draws nothing; it keeps what the app gives it.
 */
package net.daum.mf.map.api;

public class MapPOIItem {
    public enum MarkerType { BluePin, RedPin }

    public enum ShowAnimationType { SpringFromGround }

    public enum CalloutBalloonButtonType { MainButton }

    String itemName;
    int tag;
    MapPoint mapPoint;
    MarkerType markerType, selectedMarkerType;
    ShowAnimationType showAnimationType;

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    public MapPoint getMapPoint() {
        return mapPoint;
    }

    public void setMarkerType(MarkerType markerType) {
        this.markerType = markerType;
    }

    public void setSelectedMarkerType(MarkerType selectedMarkerType) {
        this.selectedMarkerType = selectedMarkerType;
    }

    public void setShowAnimationType(ShowAnimationType showAnimationType) {
        this.showAnimationType = showAnimationType;
    }
}
