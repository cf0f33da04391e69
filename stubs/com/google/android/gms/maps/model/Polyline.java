// Stand-in for Google Maps' Polyline (not available here): a line of points on a map, visible until hidden, on the map until removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline
{
    private final Collection<Polyline> map;
    private final List<LatLng> points;
    private boolean visible = true;

    /** Called by GoogleMap.addPolyline: adds the new polyline to the map's collection. */
    public Polyline(Collection<Polyline> map, PolylineOptions options)
    {
        this.map = map;
        this.points = new ArrayList<LatLng>(options.points);
        map.add(this);
    }

    /** Returns a copy, as the real API does. */
    public List<LatLng> getPoints()
    {
        return new ArrayList<LatLng>(points);
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public void remove()
    {
        map.remove(this);
    }
}
