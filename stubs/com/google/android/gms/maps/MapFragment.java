// Stand-in for Google Maps' MapFragment (not available here): a fragment with an empty view whose map is sized to that view.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment
{
    private static final int DEFAULT_WIDTH = 480, DEFAULT_HEIGHT = 800;

    private GoogleMapOptions options;
    private GoogleMap map;

    public static MapFragment newInstance(GoogleMapOptions options)
    {
        final MapFragment fragment = new MapFragment();
        fragment.options = options;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new View(inflater.getContext());
    }

    /** The same map on every call; sized to the view once it is laid out, a fixed default size before. */
    public GoogleMap getMap()
    {
        if (map == null)
            map = new GoogleMap(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        final View view = getView();
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0)
            map.setSize(view.getWidth(), view.getHeight());
        return map;
    }
}
