/*
 * Builds the lock screen's clock page: onCreateView reads display preferences, picks a 12- or
 * 24-hour time format, then initViewTop applies fonts, sizes and colors to four text views, starts
 * an animated "Slide to unlock" label and fills in the time and date. The preferences, the format
 * and the font must be loaded before initViewTop runs, because it reads all three. The time is
 * refreshed by a Runnable on a Handler that reposts itself every 3 seconds while the state flag is
 * true. onPause clears the flag and any pending posts, and onResume starts a new tick loop.
 */
package com.nordetia.pinlock;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetia.pinlock.helper.MyPreferences;
import com.nordetia.pinlock.helper.Simplifer;
import com.nordetia.pinlock.helper.TextViewAnimator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fragment: center screen of viewpager. Controls how the time and date are
 * shown to the user
 * 
 * 
 * Main method: {@link #initViewMiddle(View)} {@link #getCurrentDate(TextView)}
 * {@link #getCurrentTime(TextView)} {@link #initViewBottom(View)}
 * 
 **/

public class FragmentCenter extends Fragment
{

	private static final String TAG = "CENTER_ACTIVITY_TEST";

	private LinearLayout root;

	private TextView top_txt_clock, top_txt_date, top_txt_text,
			top_txt_hours_format;
	private View view_top, view_middle, view_bottom;
	private MyPreferences pref;

	private TextViewAnimator animator;

	private Typeface font;
	private SimpleDateFormat date;
	private int color;
	private CountDownTimer countDown;

	private long TIME_END = 1402545600000L;
	private boolean dev_mode = true;

	private View view;

	public static final String WALLPAPER = "wallpaper";
	public static final String KILL_ACTIVITY = "com.papalab.pinlock.kill_activity";
	public static final String WALLPAPER_CUSTOM = "wallpaper_custom";

	private Handler handler;
	private Runnable clockTick;
	/**
	 * Gates the tick's self-rescheduling: while true each tick posts the next one, and once false
	 * the loop ends after the current tick.
	 */
	private boolean state = true;

	/**
	 * Defaults to true here and is then replaced by the "pref_hours_format" preference. It decides
	 * both the time pattern and whether the separate AM/PM view is shown.
	 */
	private boolean HOURS_24 = true;

	private String EVENT_NAME;

	/**
	 * When false, getCurrentDate passes the day and month names through Simplifer before showing
	 * them.
	 */
	private boolean DIACRITICAL_MARKS;

	private int hours, minutes, days;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		pref = new MyPreferences(getActivity());
		TIME_END = pref.loadPreferenceLong("DATE");
		EVENT_NAME = pref.loadPreferenceString("EVENT");
		HOURS_24 = pref.loadPreferenceBoolean("pref_hours_format", true);
		DIACRITICAL_MARKS = pref.loadPreferenceBoolean("pref_simplifer", true);
		log("center marks " + DIACRITICAL_MARKS);

		view = inflater.inflate(R.layout.layout_content, container, false);

		root = (LinearLayout) view.findViewById(R.id.main_root);
		// The 12-hour pattern puts the marker after a comma, for example "09:05,PM", so that
		// clockTick can split it into the clock text and the AM/PM view.
		if (!HOURS_24)
		{
			date = new SimpleDateFormat("hh:mm,a", Locale.getDefault());
		} else
		{
			date = new SimpleDateFormat("HH:mm", Locale.getDefault());
		}
		font = loadFont();

		initViewTop(view);
		initViewMiddle(view);
		initViewBottom(view);

		return view;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (handler != null)
		{
			// Passing null removes every pending post on this handler, which includes the next
			// scheduled clockTick.
			handler.removeCallbacksAndMessages(null);
			handler.removeCallbacks(clockTick);
			state = false;
		}

		if (animator != null)
		{
			try
			{
				animator.stopAnimation();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// getCurrentTime replaces the handler with a new one and posts an immediate tick. Because
		// that post runs only after onResume returns, it sees the state value set below.
		if (handler != null)
			getCurrentTime(top_txt_clock);

		if (animator != null)
		{
			try
			{
				animator.startAnimation();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Set after the tick is posted but before it runs, so the first tick after resuming keeps
		// rescheduling itself.
		state = true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		handler.removeCallbacks(clockTick);
		state = false;
	}

	/*
	 * init top, middle, bottom views
	 */
	private void initViewTop(View v)
	{

		view_top = v.findViewById(R.id.main_view_top);
		top_txt_clock = (TextView) view_top.findViewById(R.id.main_top_txt_clock);
		top_txt_date = (TextView) view_top.findViewById(R.id.main_top_txt_data);
		top_txt_text = (TextView) view_top.findViewById(R.id.main_top_txt_text);
		top_txt_hours_format = (TextView) view_top
				.findViewById(R.id.main_top_txt_hours_format);

		top_txt_clock.setTypeface(font);
		top_txt_date.setTypeface(font);
		// The unlock label always uses the fixed medium asset font, not the font the user chose.
		top_txt_text.setTypeface(loadLockFont());
		top_txt_hours_format.setTypeface(font);

		if (!HOURS_24)
		{
			log("no 24 hours");
			top_txt_clock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90);
			top_txt_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			top_txt_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			top_txt_hours_format.setVisibility(View.VISIBLE);
			top_txt_hours_format.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		} else
		{
			top_txt_clock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90);
			top_txt_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			top_txt_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			top_txt_hours_format.setVisibility(View.GONE);
		}

		boolean white = true;

		// A stored TEXT_COLOR of 0 counts as unset and gives white text. Since 0 is fully
		// transparent black as an ARGB int, that color cannot be chosen.
		if (pref.loadPreferenceInteger("TEXT_COLOR") != 0)
		{
			color = pref.loadPreferenceInteger("TEXT_COLOR");
			top_txt_clock.setTextColor(color);
			top_txt_hours_format.setTextColor(color);
			top_txt_date.setTextColor(color);
			top_txt_text.setTextColor(color);
			white = false;
		} else
		{
			top_txt_clock.setTextColor(Color.WHITE);
			top_txt_hours_format.setTextColor(Color.WHITE);
			top_txt_date.setTextColor(Color.WHITE);
			top_txt_text.setTextColor(Color.WHITE);
		}

		// The default gradient runs from half-transparent white (alpha 125 of 255) to opaque white
		// and back. With a custom color it runs from that color to gray and back.
		int c1 = Color.argb(125, 255, 255, 255);
		int c2 = Color.WHITE;
		if (!white)
		{
			c1 = color;
			c2 = Color.GRAY;
		}

		// On API levels below Honeycomb the animator is never built and stays null, so onPause and
		// onResume skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			animator = new TextViewAnimator.TextViewAnimatorBuilder(top_txt_text, "Slide to unlock")
					.colors(new int[]
					{ c1, c2, c2, c1 }).repeats(TextViewAnimator.REPEAT_COUNTS.INFINITE)
					.start(TextViewAnimator.START_ANIMATION.LEFT).duration(3000).gradientWidth(400)
					.build();
			animator.initAnimation();
			animator.startAnimation();
		}

		getCurrentTime(top_txt_clock);
		getCurrentDate(top_txt_date);

	}

	private void initViewMiddle(View v)
	{
		view_middle = v.findViewById(R.id.main_view_middle);
	}

	private void initViewBottom(View v)
	{
		view_bottom = v.findViewById(R.id.main_view_bottom);
	}

	/*
	 * clock and date text
	 */
	private void getCurrentTime(final TextView time)
	{
		// The zone is set on each call, so a restarted tick loop picks up a changed default time
		// zone.
		date.setTimeZone(TimeZone.getDefault());

		handler = new Handler();
		clockTick = new Runnable()
		{
			@Override
			public void run()
			{
				if (!HOURS_24)
				{
					String s_time = date.format(Calendar.getInstance().getTime());
					// For "09:05,PM" (length 8), substring(0, 5) gives "09:05" and substring(6, 8)
					// gives "PM". This relies on the marker being two characters long.
					String format_time_hours = s_time.substring(0, s_time.length() - 3);
					time.setText(format_time_hours);
					top_txt_hours_format.setText(s_time.substring(s_time.length() - 2,
							s_time.length()));
				} else
				{
					time.setText(date.format(Calendar.getInstance().getTime()));
				}
				if (state)
					handler.postDelayed(this, 3000);
			}
		};
		handler.post(clockTick);
	}

	private void getCurrentDate(TextView txt)
	{
		Calendar cal = Calendar.getInstance();
		// These formatters take no explicit locale, so the day and month names follow the device
		// default.
		SimpleDateFormat date = new SimpleDateFormat("EEEE");
		SimpleDateFormat month = new SimpleDateFormat("MMMM d");
		String date_day = date.format(cal.getTime());
		String date_month = month.format(cal.getTime());
		// The name is lowercased and then its first letter is uppercased, so "MONDAY" or "monday"
		// both become "Monday" and "march 3" becomes "March 3".
		date_day = date_day.toLowerCase();
		date_day = Character.toString(date_day.charAt(0)).toUpperCase()
				+ date_day.substring(1);
		date_month = date_month.toLowerCase();
		date_month = Character.toString(date_month.charAt(0)).toUpperCase()
				+ date_month.substring(1);

		if (!DIACRITICAL_MARKS)
		{
			// Simplifier output is lowercased and capitalized again because simplifying can change
			// the first letter's case.
			date_day = Simplifer.simplifiedString(date_day).toLowerCase();
			date_day = Character.toString(date_day.charAt(0)).toUpperCase()
					+ date_day.substring(1);
			date_month = Simplifer.simplifiedString(date_month).toLowerCase();
			date_month = Character.toString(date_month.charAt(0)).toUpperCase()
					+ date_month.substring(1);
		}
		txt.setText(date_day + ", " + date_month);
	}

	/**
	 * load the current font chosen by the user returns font
	 */

	private Typeface loadFont()
	{
		Typeface tf;
		// An empty FONT_KEY falls back to the bundled helvetica asset. Any other value is used as
		// an asset path.
		if (!pref.loadPreferenceString("FONT_KEY").equals(""))
			tf = Typeface.createFromAsset(getActivity().getAssets(),
					pref.loadPreferenceString("FONT_KEY"));
		else
			tf = Typeface.createFromAsset(getActivity().getAssets(),
					"font/helvetica.otf");

		return tf;
	}

	private Typeface loadLockFont()
	{
		return Typeface.createFromAsset(getActivity().getAssets(),
				"font/HelveticaNeue_Med.ttf");
	}

	private void log(String msg)
	{
		// dev_mode is true and is never reassigned here, so every message is written to logcat
		// under TAG.
		if (dev_mode)
			Log.d(TAG, msg);
	}

}
