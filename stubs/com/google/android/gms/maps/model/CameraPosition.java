// Stand-in for Google Maps' CameraPosition (not available here): the point at the screen centre and the zoom level.
package com.google.android.gms.maps.model;

public final class CameraPosition
{
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom)
    {
        this.target = target;
        this.zoom = zoom;
    }
}
