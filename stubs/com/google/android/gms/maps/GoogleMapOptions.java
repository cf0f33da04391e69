// Stand-in for Google Maps' GoogleMapOptions (not available here): the options a MapFragment is made with; the library only passes them on.
package com.google.android.gms.maps;

public final class GoogleMapOptions
{
}
