// Stand-in for Google Maps' CameraUpdateFactory (not available here): makes the camera moves the library uses.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory
{
    private CameraUpdateFactory() {}

    /** Centres the bounds and takes the largest zoom at which they fit inside the map less padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding)
    {
        return new CameraUpdate(null, 0, bounds, padding);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom)
    {
        return new CameraUpdate(latLng, zoom, null, 0);
    }
}
