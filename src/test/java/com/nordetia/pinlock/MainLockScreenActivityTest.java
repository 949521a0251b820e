/*
 * Tests the lock screen: its starting page, clock, date and shimmer, and that updates stop on
 * pause. It also checks the Polish date text, wallpaper from a file, a resource or the picker, and
 * what the picker writes. Its static helpers are shared with the other test classes.
 */
package com.nordetia.pinlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLooper;

import com.nordetia.pinlock.helper.CustomDialog;
import com.nordetia.pinlock.helper.Simplifer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainLockScreenActivityTest
{
	static ActivityController<MainLockScreenActivity> lock()
	{
		// setup() runs create, start, resume and visible, so the activity is fully shown before
		// any assertion.
		return Robolectric.buildActivity(MainLockScreenActivity.class).setup();
	}

	static SharedPreferences prefs()
	{
		// The same store that MyPreferences and the settings screen use, so writes made here reach
		// the activity.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static TextView text(MainLockScreenActivity activity, int id)
	{
		return (TextView) activity.findViewById(id);
	}

	@Test
	public void opensOnClockWithNothingStoredAndSwipeLeftUnlocks()
	{
		MainLockScreenActivity activity = lock().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		TextView clock = text(activity, R.id.main_top_txt_clock);
		assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d"));
		assertEquals(Color.WHITE, clock.getCurrentTextColor());
		assertEquals(View.GONE, text(activity, R.id.main_top_txt_hours_format).getVisibility());
		assertEquals(new SimpleDateFormat("EEEE, MMMM d").format(new Date()),
				text(activity, R.id.main_top_txt_data).getText().toString());
		TextView slide = text(activity, R.id.main_top_txt_text);
		assertEquals("Slide to unlock", slide.getText().toString());
		assertNotNull(slide.getPaint().getShader());
		// With no PIN stored, the keypad views are absent.
		assertNull(activity.findViewById(R.id.iv_one));

		// The right page snaps back to the centre without finishing; only the left page unlocks.
		pager.setCurrentItem(2);
		assertEquals(1, pager.getCurrentItem());
		assertFalse(activity.isFinishing());
		pager.setCurrentItem(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pausingStopsClockAndShimmer()
	{
		ActivityController<MainLockScreenActivity> controller = lock();
		TextView clock = text(controller.get(), R.id.main_top_txt_clock);
		clock.setText("x");
		// Four seconds of looper time lets the clock's scheduled update run and overwrite the
		// marker.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertNotEquals("x", clock.getText().toString());

		controller.pause();
		// Pending ticks are drained first. After that no update runs for ten seconds, so the
		// marker stays and the shimmer shader is gone.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		clock.setText("x");
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("x", clock.getText().toString());
		assertNull(text(controller.get(), R.id.main_top_txt_text).getPaint().getShader());
	}

	@Test
	public void polishDateLosesDiacriticsWhenAsked()
	{
		// Ś decomposes and loses its accent; Ł has no decomposition and is mapped by hand.
		assertEquals("Sroda Lodz", Simplifer.simplifiedString("Środa Łódź"));
		Locale locale = Locale.getDefault();
		// The default locale is swapped so the date is formatted in Polish, and it is restored in
		// finally so that later tests keep their own.
		Locale.setDefault(new Locale("pl", "PL"));
		try
		{
			prefs().edit().putBoolean("pref_simplifer", false).commit();
			String date = text(lock().get(), R.id.main_top_txt_data).getText().toString();
			assertTrue(date, date.matches("[A-Z][a-z]+, [A-Z][a-z]+ \\d+"));
		} finally
		{
			Locale.setDefault(locale);
		}
	}

	static ImageView wallpaper(MainLockScreenActivity activity)
	{
		return (ImageView) activity.findViewById(R.id.imageView1);
	}

	@Test
	public void customWallpaperFileIsShownAtHalfSizeWhenLarge() throws Exception
	{
		File file = File.createTempFile("wall", ".png");
		file.deleteOnExit();
		// The same temp file is rewritten, and each lock() builds a new activity that reads it
		// again: 2000 px becomes 1000 px, while 200 px stays as it is.
		ImageIO.write(new BufferedImage(2000, 300, BufferedImage.TYPE_INT_RGB), "png", file);
		prefs().edit().putString("wallpaper_custom", file.getPath()).commit();
		Bitmap bitmap = ((BitmapDrawable) wallpaper(lock().get()).getDrawable()).getBitmap();
		assertEquals(1000, bitmap.getWidth());

		ImageIO.write(new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB), "png", file);
		bitmap = ((BitmapDrawable) wallpaper(lock().get()).getDrawable()).getBitmap();
		assertEquals(200, bitmap.getWidth());
	}

	@Test
	public void missingCustomWallpaperOpensPickerAndShowsSavedOne()
	{
		// The stored path names no file, so the lock screen falls back to the stored resource id
		// and also opens the picker.
		prefs().edit().putString("wallpaper_custom", "/missing.png")
				.putInt("wallpaper", R.drawable.wallpaper_green).commit();
		ImageView image = wallpaper(lock().get());
		assertEquals(R.drawable.wallpaper_green, shadowOf(image.getDrawable()).getCreatedFromResId());
		// The picker is started from the application context, so it is read from the application's
		// shadow.
		Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CustomDialog.class.getName(), picker.getComponent().getClassName());
	}

	@Test
	public void pickerSavesChosenWallpaperOrGalleryImage()
	{
		CustomDialog picker = Robolectric.buildActivity(CustomDialog.class).setup().get();
		// Row 1 is Green; the next lock screen showing it proves that the resource id reached
		// preferences.
		shadowOf(picker.getListView()).performItemClick(1);
		assertTrue(picker.isFinishing());
		ImageView image = wallpaper(lock().get());
		assertEquals(R.drawable.wallpaper_green, shadowOf(image.getDrawable()).getCreatedFromResId());

		picker = Robolectric.buildActivity(CustomDialog.class).setup().get();
		shadowOf(picker.getListView()).performItemClick(3);
		Intent pick = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A fake cursor registered for the returned URI supplies the DATA column that
		// onActivityResult saves as the path.
		Uri uri = Uri.parse("content://gallery/images/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { "/sdcard/picked.png" } });
		shadowOf(picker.getContentResolver()).setCursor(uri, cursor);
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals("/sdcard/picked.png", prefs().getString("wallpaper_custom", null));
		assertTrue(picker.isFinishing());
	}
}
