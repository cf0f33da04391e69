/*
 * Static helpers for Google Maps: a Play Services availability check and camera moves. The camera
 * helpers funnel into two primitives. The bounds variants, including point lists and polylines via
 * getBounds, end in zoomToBounds. The coordinate and marker variants end in zoomToCoordinate. Both
 * animate the map's camera rather than jumping.
 */
package com.zendetor.framework.android.gms;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class GoogleMaps
{
    /**
     * Takes the extremes of the points. For example, (10, 20) and (5, 30) give north 10, south 5,
     * east 30 and west 20, so the bounds run from southwest (5, 20) to northeast (10, 30).
     */
    public static LatLngBounds getBounds(List<LatLng> points)
    {
        // The first point sets all four sides; an empty list leaves the bounds at 0,0.
        double northLat = 0, eastLng = 0, southLat = 0, westLng = 0;
        boolean first = true;

        for (LatLng point : points)
        {
            if (point.latitude > northLat
                    || first)
                northLat = point.latitude;

            if (point.longitude > eastLng
                    || first)
                eastLng = point.longitude;

            if (point.latitude < southLat
                    || first)
                southLat = point.latitude;

            if (point.longitude < westLng
                    || first)
                westLng = point.longitude;

            first = false;
        }

        final LatLng northeast = new LatLng(northLat, eastLng);
        final LatLng southwest = new LatLng(southLat, westLng);

        final LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        return bounds;
    }

    /**
     * Only the missing, update-required and disabled codes show the library's error dialog and
     * yield false; every other code returns true. The dialog carries errorDialogRequestCode, so
     * its outcome reaches the activity's onActivityResult under that code.
     */
    public static boolean isGooglePlayServicesAvailable(Activity activity, int errorDialogRequestCode)
    {
        boolean available = true;

        final int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        switch (errorCode)
        {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:

                // Get the error dialog from Google Play Services and show.
                final Dialog alert = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, errorDialogRequestCode);
                alert.show();
                available = false;
                break;
        }

        return available;
    }

    // Zooms to a specified northeast and southwest latitude/longitude pair
    public static void zoomToBounds(GoogleMap map, double northeastLatitude, double northeastLongitude, double southwestLatitude, double southwestLongitude, int padding)
    {
        final LatLng northeast = new LatLng(northeastLatitude, northeastLongitude);
        final LatLng southwest = new LatLng(southwestLatitude, southwestLongitude);

        final LatLngBounds bounds = new LatLngBounds(southwest, northeast);

        zoomToBounds(map, bounds, padding);
    }

    // Zooms to specified latitude/longitude bounds
    public static void zoomToBounds(GoogleMap map, LatLngBounds bounds, int padding)
    {
        // Zoom to contain the entire bounds
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
    }

    /**
     * Wraps the raw latitude and longitude so both coordinate overloads share one camera call.
     */
    public static void zoomToCoordinate(GoogleMap map, double latitude, double longitude, float zoom)
    {
        final LatLng coordinate = new LatLng(latitude, longitude);
        zoomToCoordinate(map, coordinate, zoom);
    }

    public static void zoomToCoordinate(GoogleMap map, LatLng coordinate, float zoom)
    {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinate, zoom));
    }

    // Zoom to position of marker with specified zoom factor
    public static void zoomToMarker(GoogleMap map, Marker marker, float zoom)
    {
        // Uses the marker's current position, so a marker moved earlier is zoomed to where it is
        // now.
        zoomToCoordinate(map, marker.getPosition(), zoom);
    }

    // Zooms to specified points
    public static void zoomToPoints(GoogleMap map, List<LatLng> points, int padding)
    {
        final LatLngBounds bounds = getBounds(points);
        zoomToBounds(map, bounds, padding);
    }

    // Zooms to specified polyline
    public static void zoomToPolyline(GoogleMap map, Polyline polyline, int padding)
    {
        // Zooms to the bounds of the polyline's current points, using the getBounds rule, so a
        // polyline with no points targets 0,0.
        final List<LatLng> points = polyline.getPoints();
        zoomToPoints(map, points, padding);
    }
}
