package gov.mo.modot.now.android.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import gov.mo.modot.now.android.R;

/**
 * Holds the analytics tracker, configured by R.xml.analytics and made on the first hit.
 */
public class MainApplication extends Application {

    private Tracker tracker;

    /**
     * Reports a screen view with the given screen name to the analytics service.
     */
    public void sendHit(String screenName) {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
        }
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

}
