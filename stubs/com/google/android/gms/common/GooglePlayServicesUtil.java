// Stand-in for Google Play services' GooglePlayServicesUtil (not available here): checks the installed Play services package and builds a plain error dialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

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
        return info.enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
    }

    /**
     * The positive button, where there is one, starts the fix (store page or app settings) with
     * startActivityForResult(intent, requestCode).
     */
    public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode)
    {
        final String title, message, button;
        final Intent intent;
        switch (errorCode)
        {
            case ConnectionResult.SERVICE_MISSING:
                title = "Get Google Play services";
                message = "This app won't run without Google Play services, which are missing from your device.";
                button = "Get";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE));
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                title = "Update Google Play services";
                message = "This app won't run unless you update Google Play services.";
                button = "Update";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE));
                break;
            case ConnectionResult.SERVICE_DISABLED:
                title = "Enable Google Play services";
                message = "This app won't work unless you enable Google Play services.";
                button = "Enable";
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + GOOGLE_PLAY_SERVICES_PACKAGE));
                break;
            default:
                title = "Google Play services error";
                message = "Google Play services can't be used (error " + errorCode + ").";
                button = null;
                intent = null;
                break;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (intent != null)
            builder.setPositiveButton(button, (dialog, which) -> activity.startActivityForResult(intent, requestCode));
        return builder.create();
    }
}
