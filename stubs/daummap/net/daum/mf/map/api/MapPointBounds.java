/*
 * Stand-in for the Daum map SDK (net.daum.mf.map.api), a map renderer with its own tile service
 * that no registry here serves. It draws nothing; it keeps what the app gives it.
 */
package net.daum.mf.map.api;

public class MapPointBounds {
    final double south, west, north, east;

    MapPointBounds(double south, double west, double north, double east) {
        this.south = south;
        this.west = west;
        this.north = north;
        this.east = east;
    }

    /** The smallest bounds holding all of the given ones. */
    public MapPointBounds(MapPointBounds[] bounds) {
        double s = 90, w = 180, n = -90, e = -180;
        for (MapPointBounds b : bounds) {
            s = Math.min(s, b.south);
            w = Math.min(w, b.west);
            n = Math.max(n, b.north);
            e = Math.max(e, b.east);
        }
        south = s;
        west = w;
        north = n;
        east = e;
    }
}
