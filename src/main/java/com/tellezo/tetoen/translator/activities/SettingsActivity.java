package com.tellezo.tetoen.translator.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.tellezo.tetoen.translator.R;

/* Text size (listPref) and keyboard behaviour (keyboard_state), in the default shared preferences */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
