package gov.mo.modot.now.android.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import gov.mo.modot.now.android.R;

/**
 * Shows the preferences of R.xml.settings (the background fetch interval, which
 * MainFragmentActivity reads on create).
 */
public class SettingsActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

}
