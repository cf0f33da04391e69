// Stand-in for Google Maps' GoogleMap (not available here): holds markers, polylines and a camera over a screen of a pixel size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap
{
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private int width, height;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), CameraUpdate.MIN_ZOOM);

    /** Not in the real API (there a map comes from MapFragment.getMap()): a map of the given size in pixels. */
    public GoogleMap(int width, int height)
    {
        setSize(width, height);
    }

    void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public Marker addMarker(MarkerOptions options)
    {
        return new Marker(markers, options);
    }

    public Polyline addPolyline(PolylineOptions options)
    {
        return new Polyline(polylines, options);
    }

    /** Moves the camera at once (no animation). */
    public void animateCamera(CameraUpdate update)
    {
        camera = update.apply(width, height);
    }

    public CameraPosition getCameraPosition()
    {
        return camera;
    }

    /** A snapshot: it does not follow later camera moves. */
    public Projection getProjection()
    {
        return new Projection(camera, width, height);
    }
}
