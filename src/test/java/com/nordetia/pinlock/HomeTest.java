/*
 * Runs the Home-key flow with two fake launchers. The first HomeStartLockScreen start opens the
 * chooser. Choosing a launcher saves it and prompts for the default Home app again. Later starts
 * then forward the Home intent to the chosen package.
 */
package com.nordetia.pinlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.nordetia.pinlock.home.HomeConfigurationMain;

@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	@Test
	public void homeKeyAsksForLauncherThenGoesToIt()
	{
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		// Each fake launcher's label is its package name, so list rows can be checked by package.
		for (String name : new String[] { "com.example.one", "com.example.two" })
		{
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = name;
			info.activityInfo.name = name + ".Home";
			info.nonLocalizedLabel = name;
			shadowOf(pm).addResolveInfoForIntent(home, info);
		}

		HomeStartLockScreen first = Robolectric.buildActivity(HomeStartLockScreen.class).setup().get();
		// With no launcher stored it finishes after starting the chooser, whose intent is reused
		// below.
		assertTrue(first.isFinishing());
		HomeConfigurationMain chooser = Robolectric.buildActivity(HomeConfigurationMain.class,
				shadowOf(first).getNextStartedActivity()).setup().get();
		ListView list = chooser.getListView();
		assertEquals(2, list.getCount());
		assertEquals("com.example.two", list.getItemAtPosition(1));
		shadowOf(list).performItemClick(1);
		assertTrue(shadowOf(chooser).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// The temporary Home component must be left disabled after the click.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				pm.getComponentEnabledSetting(new ComponentName(chooser, MockClass.class)));
		assertTrue(chooser.isFinishing());

		// A second start finds the stored package and goes straight to it.
		HomeStartLockScreen again = Robolectric.buildActivity(HomeStartLockScreen.class).setup().get();
		Intent forwarded = shadowOf(again).getNextStartedActivity();
		assertEquals("com.example.two", forwarded.getPackage());
		assertTrue(forwarded.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(again.isFinishing());
	}
}
