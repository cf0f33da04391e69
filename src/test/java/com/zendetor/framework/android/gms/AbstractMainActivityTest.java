/*
 * Checks how the Play services availability check drives the activity. An error dialog is expected
 * when the package is absent or disabled, and a callback, counted in the available field, when it
 * is usable. setUp builds and resumes the activity with no Play services package installed, so the
 * check has already run once before the test body starts.
 */
package com.zendetor.framework.android.gms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;

import com.zendetor.framework.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AbstractMainActivityTest {
    public static class Main extends AbstractMainActivity {
        /**
         * Counts callbacks, so the test can tell a repeated call apart from a single one.
         */
        int available;
        @Override
        protected void onGooglePlayServicesAvailable() { available++; }
    }

    private ActivityController<Main> controller;
    private Main activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Main.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Registers a Play services package with the shadow package manager, enabled or disabled.
     * Pausing and resuming then makes the activity check again.
     */
    private void installPlayServices(boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = enabled;
        shadowOf(activity.getPackageManager()).installPackage(info);
        controller.pause().resume();
    }

    // The availability codes: missing, disabled, success
    @Test
    public void playServicesCheck() {
        // With no package installed, the first resume has left an error dialog up and made no
        // callback.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(0, activity.available);

        // A result for request 257 with RESULT_OK counts as available. A cancelled one does not,
        // and brings up the dialog whose title is the library's required-services string.
        shadowOf(activity).callOnActivityResult(257, Activity.RESULT_OK, null);
        assertEquals(1, activity.available);
        shadowOf(activity).callOnActivityResult(257, Activity.RESULT_CANCELED, null);
        assertEquals(1, activity.available);
        AlertDialog required = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(required.isShowing());
        assertEquals(activity.getString(R.string.google_play_services_required_title), shadowOf(required).getTitle().toString());

        required.dismiss();
        // A disabled package still shows an error and leaves the count at 1; enabling it lets the
        // next resume call back, bringing it to 2.
        installPlayServices(false);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, activity.available);
        installPlayServices(true);
        assertEquals(2, activity.available);
    }
}
