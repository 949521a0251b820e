/*
 * Activity that shows a swipeable gallery of promoted images fetched over the network and opens a
 * market page for the selected one. A background Task fetches JSON whose "img" and "url" fields
 * are "::"-separated lists, then downloads images into the drawable list, and onPostExecute
 * attaches or refreshes the pager's ImageAdapter. The first run loads indices 0 through firstLoad.
 * Each time the user settles on the last loaded page, addLocker starts another Task that loads one
 * more image. The field loaded, the index of the last downloaded image, is shared between the
 * background work and the UI callbacks, and any failure finishes the activity.
 */
package com.nordetia.pinlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetia.pinlock.helper.ImageAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast") public class FullScreenInterstitial extends Activity
{

	private ViewPager pager;
	private Button btn_select;

	ProgressDialog progressDialog;
	private TextView txt_android;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor sEditor;

	/**
	 * Index of the last image in the first batch: with 1, images 0 and 1 are downloaded before the
	 * pager is shown.
	 */
	int firstLoad = 1;
	/**
	 * Zero here also marks that nothing has been fetched yet, which makes Task run the initial
	 * JSON fetch.
	 */
	int loaded = 0;
	String img = "";
	String url = "";
	String[] images = null;
	String[] urls = null;
	List<Drawable> drawable;
	ImageAdapter adapter;
	Task myTask;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		drawable = new ArrayList<Drawable>();
		myTask = new Task(this);

		setProgressBarIndeterminateVisibility(true);
		progressDialog = ProgressDialog.show(FullScreenInterstitial.this, "Please wait",
				"Loading");
		// The task starts before setContentView, which is acceptable because onPostExecute runs on
		// the main thread only after onCreate has returned and pager has been assigned.
		myTask.execute("");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_fullscreen_interstitial);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		sEditor = sharedPreferences.edit();

		pager = (ViewPager) findViewById(R.id.dialog_android_pager);
		btn_select = (Button) findViewById(R.id.dialog_android_btn_select);

		btn_select.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// urls is indexed in parallel with images, so page n opens urls[n].
				goToMarket(urls[pager.getCurrentItem()]);
			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int index)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
				// load the next image once the user settles on the last loaded page
				if (state == ViewPager.SCROLL_STATE_SETTLING && loaded == pager.getCurrentItem())
				{
					addLocker();
				}
			}
		});

	}

	public void goToMarket(String src)
	{
		// src is taken as a package id and placed into a market details URI.
		Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
				+ src));
		startActivity(browse);

	}

	@SuppressLint("NewApi")
	private void json()
	{

		try
		{
			// The thread policy is relaxed on whichever thread calls json(), which here is the
			// task's background thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			JSONObject json = RestClient
					.get("http://promo.example/inzynierka/selfpromo/interstitiallockers.php");

			if (json != null)
			{
				try
				{
					img = json.getString("img");
					url = json.getString("url");
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				// "a.png::b.png" splits into ["a.png", "b.png"]. If getString failed, img stays ""
				// and the split gives [""].
				images = img.split("::");
				urls = url.split("::");

			}
		} catch (Exception e)
		{
			// The toast is posted to the UI thread because json() runs in doInBackground.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(getApplicationContext(),
							"Problem with Internet connection", Toast.LENGTH_LONG).show();
				}
			});

			finish();
		}
	}

	void addLocker()
	{
		setProgressBarIndeterminateVisibility(true);
		progressDialog = ProgressDialog.show(FullScreenInterstitial.this, "Please wait",
				"Loading");
		myTask = new Task(this);
		myTask.execute("");
	}

	class Task extends AsyncTask<String, Integer, String>
	{

		Context ctx;

		public Task(Context context)
		{
			ctx = context;

		}

		@Override
		protected String doInBackground(String... params)
		{
			if (loaded == 0)
			{
				json();
				// With firstLoad = 1 the loop runs for i = 0 and 1, leaving loaded at 1 when both
				// downloads succeed.
				for (int i = 0; i <= firstLoad; i++)
				{
					try
					{
						URL myUrl = new URL(images[i]);
						InputStream inputStream = (InputStream) myUrl.getContent();
						drawable.add(Drawable.createFromStream(inputStream, null));
						inputStream.close();
						loaded = i;
					} catch (Exception e)
					{
						finish();
					}
				}
				return "0";
			} else
			{
				// Later runs download only images[loaded + 1] and only if it exists, so once the
				// list is exhausted they add nothing.
				if (loaded + 1 < images.length)
				{
					try
					{
						URL myUrl = new URL(images[loaded + 1]);
						InputStream inputStream = (InputStream) myUrl.getContent();
						drawable.add(Drawable.createFromStream(inputStream, null));
						inputStream.close();
						loaded++;
					} catch (Exception e)
					{
						finish();
					}
				}
				return "0";
			}

		}

		@Override
		protected void onPostExecute(String result)
		{
			FullScreenInterstitial.this.setProgressBarIndeterminateVisibility(false);
			FullScreenInterstitial.this.progressDialog.dismiss();
			try
			{
				Log.e("Loaded", Integer.toString(loaded));
				// The adapter is created when loaded equals firstLoad, which happens after the
				// first batch. With exactly two images, a later run adds nothing, loaded stays 1,
				// and the adapter is created again.
				if (loaded == firstLoad)
				{
					adapter = new ImageAdapter(getBaseContext(), drawable);
					pager.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e)
			{
				finish();
				Toast.makeText(getApplicationContext(),
						"Problem with Internet connection", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

}
