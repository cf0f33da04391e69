/*
 * A list of map markers grouped into one cluster. It can render the group's marker count onto a
 * supplied bitmap for use as the cluster's map icon.
 */
package com.zendetor.framework.android.gms;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.zendetor.framework.android.util.Bitmaps;

import java.util.ArrayList;
import java.util.Collection;

public final class Cluster extends ArrayList<Marker>
{
    private static final long serialVersionUID = 1L;

    public Cluster() { super(); }
    public Cluster(Collection<? extends Marker> c) { super(c); }
    public Cluster(int initialCapacity) { super(initialCapacity); }

    public BitmapDescriptor getIcon(Bitmap bitmap, Paint paint)
    {
        // The label is the member count, so a cluster of five markers draws "5", placed at the
        // origin Bitmaps computes to center that text on the bitmap.
        final String text = String.valueOf(size());

        final Bitmap drawn = Bitmaps.drawText(bitmap, text, paint, Bitmaps.getCenteredOrigin(bitmap, text, paint));
        final BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(drawn);
        return icon;
    }
}
