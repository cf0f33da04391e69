/*
 * Tab listener whose tab content is a MapFragment configured from the GoogleMapOptions given at
 * construction.
 */
package com.zendetor.framework.android.gms;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.zendetor.framework.android.app.DefaultTabListener;

public class MapTabListener extends DefaultTabListener<MapFragment>
{
    private final GoogleMapOptions options;

    public MapTabListener(Activity activity, String tag, GoogleMapOptions options)
    {
        // Without a container id, the map fragment goes into the activity's root content view.
        this(activity, tag, android.R.id.content, options);
    }

    public MapTabListener(Activity activity, String tag, int containerViewId, GoogleMapOptions options)
    {
        super(activity, tag, MapFragment.class, containerViewId);
        this.options = options;
    }

    @Override
    protected MapFragment instantiateFragment(Context context, Class<MapFragment> cls)
    {
        // Ignores context and cls and creates the fragment from the stored options, so every tab
        // map uses that configuration.
        return MapFragment.newInstance(options);
    }
}
