// Stand-in for Google Maps' PolylineOptions (not available here): the points of a polyline to add.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions
{
    final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions add(LatLng... points)
    {
        this.points.addAll(Arrays.asList(points));
        return this;
    }
}
