/*
 * Handles the Home action by forwarding it. It reads a saved launcher package from the
 * "defaultLauncher" preferences. When nothing is saved, or the saved package is this app, it opens
 * HomeConfigurationMain; otherwise it sends a HOME intent limited to that package. It then
 * broadcasts a request to close system dialogs and finishes right away, so it never stays on
 * screen.
 */
package com.nordetia.pinlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.nordetia.pinlock.home.HomeConfigurationMain;

public class HomeStartLockScreen extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		boolean ownLauncher = false;
		super.onCreate(savedInstanceState);

		String defaultValueLauncher = getValue(getApplicationContext(),
				"launcher", "defaultValue");
		Log.d("launcher", defaultValueLauncher);
		// "defaultValue" is what getValue returns when no launcher is stored. Both comparisons
		// ignore case.
		if (defaultValueLauncher.equalsIgnoreCase("defaultValue")
				|| defaultValueLauncher.equalsIgnoreCase(getPackageName()))
		{
			ownLauncher = true;
		}
		if (!ownLauncher)
		{
			Intent intentHOME = new Intent(Intent.ACTION_MAIN);
			intentHOME.addCategory(Intent.CATEGORY_HOME);
			intentHOME.addCategory(Intent.CATEGORY_DEFAULT);
			// Limiting the intent to the saved package means only that launcher's home activity
			// can receive it.
			intentHOME.setPackage(defaultValueLauncher);
			Log.e("launcher", defaultValueLauncher);
			startActivity(intentHOME);
		} else
		{
			Intent intent = new Intent(getApplicationContext(),
					HomeConfigurationMain.class);
			startActivity(intent);
		}

		Intent intent_close = new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		sendBroadcast(intent_close);

		finish();

	}

	/**
	 * Reads a string from the private PREFS_NAME preferences file and returns defaultValue when
	 * the key is absent.
	 */
	String getValue(Context context, String key, String defaultValue)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}

	private static final String PREFS_NAME = "defaultLauncher";

}
