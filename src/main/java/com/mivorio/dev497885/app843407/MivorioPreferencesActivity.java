/*
 * Shows the settings screen built from the preferences XML resource, which is read once when the
 * screen is created.
 */
package com.mivorio.dev497885.app843407;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The app's settings, opened from the preferences menu item.
 */
public class MivorioPreferencesActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
