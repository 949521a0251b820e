/*
 * Shows the lock screen: a three-page ViewPager over a wallpaper image, starting on the center
 * page. Window flags and the wallpaper come from MyPreferences. The stored "pin" preference
 * decides whether swiping to the left page dismisses the screen or only darkens the pager
 * background. A receiver registered in onResume finishes the activity when the kill broadcast
 * arrives, and the volume and home keys are consumed while the screen is shown.
 */
package com.nordetia.pinlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordetia.pinlock.helper.CustomDialog;
import com.nordetia.pinlock.helper.MyPreferences;

import java.io.File;

public class MainLockScreenActivity extends FragmentActivity {
	
	private static final String TAG = "MAIN_ACTIVITY_TEST";
	/**
	 * Action that KillActivity listens for; the registerReceiver call in onResume also requires
	 * the sender to hold KILL_PERMISSION.
	 */
	public static final String KILL_ACTIVITY = "com.papalab.pinlock.kill_activity";
	public static final String KILL_PERMISSION = "com.nordetia.pinlock.permission.KILL_ACTIVITY";
	/**
	 * Preference keys: WALLPAPER holds a drawable resource id, and WALLPAPER_CUSTOM holds a file
	 * path that is empty when no custom image is chosen.
	 */
	public static final String WALLPAPER = "wallpaper";
	public static final String WALLPAPER_CUSTOM = "wallpaper_custom";
	public static final String WALLPAPER_BG_COLOR = "wallpaper_bg_color";
	
	/**
	 * Gates log(); when false, nothing is written to logcat.
	 */
	private boolean dev_mode = true;
	
	private MyPreferences pref;	/// my preference
	
	private ViewPager pager;
	
	private SlidePagerAdapter slideAdapter;
	
	/**
	 * Created together with the activity so that onDestroy unregisters the same instance that
	 * onResume registered.
	 */
	private KillActivity killActivity = new KillActivity();
	
private ImageView background_image;
	
	private LinearLayout parent;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		pref = new MyPreferences(getApplicationContext());
		
		//remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		//dismiss keyguard, optionally remove notification bar
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// The status bar is hidden only when block_notification_bar is true; it defaults to false.
		if(pref.loadPreferenceBoolean("block_notification_bar", false))
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); 		
				
		// super.onCreate and setContentView run after the window feature and flags, because
		// requestWindowFeature must come before any content is added.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);		
		ads();
		
		parent = (LinearLayout) findViewById(R.id.main_parent);
			
		background_image = (ImageView)findViewById(R.id.imageView1);
		background_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		loadWallpapers(background_image);
		
		
		slideAdapter = new SlidePagerAdapter(getSupportFragmentManager());
		
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(slideAdapter);
		// Starts on the center page: page 0 is the dismiss side and page 2 snaps straight back.
		pager.setCurrentItem(1);
		
		ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener() {
			
			int alpha=0;
			MyPreferences myprefs = new MyPreferences(getApplicationContext());
			// Read once when the listener is built, so a PIN saved later is not seen until the
			// activity is created again.
			String pin = myprefs.loadPreferenceString("pin");
			
			@Override
			public void onPageSelected(int pos) {
				
				// Page 2 is never a resting place, because selecting it returns the pager to the
				// center.
				if(pos==2)
				{
					pager.setCurrentItem(1);
				}
				// With a PIN shorter than two characters, reaching the left page unlocks the
				// screen by finishing with a fade-out. The four digits PinPreference saves keep
				// this from happening.
				if (pos==0 && pin.length()<2)
				{
					finish();
					overridePendingTransition(0,R.anim.fade_out);
				}
				
			
			}
			
			@Override
			public void onPageScrolled(int pos, float posOffset,
					int posPixelOffset) {
				
				// The background darkens only when the stored PIN is longer than two characters.
				if(pin.length() > 2)
				{
					// posOffset runs from 0 to 1 as the page slides, and alpha scales it to 0..255
					// with a floor of 100. For example, 0.5 gives 127 and so a background alpha of
					// 128, while 0.2 gives 51, which is raised to 100 and gives 155.
					alpha = (int)(255*posOffset);
					if(alpha < 100)
					{
						alpha = 100;
					}
				
					if(posOffset != 0.0f  && pos==0)
					{
						pager.setBackgroundColor(Color.argb(255-alpha , 0, 0, 0));
						
					}
					else if (pos==1)
					{
							// On the center page the background is cleared to fully transparent.
							pager.setBackgroundColor(Color.argb(0, 0, 0, 0));
					}
				}
				
			}
			

			@Override
			public void onPageScrollStateChanged(int state) {
				
				
			}
		};
		
	       pager.setOnPageChangeListener(onPageChange);
	       
	}
	private void ads() {
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		// getItem(1) returns the adapter's single center instance, which is the fragment the pager
		// was given for that position, so the pause is forwarded to it.
		slideAdapter.getItem(1).onPause();
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Registered on every resume; only broadcasts from senders holding KILL_PERMISSION reach
		// the receiver.
		registerReceiver(killActivity, new IntentFilter(KILL_ACTIVITY), KILL_PERMISSION, null);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// killActivity is assigned at construction, so this unregisters the receiver that onResume
		// registered.
		if(killActivity != null)
			unregisterReceiver(killActivity);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		
		 // Home is reported as handled; every other key returns false.
		 if (keyCode == KeyEvent.KEYCODE_HOME)
			 return true;
		 else
			 return false;
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Volume up, volume down and home are reported as handled here. Any other key returns
        // false without calling super.dispatchKeyEvent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
            return true;
        else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
            return true;
        else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME)
            return true;

        return false;
    }
	
		
	/**
	 * The pages are fixed fragment instances created once with the adapter, and getItem hands back
	 * the same object each time. Any position other than 0 or 2 maps to the center page.
	 */
	private class SlidePagerAdapter extends FragmentStatePagerAdapter{
		
		FragmentLeft left = new FragmentLeft();
		FragmentCenter center = new FragmentCenter();
		FragmentRight right = new FragmentRight();	

		public SlidePagerAdapter(FragmentManager fm) {
			super(fm);
	
		}

		@Override
		public Fragment getItem(int position) {
			
			return (position == 0 ? left : position == 2 ? right : center);
		}

		@Override
		public int getCount() {
			return 3;
		}
		
	}
	
	/**
	 * Finishes the lock-screen activity when the kill broadcast arrives
	 */
	private class KillActivity extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
		
		public void finish() {
			MainLockScreenActivity.this.finish();
		}
	}
	
	/**
	 * Set wallpaper for lock-screen
	 */
	private void loadWallpapers(ImageView parent) {
		
		if(pref == null)
			new Exception("Preference are null");
		
		//if this is not default pick
		if(!pref.loadPreferenceString(WALLPAPER_CUSTOM).equals("")) {	
			
			//if file is not exist
			File file = new File(pref.loadPreferenceString(WALLPAPER_CUSTOM));
			// If the saved path points to a file that no longer exists, the wallpaper dialog is
			// started and the image falls back to the resource id stored under WALLPAPER.
			if(!file.exists()) {
				
				CustomDialog.startWallpaper(getApplicationContext());
				parent.setImageResource(pref.loadPreferenceInteger(WALLPAPER));	
				return;
			}
			
			
			
			BitmapFactory.Options op = new BitmapFactory.Options();
			
			//check size of wallpaper
			op.inJustDecodeBounds = true; 
			// This first pass decodes only the bounds: it fills outWidth and outHeight without
			// allocating pixels.
			BitmapFactory.decodeFile(pref.loadPreferenceString(WALLPAPER_CUSTOM), op);
			
			log(""+op.outWidth);
			log(""+op.outHeight);
			
			Display display = getWindowManager().getDefaultDisplay(); 
			int width = display.getWidth();  // deprecated
			int height = display.getHeight();  // deprecated
			
			// Images wider than twice the screen width or taller than twice its height are decoded
			// at half size. For example, on a 720x1280 screen a 2000x3000 file exceeds 1440, so
			// inSampleSize 2 yields 1000x1500.
			if(width*2 < op.outWidth || height*2 < op.outHeight)
			{
				log("if");
				
				// Must be reset, or the second decode would again return no bitmap.
				op.inJustDecodeBounds = false;
				op.inSampleSize = 2;
				 
				parent.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(pref.loadPreferenceString(WALLPAPER_CUSTOM),op)));
			}
			else
			{
				parent.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(pref.loadPreferenceString(WALLPAPER_CUSTOM))));
				log("ELSE");
			}
		}
		else
		{
			// Without a custom path, the wallpaper is the drawable resource id stored under
			// WALLPAPER.
			parent.setImageResource(pref.loadPreferenceInteger(WALLPAPER));
		}
	}
	
	private void log(String msg) {
		if(dev_mode) {
			Log.d(TAG, msg);
		}
	}
	

}
