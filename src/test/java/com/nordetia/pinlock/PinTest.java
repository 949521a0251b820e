/*
 * Tests PIN setup and entry. Dragging the PinPreference wheels sets the stored PIN, and only save
 * closes the setup screen. The lock keypad then meets a wrong PIN with vibration and cleared dots,
 * and finishes on the right one.
 */
package com.nordetia.pinlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class PinTest
{
	static void drag(WheelView wheel, float from, float to)
	{
		long time = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, from, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 5, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 5, to, 0));
	}

	static String centreDigit(WheelView wheel, int visible)
	{
		// The middle child of a wheel showing that many rows is its selected digit, such as child
		// 5 of 10 or child 2 of 5.
		return ((TextView) wheel.getChildAt(visible / 2)).getText().toString();
	}

	@Test
	public void wheelsChooseThePinThatThePadThenChecks()
	{
		PinPreference setup = Robolectric.buildActivity(PinPreference.class).setup().get();
		WheelView last = (WheelView) setup.findViewById(R.id.pass4);
		assertEquals("0", centreDigit((WheelView) setup.findViewById(R.id.pass1), 10));
		assertEquals("3", centreDigit(last, 5));

		int row = last.getHeight() / 5;
		assertTrue(row > 0);
		// Dragging up two rows, from row 3 to row 1, moves the last wheel from 3 to 5.
		drag(last, 3 * row, row);
		assertEquals(5, last.getCurrentItem());
		assertEquals("5", centreDigit(last, 5));

		setup.onBackPressed();
		assertFalse(setup.isFinishing());
		setup.findViewById(R.id.save).performClick();
		assertTrue(setup.isFinishing());
		// Only the last wheel moved, so 012 comes from the other wheels' starting digits.
		assertEquals("0125", MainLockScreenActivityTest.prefs().getString("pin", null));

		MainLockScreenActivity lock = MainLockScreenActivityTest.lock().get();
		int[] wrong = { R.id.iv_one, R.id.iv_two, R.id.iv_three, R.id.iv_four };
		for (int key : wrong)
			lock.findViewById(key).performClick();
		assertFalse(lock.isFinishing());
		assertTrue(shadowOf(lock.getSystemService(Vibrator.class)).isVibrating());
		// After a second the wrong entry has been cleared, so the fourth dot is empty again.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(R.drawable.emptydot, shadowOf(((ImageView) lock.findViewById(R.id.iv_dot4))
				.getDrawable()).getCreatedFromResId());

		int[] right = { R.id.iv_zero, R.id.iv_one, R.id.iv_two, R.id.iv_five };
		for (int key : right)
			lock.findViewById(key).performClick();
		assertTrue(lock.isFinishing());
	}
}
