/*
 * Shows the settings screen built from the preferences XML resource; the framework saves each
 * changed setting to the default SharedPreferences.
 */
package com.nordetia.pinlock;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Lock setup: the settings that the lock screen reads, and the ways to PIN and wallpaper setup.
 */
public class StartLockScreen extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
