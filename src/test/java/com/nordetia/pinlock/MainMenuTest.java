/*
 * Tests the main menu and everything it starts: the button targets and back, and the lock service
 * with its screen-off and kill broadcasts. It also covers the settings rows that open the PIN and
 * wallpaper screens and change the lock screen's time format and window.
 */
package com.nordetia.pinlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.WindowManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import com.nordetia.pinlock.helper.CustomDialog;
import com.nordetia.pinlock.helper.LockScreenService;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest
{
	static MainMenu menu()
	{
		// Each call builds a new, fully set-up menu, which also starts the service unless run is
		// false.
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	static String clicked(MainMenu menu, int button)
	{
		menu.findViewById(button).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		// A button that opens one of this app's activities gives its class name; a store link has
		// no component and gives its data URI instead.
		return next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
	}

	@Test
	public void buttonsLeadOnAndBackCloses()
	{
		MainMenu menu = menu();
		assertEquals(StartLockScreen.class.getName(), clicked(menu, R.id.bt_setlockscreen));
		assertEquals("market://search?q=pub:Sample+Apps", clicked(menu, R.id.bt_otherapps));
		assertEquals(FullScreenInterstitial.class.getName(), clicked(menu, R.id.bt_otherlockscreens));
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void serviceShowsLockScreenOnScreenOffUnlessTurnedOff() throws Exception
	{
		Intent start = shadowOf(menu()).getNextStartedService();
		assertEquals(LockScreenService.class.getName(), start.getComponent().getClassName());
		ServiceController<LockScreenService> service =
				Robolectric.buildService(LockScreenService.class, start).create();
		// onStartCommand is called directly because create() alone does not run it.
		assertEquals(Service.START_STICKY, service.get().onStartCommand(start, 0, 1));
		// The receiver was registered in onCreate, so this broadcast must start the lock activity
		// in a new task.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainLockScreenActivity.class.getName(), shown.getComponent().getClassName());
		assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		MainLockScreenActivity lock = Robolectric.buildActivity(MainLockScreenActivity.class, shown)
				.setup().get();
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
		// The same KILL_ACTIVITY broadcast must be ignored when sent from another package's
		// context, and must finish the lock screen when sent from this app.
		RuntimeEnvironment.getApplication().createPackageContext("com.example.other", 0)
				.sendBroadcast(new Intent(MainLockScreenActivity.KILL_ACTIVITY));
		ShadowLooper.idleMainLooper();
		assertFalse(lock.isFinishing());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MainLockScreenActivity.KILL_ACTIVITY));
		ShadowLooper.idleMainLooper();
		assertTrue(lock.isFinishing());

		// After destroy the receiver is unregistered, so screen-off starts nothing.
		service.destroy();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// With run set to false the menu must not start the service at all.
		MainLockScreenActivityTest.prefs().edit().putBoolean("run", false).commit();
		assertNull(shadowOf(menu()).getNextStartedService());
	}

	@Test
	public void setupOpensPinScreenAndItsTicksReachTheLockScreen()
	{
		MainMenu menu = menu();
		menu.findViewById(R.id.bt_setlockscreen).performClick();
		StartLockScreen setup = Robolectric.buildActivity(StartLockScreen.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		ListView list = setup.getListView();
		// Rows are matched by position: 1 opens PinPreference and 2 the wallpaper picker. Ticking
		// 3 and 5 together should give 12-hour time and a full-screen lock window.
		shadowOf(list).performItemClick(1);
		assertEquals(PinPreference.class.getName(),
				shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
		shadowOf(list).performItemClick(2);
		assertEquals(CustomDialog.class.getName(),
				shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
		shadowOf(list).performItemClick(3);
		shadowOf(list).performItemClick(5);

		// A fresh lock screen reads the settings written by those ticks.
		MainLockScreenActivity lock = MainLockScreenActivityTest.lock().get();
		assertTrue(MainLockScreenActivityTest.text(lock, R.id.main_top_txt_clock).getText().toString()
				.matches("\\d\\d:\\d\\d"));
		assertTrue(MainLockScreenActivityTest.text(lock, R.id.main_top_txt_hours_format).getText()
				.toString().matches("AM|PM"));
		assertTrue((lock.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}
}
