// Stand-in for Google Play services' GooglePlayServicesUtil (not available here): checks the installed Play services package and builds a plain error dialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil
{
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {}

    public static int isGooglePlayServicesAvailable(Context context)
    {
        final ApplicationInfo info;
        try
        {
            info = context.getPackageManager().getApplicationInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return ConnectionResult.SERVICE_MISSING;
        }
        // This stub only checks that the package is installed and enabled, so it never returns
        // SERVICE_VERSION_UPDATE_REQUIRED. The real method also checks the installed version.
        return info.enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
    }

    /** A plain dialog that tells what is wrong; requestCode is unused here. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
    {
        final String message;
        switch (errorCode)
        {
            case ConnectionResult.SERVICE_MISSING:
                message = "Google Play services are missing from this device.";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                message = "Google Play services must be updated.";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                message = "Google Play services are disabled.";
                break;
            default:
                message = "Google Play services can't be used (error " + errorCode + ").";
                break;
        }
        return new AlertDialog.Builder(activity).setTitle("Google Play services").setMessage(message).create();
    }
}
