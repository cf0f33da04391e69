// Stand-in for Google Maps' MarkerOptions (not available here): icon and position of a marker to add.
package com.google.android.gms.maps.model;

public final class MarkerOptions
{
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions icon(BitmapDescriptor icon)
    {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position)
    {
        this.position = position;
        return this;
    }
}
