/*
 * Stand-in for the Daum map SDK (net.daum.mf.map.api), a map renderer with its own tile service
 * that no registry here serves. It draws nothing; it keeps what the app gives it.
 */
package net.daum.mf.map.api;

public class CameraUpdateFactory {
    public static CameraUpdate newMapPointBounds(MapPointBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
