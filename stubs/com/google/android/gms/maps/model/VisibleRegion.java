// Stand-in for Google Maps' VisibleRegion (not available here): the bounds of what the map's screen shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion
{
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds)
    {
        this.latLngBounds = latLngBounds;
    }
}
