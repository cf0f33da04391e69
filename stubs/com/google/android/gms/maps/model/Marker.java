// Stand-in for Google Maps' Marker (not available here): a marker on a map, visible until hidden, on the map until removed.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker
{
    private final Collection<Marker> map;
    private final LatLng position;
    private boolean visible = true;

    /** Called by GoogleMap.addMarker: adds the new marker to the map's collection. */
    public Marker(Collection<Marker> map, MarkerOptions options)
    {
        this.map = map;
        this.position = options.position;
        map.add(this);
    }

    public LatLng getPosition()
    {
        return position;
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
