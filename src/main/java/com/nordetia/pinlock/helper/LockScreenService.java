/*
 * While the service exists, a receiver registered in onCreate launches the lock activity in a new
 * task on every screen-off broadcast. onDestroy unregisters it, so screen-off stops opening the
 * lock screen after the service is destroyed.
 */
package com.nordetia.pinlock.helper;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.nordetia.pinlock.MainLockScreenActivity;

/**
 * Shows the lock screen each time the screen turns off.
 */
public class LockScreenService extends Service
{
	private BroadcastReceiver screenOff = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Intent lock = new Intent(context, MainLockScreenActivity.class);
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(lock);
		}
	};

	@Override
	public void onCreate()
	{
		super.onCreate();
		registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(screenOff);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
