/*
 * Resolves this package's launcher intent and builds that activity through its full start-up. It
 * then prints every shown text view of its window in tree order and names the service it started,
 * if any.
 */
package com.nordetia.pinlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher would, on Robolectric as the host, and prints its screen.
 * Not a test: run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.nordetia.pinlock");
		// The class is loaded by name, so whichever activity the manifest marks as the launcher is
		// used rather than a fixed one.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent()
				.getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
		print(activity.getWindow().getDecorView());
		Intent service = shadowOf(activity).getNextStartedService();
		System.out.println("Started service: "
				+ (service == null ? "none" : service.getComponent().getClassName()));
	}

	private static void print(View view)
	{
		// isShown() needs the view and all its ancestors to be visible, so hidden text is skipped;
		// the children of groups are still walked.
		if (view instanceof TextView && view.isShown())
			System.out.println("  " + view.getClass().getSimpleName() + " \""
					+ ((TextView) view).getText() + "\"");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
