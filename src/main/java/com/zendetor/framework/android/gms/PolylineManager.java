/*
 * Tracks polylines added to a GoogleMap together with caller data attached to each. Polylines go
 * onto the map through addPolyline or addAllPolylines and are recorded in one table, which the
 * remove and visibility methods then walk. Removal drops the table entry and removes the line from
 * the map, so both stay in step only while every polyline is added and removed through this
 * manager.
 */
package com.zendetor.framework.android.gms;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PolylineManager
{
    private final GoogleMap map;
    /**
     * Keys are the polylines this manager added; values are caller data, which may be null.
     */
    private final Map<Polyline, Object> polylineUserData;

    public PolylineManager(GoogleMap map)
    {
        this.map = map;
        polylineUserData = new HashMap<Polyline, Object>();
    }

    public Set<Polyline> getPolylines()
    {
        // A live view of the table's keys; it changes as polylines are added or removed.
        return polylineUserData.keySet();
    }

    public Polyline addPolyline(PolylineOptions options, Object userData)
    {
        final Polyline polyline = map.addPolyline(options);
        polylineUserData.put(polyline, userData);

        return polyline;
    }

    public List<Polyline> addAllPolylines(Map<PolylineOptions, Object> optionsUserData)
    {
        final List<Polyline> polylines = new ArrayList<Polyline>();

        // Polylines are created in the given map's key order, and the returned list keeps that
        // order.
        for (final PolylineOptions options : optionsUserData.keySet())
        {
            final Object userData = optionsUserData.get(options);
            final Polyline polyline = addPolyline(options, userData);
            polylines.add(polyline);
        }

        return polylines;
    }

    public Object getUserData(Polyline polyline)
    {
        return polylineUserData.get(polyline);
    }

    public void setUserData(Object userData, Polyline polyline)
    {
        // Replaces any existing data and also starts tracking a polyline that this manager did not
        // add.
        polylineUserData.put(polyline, userData);
    }

    public void removePolyline(Polyline polyline)
    {
        polylineUserData.remove(polyline);
        // The entry goes first and then the line leaves the map, keeping table and map consistent.
        polyline.remove();
    }

    public void removeAllPolylines()
    {
        for (final Polyline polyline : polylineUserData.keySet())
            polyline.remove();

        // Clearing after the loop avoids altering the key set while iterating it.
        polylineUserData.clear();
    }

    public void removeAllPolylines(Set<Polyline> polylines)
    {
        for (final Polyline polyline : polylines)
        {
            polylineUserData.remove(polyline);
            polyline.remove();
        }
    }

    public void hideAllPolylines()
    {
        final Set<Polyline> allPolylines = getPolylines();
        setPolylinesVisible(allPolylines, false);
    }

    public void showAllPolylines()
    {
        final Set<Polyline> allPolylines = getPolylines();
        setPolylinesVisible(allPolylines, true);
    }

    /**
     * Static, so it works on any set of polylines, tracked or not.
     */
    public static void setPolylinesVisible(Set<Polyline> polylines, boolean visible)
    {
        for (final Polyline polyline : polylines)
            polyline.setVisible(visible);
    }
}
