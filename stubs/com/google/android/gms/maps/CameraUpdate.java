// Stand-in for Google Maps' CameraUpdate (not available here): a camera move, either to a target and zoom or to fit bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate
{
    static final float MIN_ZOOM = 0, MAX_ZOOM = 21;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding)
    {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update on a map of the given pixel size. */
    CameraPosition apply(int width, int height)
    {
        if (bounds == null)
            return new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));

        // Centre and size of the bounds in world units (the whole world is 1 x 1).
        final double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        if (east < west)
            east += 360;
        final double north = Projection.worldY(bounds.northeast.latitude);
        final double south = Projection.worldY(bounds.southwest.latitude);
        final LatLng centre = new LatLng(Projection.latitude((north + south) / 2), Projection.wrap((west + east) / 2));

        // Largest zoom at which 256 * 2^zoom * size fits in the padded screen.
        final double fitWidth = Math.max(1, width - 2 * padding) / (256 * (east - west) / 360);
        final double fitHeight = Math.max(1, height - 2 * padding) / (256 * (south - north));
        final double fitZoom = Math.log(Math.min(fitWidth, fitHeight)) / Math.log(2);
        return new CameraPosition(centre, (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fitZoom)));
    }
}
