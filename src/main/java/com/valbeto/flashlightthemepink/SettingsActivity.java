package com.valbeto.flashlightthemepink;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The two preferences that StrobeLightConfig reads: set_battery and set_open_flash.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting);
	}
}
