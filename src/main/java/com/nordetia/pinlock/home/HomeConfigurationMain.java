/*
 * Lists the system's HOME activities but drops this app's own package. Package names are kept in a
 * list parallel to the labels, so a row position maps straight to its package. A click saves that
 * package under "launcher" in the "defaultLauncher" file, prompts for the default Home app and
 * finishes.
 */
package com.nordetia.pinlock.home;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nordetia.pinlock.MockClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the other Home apps. The one picked is the launcher that HomeStartLockScreen hands the
 * Home key to; then the system is asked again for the default Home app.
 */
public class HomeConfigurationMain extends ListActivity
{
	private List<String> packages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PackageManager pm = getPackageManager();
		List<String> labels = new ArrayList<String>();
		// A package with two Home activities would add two rows, one for each.
		for (ResolveInfo info : pm.queryIntentActivities(homeIntent(), 0))
		{
			if (!info.activityInfo.packageName.equals(getPackageName()))
			{
				packages.add(info.activityInfo.packageName);
				labels.add(info.loadLabel(pm).toString());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
	}

	@Override
	protected void onListItemClick(ListView list, View v, int position, long id)
	{
		getSharedPreferences("defaultLauncher", MODE_PRIVATE).edit()
				.putString("launcher", packages.get(position)).commit();

		// With a second Home activity enabled for a moment, the system asks again which Home app
		// is the default.
		PackageManager pm = getPackageManager();
		ComponentName mock = new ComponentName(this, MockClass.class);
		// DONT_KILL_APP keeps this process running while its own component state changes.
		pm.setComponentEnabledSetting(mock, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		startActivity(homeIntent());
		// The mock is disabled again right after the Home intent is sent, so it is never left
		// enabled.
		pm.setComponentEnabledSetting(mock, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		finish();
	}

	private Intent homeIntent()
	{
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		return home;
	}
}
