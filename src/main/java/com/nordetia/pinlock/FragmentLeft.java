/*
 * PIN pad that unlocks the screen. onCreateView loads the stored PIN and inflates the keypad only
 * when the PIN is longer than two characters; otherwise the fragment returns no view. Each key tap
 * fills the next of four dots and appends a digit. At four digits, addSymbol compares the entry
 * with the stored PIN: a match finishes the activity, and a mismatch vibrates, shakes the dots and
 * clears the entry. A wrong PIN also requests an interstitial ad, which is shown on a later
 * successful unlock once it has loaded.
 */
package com.nordetia.pinlock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nordetia.pinlock.helper.MyPreferences;

/**
 * Fragment: PIN pad that unlocks the screen
 **/

public class FragmentLeft extends Fragment implements View.OnClickListener,
		View.OnTouchListener
{
	View view;
	/**
	 * Read once, in onCreateView, from the "pin" preference.
	 */
	public String PIN = "";
	private String currentPIN = "";
	private ImageView iv_dot[];
	private ImageView iv_one, iv_two, iv_three, iv_four, iv_five, iv_six,
			iv_seven, iv_eight, iv_nine, iv_zero;
	/**
	 * Index of the next dot to fill, from 0 to 3. It wraps to 0 on the fourth tap.
	 */
	int numberOfDots = 0;
	int bad_pin = 0;
	Handler handler;
	RelativeLayout mainLayout;
	InterstitialAd mInterstitialAd;

	private void loadAdMobAd()
	{
		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		requestNewInterstitial();
	}

	private void requestNewInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		getPINcode();
		// A stored PIN of two characters or fewer leaves view null, so the fragment shows no
		// keypad and handler is never created.
		if (PIN.length() > 2)
		{
			view = inflater.inflate(R.layout.pincode, container, false);
			initUI();
			handler = new Handler();
		}

		return view;
	}

	void getPINcode()
	{
		PIN = new MyPreferences(getActivity().getApplicationContext())
				.loadPreferenceString("pin");
		Log.e("pin", "PIN loaded");
	}

	private void initUI()
	{
		iv_dot = new ImageView[4];
		iv_dot[0] = (ImageView) view.findViewById(R.id.iv_dot1);
		iv_dot[1] = (ImageView) view.findViewById(R.id.iv_dot2);
		iv_dot[2] = (ImageView) view.findViewById(R.id.iv_dot3);
		iv_dot[3] = (ImageView) view.findViewById(R.id.iv_dot4);

		iv_one = (ImageView) view.findViewById(R.id.iv_one);
		iv_two = (ImageView) view.findViewById(R.id.iv_two);
		iv_three = (ImageView) view.findViewById(R.id.iv_three);
		iv_four = (ImageView) view.findViewById(R.id.iv_four);
		iv_five = (ImageView) view.findViewById(R.id.iv_five);
		iv_six = (ImageView) view.findViewById(R.id.iv_six);
		iv_seven = (ImageView) view.findViewById(R.id.iv_seven);
		iv_eight = (ImageView) view.findViewById(R.id.iv_eight);
		iv_nine = (ImageView) view.findViewById(R.id.iv_nine);
		iv_zero = (ImageView) view.findViewById(R.id.iv_zero);

		// Every key gets both listeners: onTouch only toggles the pressed look, and onClick enters
		// the digit.
		iv_one.setOnClickListener(this);
		iv_one.setOnTouchListener(this);
		iv_two.setOnClickListener(this);
		iv_two.setOnTouchListener(this);
		iv_three.setOnClickListener(this);
		iv_three.setOnTouchListener(this);
		iv_four.setOnTouchListener(this);
		iv_five.setOnTouchListener(this);
		iv_six.setOnTouchListener(this);
		iv_seven.setOnTouchListener(this);
		iv_eight.setOnTouchListener(this);
		iv_nine.setOnTouchListener(this);
		iv_zero.setOnTouchListener(this);

		iv_four.setOnClickListener(this);
		iv_five.setOnClickListener(this);
		iv_six.setOnClickListener(this);
		iv_seven.setOnClickListener(this);
		iv_eight.setOnClickListener(this);
		iv_nine.setOnClickListener(this);
		iv_zero.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		Log.d("number of dots", Integer.toString(numberOfDots));
		// The dot is filled before the counter moves. The fourth tap fills iv_dot[3], the counter
		// becomes 4 and is reset to 0, and resetDots empties the dots 800 ms later.
		iv_dot[numberOfDots].setImageResource(R.drawable.fulldot);
		numberOfDots++;

		if (numberOfDots == 4)
		{
			numberOfDots = 0;
			handler.postDelayed(resetDots, 800);
		}

		switch (v.getId())
		{
		case R.id.iv_one:
			addSymbol("1");
			break;
		case R.id.iv_two:
			addSymbol("2");
			break;
		case R.id.iv_three:
			addSymbol("3");
			break;
		case R.id.iv_four:
			addSymbol("4");
			break;
		case R.id.iv_five:
			addSymbol("5");
			break;
		case R.id.iv_six:
			addSymbol("6");
			break;
		case R.id.iv_seven:
			addSymbol("7");
			break;
		case R.id.iv_eight:
			addSymbol("8");
			break;
		case R.id.iv_nine:
			addSymbol("9");
			break;
		case R.id.iv_zero:
			addSymbol("0");
			break;

		default:
			break;
		}
	}

	private void addSymbol(String newSymbol)
	{
		currentPIN += newSymbol;
		// The entry is compared only at exactly four characters, so only a stored PIN of four
		// characters can ever match.
		if (currentPIN.length() == 4)
		{
			if (currentPIN.equalsIgnoreCase(PIN))
			{
				getActivity().finish();
				// Called right after finish so that the activity leaves with the fade_out
				// animation.
				getActivity().overridePendingTransition(0, R.anim.fade_out);
				// mInterstitialAd exists only if a wrong PIN was entered earlier. It is shown only
				// once loading has completed.
				if (mInterstitialAd != null)
				{
					if (mInterstitialAd.isLoaded())
					{
						mInterstitialAd.show();
					}
				}
			} else
			{
				wrongPIN();
			}
		}
	}

	// resets the dots to reflect the current number of entered digits
	final Runnable resetDots = new Runnable()
	{
		// Empties every dot, then refills the first numberOfDots. If the user taps again within
		// the 800 ms delay, those new dots are drawn back in.
		public void run()
		{
			for (ImageView v : iv_dot)
			{
				v.setImageResource(R.drawable.emptydot);
			}
			for (int i = 0; i < numberOfDots; i++)
			{
				iv_dot[i].setImageResource(R.drawable.fulldot);
			}
		}
	};

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	private void wrongPIN()
	{
		bad_pin++;
		// Each wrong entry creates a new InterstitialAd and sends a new ad request.
		loadAdMobAd();
		Log.e("Wrong PIN", "PIN mismatch");
		((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE))
				.vibrate(500);
		// Only the typed digits are cleared here. The dots were already scheduled to empty by the
		// fourth tap in onClick.
		currentPIN = "";
		Animation shake = AnimationUtils.loadAnimation(getActivity(),
				R.anim.shake);
		view.findViewById(R.id.dotsLayout).startAnimation(shake);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			v.setPressed(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			v.setPressed(false);
		}

		// Returning false leaves the event unconsumed, so the click listener still fires.
		return false;
	}

}
