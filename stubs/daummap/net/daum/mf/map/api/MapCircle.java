/*
 * Stand-in for the Daum map SDK (net.daum.mf.map.api), a map renderer with its own tile service
 * that no registry here serves. It draws nothing; it keeps what the app gives it.
 */
package net.daum.mf.map.api;

public class MapCircle {
    final MapPoint center;
    final int radius, strokeColor, fillColor;
    int tag;

    public MapCircle(MapPoint center, int radius, int strokeColor, int fillColor) {
        this.center = center;
        this.radius = radius;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /** The square around the circle, its radius in metres turned into degrees. */
    public MapPointBounds getBound() {
        double dLat = radius / 111320.0;
        double dLong = dLat / Math.cos(Math.toRadians(center.latitude));
        return new MapPointBounds(center.latitude - dLat, center.longitude - dLong,
                center.latitude + dLat, center.longitude + dLong);
    }
}
