/*
 * Entry menu. On creation it starts LockScreenService unless the "run" preference is false. It
 * then wires three buttons to the lock-screen setup screen, a store search and
 * FullScreenInterstitial. It also builds the AdsSystem whose interstitial is requested when the
 * user backs out, and sets an alarm through NotificationAd.
 */
package com.nordetia.pinlock;

import ads.home.system.AdsSystem;
import ads.home.system.NotificationAd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nordetia.pinlock.helper.LockScreenService;
import com.nordetia.pinlock.helper.MyPreferences;

public class MainMenu extends Activity {

	private static final String RUN = "run";
	Button settings,  bt_other_apps, bt_other_lockscreens;
	AdsSystem adSystem;
	private MyPreferences prefSave;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_layout);
		prefSave = new MyPreferences(getApplicationContext());
		
		Intent intentService = new Intent(MainMenu.this , LockScreenService.class);
		// The run flag defaults to true, so the service is started when nothing has been saved.
		if (prefSave.loadPreferenceBoolean(RUN, true))
			startService(intentService);
		
		settings = (Button) findViewById(R.id.bt_setlockscreen);
		settings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainMenu.this , StartLockScreen.class);
				startActivity(i);
			}
		});
		
		bt_other_apps = (Button) findViewById(R.id.bt_otherapps);
		bt_other_apps.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Apps"));
				startActivity(browse);
			}
		});
		
		bt_other_lockscreens = (Button) findViewById(R.id.bt_otherlockscreens);
		bt_other_lockscreens.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainMenu.this , FullScreenInterstitial.class);
				startActivity(i);		
			}
		});

		adSystem = new AdsSystem(this, false);
		
		NotificationAd noti = new NotificationAd();
		noti.setAlarm(getBaseContext(), 30);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// The interstitial is requested before super.onBackPressed finishes the menu.
		adSystem.showInterstitial();
		super.onBackPressed();
	}
}
