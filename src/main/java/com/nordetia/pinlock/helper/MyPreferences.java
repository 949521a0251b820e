/*
 * Wraps the default SharedPreferences with typed reads that have fixed fallbacks and with writes
 * that commit at once.
 */
package com.nordetia.pinlock.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences that the lock setup screen writes.
 */
public class MyPreferences
{
	private SharedPreferences preferences;

	public MyPreferences(Context context)
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean loadPreferenceBoolean(String key, boolean defaultValue)
	{
		return preferences.getBoolean(key, defaultValue);
	}

	/**
	 * A missing key reads as an empty string here and as 0 in the integer and long readers, so
	 * absent and stored-empty look alike.
	 */
	public String loadPreferenceString(String key)
	{
		return preferences.getString(key, "");
	}

	public int loadPreferenceInteger(String key)
	{
		return preferences.getInt(key, 0);
	}

	public long loadPreferenceLong(String key)
	{
		return preferences.getLong(key, 0);
	}

	public void savePreference(String key, String value)
	{
		// commit() writes synchronously, so a read straight after sees the new value.
		preferences.edit().putString(key, value).commit();
	}

	public void savePreference(String key, int value)
	{
		preferences.edit().putInt(key, value).commit();
	}
}
