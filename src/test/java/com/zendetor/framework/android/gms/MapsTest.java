/*
 * Exercises the map helpers on a 480 by 800 pixel GoogleMap: bounds of point lists, the zoom
 * helpers that move the camera, the marker and polyline managers that keep user data per object,
 * and marker clustering by screen distance. Each helper is judged by where it leaves the map,
 * through the camera position or the projected screen points.
 */
package com.zendetor.framework.android.gms;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    private final GoogleMap map = new GoogleMap(480, 800);
    /**
     * The extremes of these three points give southwest (10, -5) and northeast (30, 20), although
     * no single point is either corner.
     */
    private final List<LatLng> points = Arrays.asList(new LatLng(10, 20), new LatLng(30, -5), new LatLng(20, 10));

    private static MarkerOptions at(double latitude, double longitude) {
        return new MarkerOptions().position(new LatLng(latitude, longitude));
    }

    private void assertCamera(LatLng target, float zoom) {
        CameraPosition camera = map.getCameraPosition();
        assertEquals(target.latitude, camera.target.latitude, 1e-9);
        assertEquals(target.longitude, camera.target.longitude, 1e-9);
        assertEquals(zoom, camera.zoom, 0);
    }

    /**
     * The helpers' last argument of 10 leaves a 10 pixel margin. The 25 degrees of longitude
     * across 460 pixels limit the zoom before the roughly 20 degrees of latitude across 780 pixels
     * do, so x spans exactly 10 to 470 while y only has to fall inside 10 to 790, with northeast
     * above southwest.
     */
    private void assertFitsPoints() {
        Point southwest = map.getProjection().toScreenLocation(new LatLng(10, -5));
        Point northeast = map.getProjection().toScreenLocation(new LatLng(30, 20));
        assertEquals(10, southwest.x, 1);
        assertEquals(470, northeast.x, 1);
        assertTrue(10 <= northeast.y && northeast.y < southwest.y && southwest.y <= 790);
    }

    private static void assertBounds(LatLngBounds bounds) {
        // Compares the corners' text forms, so they must match exactly, with no tolerance.
        assertEquals("lat/lng: (10.0,-5.0) lat/lng: (30.0,20.0)", bounds.southwest + " " + bounds.northeast);
    }

    // Bounds (in any order of the points) and zooms
    @Test
    public void boundsAndZooms() {
        assertBounds(GoogleMaps.getBounds(points));
        List<LatLng> reversed = new ArrayList<>(points);
        Collections.reverse(reversed);
        assertBounds(GoogleMaps.getBounds(reversed));
        // Here the minimum latitude comes from the second point and the minimum longitude from the
        // first, so each corner mixes the two points.
        LatLngBounds onEquator = GoogleMaps.getBounds(Arrays.asList(new LatLng(0, 5), new LatLng(-10, 6)));
        assertEquals("lat/lng: (-10.0,5.0) lat/lng: (0.0,6.0)", onEquator.southwest + " " + onEquator.northeast);

        // Centres on the coordinate with zoom exactly 3; the zoom is compared with no tolerance.
        GoogleMaps.zoomToCoordinate(map, -40, 100, 3);
        assertCamera(new LatLng(-40, 100), 3);
        // Argument order is north, east, south, west, then the margin, as the fitted corners
        // confirm.
        GoogleMaps.zoomToBounds(map, 30, 20, 10, -5, 10);
        assertFitsPoints();
        Marker marker = map.addMarker(at(38.5, -92.2));
        GoogleMaps.zoomToMarker(map, marker, 12);
        assertCamera(marker.getPosition(), 12);
        GoogleMaps.zoomToPoints(map, points, 10);
        assertFitsPoints();
        // Resets the camera first, so the polyline fit has to move it rather than inherit the
        // previous fit.
        GoogleMaps.zoomToCoordinate(map, -40, 100, 3);
        GoogleMaps.zoomToPolyline(map, map.addPolyline(new PolylineOptions().add(points.toArray(new LatLng[0]))), 10);
        assertFitsPoints();
    }

    @Test
    public void tracking() {
        // Each add stores the given user data against the returned marker; removing a marker drops
        // it from the tracked set.
        MarkerManager markers = new MarkerManager(map);
        Marker a = markers.addMarker(at(10, 20), "a"), b = markers.addMarker(at(11, 21), "b");
        assertEquals("a", markers.getUserData(a));
        markers.removeMarker(a);
        assertEquals(Collections.singleton(b), markers.getMarkers());
        markers.removeAllMarkers();
        assertTrue(markers.getMarkers().isEmpty());

        // Polylines are tracked the same way, each with its own user data.
        PolylineManager polylines = new PolylineManager(map);
        Polyline p = polylines.addPolyline(new PolylineOptions(), "p"), q = polylines.addPolyline(new PolylineOptions(), "q");
        assertEquals("q", polylines.getUserData(q));
        polylines.removePolyline(q);
        assertEquals(Collections.singleton(p), polylines.getPolylines());
        polylines.removeAllPolylines();
        assertTrue(polylines.getPolylines().isEmpty());
    }

    // Clustering (an immutable icon, as from resources): 50 px is inside the radius, 51 px outside
    @Test
    public void clustering() {
        // At zoom 3 the world is 256 × 2³ = 2048 pixels wide, so one pixel on the equator is
        // 360/2048 degrees of longitude.
        GoogleMaps.zoomToCoordinate(map, 0, 0, 3);
        MarkerManager markers = new MarkerManager(map);
        Marker centre = markers.addMarker(at(0, 0), null);
        // Fifty pixels east of the centre, right on the radius; the next marker is 51 pixels west,
        // just beyond it.
        Marker inside = markers.addMarker(at(0, 50 * 360 / 2048.0), null);
        Marker outside = markers.addMarker(at(0, -51 * 360 / 2048.0), null);
        // A bitmap built from a pixel array is immutable, so any drawing on it needs a mutable
        // copy, as Bitmaps.drawText makes.
        Bitmap icon = Bitmap.createBitmap(new int[32 * 32], 32, 32, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();

        // The two markers within 50 pixels should be hidden and replaced by one new visible marker
        // whose user data is the Cluster holding them; the far marker stays as it is.
        markers.clusterMarkers(50, icon, paint);
        assertFalse(centre.isVisible() || inside.isVisible());
        assertTrue(outside.isVisible());
        Set<Marker> added = new HashSet<>(markers.getMarkers());
        added.removeAll(Arrays.asList(centre, inside, outside));
        // Removing the three original markers from the tracked set leaves only the marker the
        // manager added.
        Marker clusterMarker = added.iterator().next();
        assertEquals(1, added.size());
        assertTrue(clusterMarker.isVisible());
        Cluster cluster = (Cluster) markers.getUserData(clusterMarker);
        assertEquals(new HashSet<>(Arrays.asList(centre, inside)), new HashSet<>(cluster));
        assertNotNull(cluster.getIcon(icon, paint));

        // Unclustering should drop the added marker and show the three originals again.
        markers.unclusterMarkers();
        assertEquals(new HashSet<>(Arrays.asList(centre, inside, outside)), markers.getMarkers());
        assertTrue(centre.isVisible() && inside.isVisible() && outside.isVisible());
    }
}
