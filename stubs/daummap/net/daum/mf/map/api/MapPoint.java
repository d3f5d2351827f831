/*
 * Stand-in for the Daum map SDK (net.daum.mf.map.api), a map renderer with its own tile service
 * that no registry here serves. It draws nothing; it keeps what the app gives it.
 */
package net.daum.mf.map.api;

public class MapPoint {
    final double latitude, longitude;

    private MapPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static MapPoint mapPointWithGeoCoord(double latitude, double longitude) {
        return new MapPoint(latitude, longitude);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MapPoint && ((MapPoint) o).latitude == latitude && ((MapPoint) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }
}
