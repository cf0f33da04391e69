// Stand-in for Google Maps' Projection (not available here): Web Mercator from a snapshot of the camera, target at the screen centre.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection
{
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height)
    {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location)
    {
        final double scale = 256 * Math.pow(2, camera.zoom);
        double dx = worldX(location.longitude) - worldX(camera.target.longitude);
        // Of the world's repeated copies, take the one nearest the centre.
        dx -= Math.rint(dx);
        final double dy = worldY(location.latitude) - worldY(camera.target.latitude);
        return new Point((int) Math.round(width / 2.0 + dx * scale), (int) Math.round(height / 2.0 + dy * scale));
    }

    public VisibleRegion getVisibleRegion()
    {
        final double scale = 256 * Math.pow(2, camera.zoom);
        final double centreY = worldY(camera.target.latitude);
        final double north = latitude(Math.max(0, centreY - height / 2.0 / scale));
        final double south = latitude(Math.min(1, centreY + height / 2.0 / scale));
        double west = -180, east = 180;
        if (width < scale)
        {
            west = wrap(camera.target.longitude - width / 2.0 / scale * 360);
            east = wrap(camera.target.longitude + width / 2.0 / scale * 360);
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    /** Longitude to world x, 0 (180 W) to 1 (180 E). */
    static double worldX(double longitude)
    {
        return (longitude + 180) / 360;
    }

    /** Latitude to world y, 0 at the top (85.05 N) to 1 at the bottom. */
    static double worldY(double latitude)
    {
        final double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** World y back to latitude. */
    static double latitude(double worldY)
    {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }

    /** Longitude into -180..180. */
    static double wrap(double longitude)
    {
        return ((longitude + 180) % 360 + 360) % 360 - 180;
    }
}
