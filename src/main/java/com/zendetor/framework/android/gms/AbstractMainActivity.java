/*
 * Gates start-up work behind a Google Play Services check that runs on every resume.
 * GoogleMaps.isGooglePlayServicesAvailable either confirms the services, which calls the abstract
 * hook at once, or shows the library's error dialog tagged with a request code. The dialog's
 * outcome comes back through onActivityResult, which calls the same hook on success or shows a
 * fixed alert otherwise. Subclasses supply only the hook.
 */
package com.zendetor.framework.android.gms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.zendetor.framework.android.R;

public abstract class AbstractMainActivity extends Activity
{
    private static final String TAG = "MainActivity";
    public static final boolean DEBUG = false;

    /**
     * Tags the Play Services error dialog so its outcome returns here; it only has to differ from
     * any other request code this activity uses.
     */
    private static final int REQUEST_IS_GOOGLE_PLAY_SERVICES_AVAILABLE = 257;

    @Override
    protected void onResume()
    {
        super.onResume();

        // Check that Google Play Services is available
        if (GoogleMaps.isGooglePlayServicesAvailable(this, REQUEST_IS_GOOGLE_PLAY_SERVICES_AVAILABLE))
        {
            Log.i(TAG, "Google Play Services is available");
            // This runs on every resume that passes the check, so the hook can fire many times in
            // one activity's life and must tolerate repeat calls.
            onGooglePlayServicesAvailable();
        }
        else
            Log.w(TAG, "Google Play Services is not available!");
    }

    // Check result of Google Play Services error dialog
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case REQUEST_IS_GOOGLE_PLAY_SERVICES_AVAILABLE:
                switch (resultCode)
                {
                    case Activity.RESULT_OK:
                        onGooglePlayServicesAvailable();
                        break;

                    // Any result other than RESULT_OK, such as the user backing out, ends in the
                    // alert; nothing retries until the next onResume runs the check again.
                    default:
                        showGooglePlayServicesRequiredAlert();
                        break;
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    private void showGooglePlayServicesRequiredAlert()
    {
        new AlertDialog.Builder(this)
                .setTitle(R.string.google_play_services_required_title)
                .setMessage(R.string.google_play_services_required_message)
                .create()
                .show();
    }

    /**
     * Called once Google Play Services availability has been asserted.  Write any
     * additional initialization code here.
     */
    protected abstract void onGooglePlayServicesAvailable();
}
