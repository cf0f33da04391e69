// Stand-in for Google Maps' LatLngBounds (not available here): a box from southwest to northeast; east may wrap past 180.
package com.google.android.gms.maps.model;

public final class LatLngBounds
{
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast)
    {
        if (southwest.latitude > northeast.latitude)
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point)
    {
        if (point.latitude < southwest.latitude || point.latitude > northeast.latitude)
            return false;
        final double west = southwest.longitude, east = northeast.longitude;
        // West above east means the box crosses the 180th meridian.
        return west <= east
                ? point.longitude >= west && point.longitude <= east
                : point.longitude >= west || point.longitude <= east;
    }
}
