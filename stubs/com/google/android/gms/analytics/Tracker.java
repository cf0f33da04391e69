// Stand-in for Google Analytics v4's Tracker (not available here): a sent hit is only logged, with
// its type and the current screen name.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i("GAv4", "hit " + params.get("&t") + ": " + screenName);
    }
}
