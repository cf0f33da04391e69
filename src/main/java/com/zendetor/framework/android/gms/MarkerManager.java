/*
 * Tracks markers added to a GoogleMap together with caller data, and clusters the markers that are
 * on screen. Each marker placed through addMarker is recorded with its user data. Cluster markers
 * are recognised only by having a Cluster as that data. clusterMarkers hides nearby visible
 * markers and adds one icon marker per group. unclusterMarkers removes those icon markers and
 * shows the markers in view again. The manager relies on every marker being added and removed
 * through it, or the map and the table drift apart.
 */
package com.zendetor.framework.android.gms;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.zendetor.framework.android.util.Points;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MarkerManager
{
    private final GoogleMap map;
    /**
     * Keys are every marker this manager put on the map. The value is caller data or, for cluster
     * markers, the Cluster holding the hidden members.
     */
    private final Map<Marker, Object> markerUserData;

    public MarkerManager(GoogleMap map)
    {
        this.map = map;
        markerUserData = new HashMap<Marker, Object>();
    }

    public Set<Marker> getMarkers()
    {
        // Returns the map's live key view, so it changes as markers are added or removed; callers
        // that remove while iterating should copy it first.
        return markerUserData.keySet();
    }

    public Set<Marker> getMarkersInVisibleRegion()
    {
        final Projection projection = map.getProjection();
        final VisibleRegion visibleBounds = projection.getVisibleRegion();
        final LatLngBounds latLngBounds = visibleBounds.latLngBounds;

        final Set<Marker> visibleMarkers = new HashSet<Marker>();

        final Set<Marker> markers = getMarkers();
        for (final Marker marker : markers)
        {
            // Only markers whose position lies inside the current visible region are returned;
            // hidden markers on screen are included too.
            if (latLngBounds.contains(marker.getPosition()))
                visibleMarkers.add(marker);
        }

        return visibleMarkers;
    }

    public Marker addMarker(MarkerOptions options, Object userData)
    {
        final Marker marker = map.addMarker(options);
        markerUserData.put(marker, userData);

        return marker;
    }

    public List<Marker> addAllMarkers(Map<MarkerOptions, Object> optionsUserData)
    {
        final List<Marker> markers = new ArrayList<Marker>();

        // Markers are created in the iteration order of the given map's keys, and the returned
        // list follows that order.
        for (final MarkerOptions options : optionsUserData.keySet())
        {
            final Object userData = optionsUserData.get(options);
            final Marker marker = addMarker(options, userData);
            markers.add(marker);
        }

        return markers;
    }

    public Object getUserData(Marker marker)
    {
        return markerUserData.get(marker);
    }

    public void setUserData(Object userData, Marker marker)
    {
        markerUserData.put(marker, userData);
    }

    public void removeMarker(Marker marker)
    {
        markerUserData.remove(marker);
        // Drops the entry first, then removes the marker from the map, so the pair stays
        // consistent.
        marker.remove();
    }

    public void removeAllMarkers()
    {
        for (final Marker marker : markerUserData.keySet())
            marker.remove();

        // Clearing after the loop avoids altering the key set while it is being iterated.
        markerUserData.clear();
    }

    public void removeAllMarkers(Set<Marker> markers)
    {
        for (final Marker marker : markers)
        {
            markerUserData.remove(marker);
            marker.remove();
        }
    }

    public boolean isClusterMarker(Marker marker)
    {
        // A null or non-Cluster user data means an ordinary marker.
        return (getUserData(marker) instanceof Cluster);
    }

    public boolean removeClusterMarker(Marker marker)
    {
        final boolean isClusterMarker = isClusterMarker(marker);

        if (isClusterMarker)
            removeMarker(marker);

        return isClusterMarker;
    }

    public void clusterMarkers(float clusterRadius, Bitmap clusterIcon, Paint clusterTextPaint)
    {
        final Projection projection = map.getProjection();

        // Works on a fresh set of on-screen markers, so newly added cluster markers go into
        // markerUserData but never into this set and are never re-scanned.
        final Set<Marker> remainingMarkers = getMarkersInVisibleRegion();

        // Iterate remaining markers
        Iterator<Marker> remainingMarkersIterator = remainingMarkers.iterator();
        while (remainingMarkersIterator.hasNext())
        {
            final Marker centerMarker = remainingMarkersIterator.next();

            // Marker may be previously clustered from another
            if (!removeClusterMarker(centerMarker))
            {
                // Make marker 'home' to the cluster, don't consider for other clusters
                centerMarker.setVisible(false);

                // Capacity is sized to the remaining markers, the most this cluster can hold.
                final Cluster cluster = new Cluster(remainingMarkers.size());
                cluster.add(centerMarker);
                remainingMarkersIterator.remove();

                // Add markers within clusterRadius
                final Point centerMarkerLocation = projection.toScreenLocation(centerMarker.getPosition());
                while (remainingMarkersIterator.hasNext())
                {
                    final Marker marker = remainingMarkersIterator.next();

                    // Marker may be previously clustered from another
                    if (!removeClusterMarker(marker))
                    {
                        final Point markerLocation = projection.toScreenLocation(marker.getPosition());
                        final double distanceBetween = Points.distanceBetween(centerMarkerLocation, markerLocation);

                        // For example, with clusterRadius 50, a marker 30 pixels from the center
                        // joins the cluster and stays hidden, while one 200 pixels away stays in
                        // the set for a later pass.
                        if (distanceBetween <= clusterRadius)
                        {
                            marker.setVisible(false);

                            cluster.add(marker);
                            remainingMarkersIterator.remove();
                        }
                    }
                    else
                        remainingMarkersIterator.remove();
                }

                // Enough for cluster?
                if (cluster.size() > 1)
                {
                    final MarkerOptions clusterOptions = new MarkerOptions()
                            .icon(cluster.getIcon(clusterIcon, clusterTextPaint))
                            .position(centerMarker.getPosition());

                    // The cluster icon sits at the center marker's position, and the Cluster is
                    // stored as its user data so isClusterMarker can find it later.
                    addMarker(clusterOptions, cluster);
                }
                else
                {
                    final Marker onlyMarker = cluster.get(0);
                    onlyMarker.setVisible(true);
                }

                // The inner scan used up the iterator, so a new one restarts over the markers left
                // outside the radius. With A, B and C where only B is near A, the first pass
                // clusters A and B, and the next pass takes C as its own center.
                remainingMarkersIterator = remainingMarkers.iterator();
            }
            else
                remainingMarkersIterator.remove();
        }
    }

    public void unclusterMarkers()
    {
        // Only markers in the visible region are touched; off-screen clusters and their hidden
        // members stay as they are.
        final Set<Marker> currentMarkers = getMarkersInVisibleRegion();
        for (final Marker marker : currentMarkers)
        {
            final boolean removedClusterMarker = removeClusterMarker(marker);
            // Deleting cluster markers and showing all others in view brings back the members each
            // cluster had hidden.
            if (!removedClusterMarker)
                marker.setVisible(true);
        }
    }

    public void hideAllMarkers()
    {
        final Set<Marker> allMarkers = getMarkers();
        setMarkersVisible(allMarkers, false);
    }

    public void showAllMarkers()
    {
        final Set<Marker> allMarkers = getMarkers();
        setMarkersVisible(allMarkers, true);
    }

    /**
     * Static, so it can be applied to any set of markers, including ones this manager does not
     * track.
     */
    public static void setMarkersVisible(Set<Marker> markers, boolean visible)
    {
        for (final Marker marker : markers)
            marker.setVisible(visible);
    }
}
