/*
 * Stores the chosen lock-screen wallpaper through MyPreferences, under MainLockScreenActivity's
 * keys. The three built-in rows save a drawable resource id, while the last row opens the system
 * gallery and saves the picked image's file path. Either way the activity finishes once the choice
 * is handled.
 */
package com.nordetia.pinlock.helper;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nordetia.pinlock.MainLockScreenActivity;
import com.nordetia.pinlock.R;

/**
 * Wallpaper picker, shown as a dialog: the app's wallpapers, and an image from the gallery.
 */
public class CustomDialog extends ListActivity
{
	private static final int PICK_IMAGE = 1;
	private static final int[] WALLPAPERS = { R.drawable.wallpaper_blue,
			R.drawable.wallpaper_green, R.drawable.wallpaper_red };

	private MyPreferences pref;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the application
	 * or a service.
	 */
	public static void startWallpaper(Context context)
	{
		Intent intent = new Intent(context, CustomDialog.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pref = new MyPreferences(getApplicationContext());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				new String[] { "Blue", "Green", "Red", "Gallery" }));
	}

	@Override
	protected void onListItemClick(ListView list, View v, int position, long id)
	{
		// Rows 0 to 2 index WALLPAPERS and row 3, Gallery, is the only one past its end; position
		// 1, for example, stores wallpaper_green.
		if (position < WALLPAPERS.length)
		{
			pref.savePreference(MainLockScreenActivity.WALLPAPER, WALLPAPERS[position]);
			// Clears any earlier gallery path so that only the built-in choice stays stored.
			pref.savePreference(MainLockScreenActivity.WALLPAPER_CUSTOM, "");
			finish();
		} else
		{
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled pick or a cursor with no row leaves the stored path as it was, but the
		// picker still finishes.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null)
		{
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst())
				pref.savePreference(MainLockScreenActivity.WALLPAPER_CUSTOM, cursor.getString(0));
			if (cursor != null)
				cursor.close();
		}
		finish();
	}
}
