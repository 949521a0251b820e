/*
 * Lets the user pick a four-digit PIN on four wheels of digits 0 to 9 and stores it under the
 * "pin" preference when Save is tapped. Each wheel's selected index equals its digit, so the four
 * indices are joined in order. An interstitial ad is requested on creation and shown after saving,
 * but only if it has finished loading. The back button does nothing, so Save is the way out.
 */
package com.nordetia.pinlock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nordetia.pinlock.helper.MyPreferences;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class PinPreference extends Activity implements View.OnClickListener {

	InterstitialAd mInterstitialAd;
	Button bt_save;
	
	WheelView pass1;
	WheelView pass2;
	WheelView pass3;
	WheelView pass4;
	
	private boolean wheelScrolled = false;
	
	/**
	 * Creates the interstitial and starts loading it at once, so it may be ready by the time Save
	 * is tapped.
	 */
	private void loadAdMobAd() {
		// Create the interstitial.
	    mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

	    // Create ad request.
	    requestNewInterstitial();
	}
	
	private void requestNewInterstitial() {
	
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
	    mInterstitialAd.loadAd(adRequest);
	}
	
	
	/**
	 * Left empty, so back does not close the screen.
	 */
	@Override
	public void onBackPressed() {}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinpreference);
        
        loadAdMobAd();
        
        bt_save = (Button) findViewById(R.id.save);
        bt_save.setOnClickListener(this);
        
        pass1 = (WheelView) findViewById(R.id.pass1);
        pass1.setVisibleItems(10);
        pass1.setWheelBackground(R.drawable.wheel_bg_holo);
        pass1.setWheelForeground(R.drawable.wheel_val_holo);
        pass1.setShadowColor(0xFF000000, 0x88000000, 0x00000000);
         
        // Each wheel gets its own adapter over the same ten digits.
        pass1.setViewAdapter(new CityAdapter(this));
        // The wheels start at 0, 1, 2 and 3, so tapping Save without touching them stores "0123".
        pass1.setCurrentItem(0);
        pass1.addScrollingListener(scrolledListener);
        
        pass2 = (WheelView) findViewById(R.id.pass2);
        pass2.setVisibleItems(5);
        pass2.setWheelBackground(R.drawable.wheel_bg_holo);
        pass2.setWheelForeground(R.drawable.wheel_val_holo);
        pass2.setShadowColor(0xFF000000, 0x88000000, 0x00000000);
         
        pass2.setViewAdapter(new CityAdapter(this));
        pass2.setCurrentItem(1);
        pass2.addScrollingListener(scrolledListener);
        
        pass3 = (WheelView) findViewById(R.id.pass3);
        pass3.setVisibleItems(5);
        pass3.setWheelBackground(R.drawable.wheel_bg_holo);
        pass3.setWheelForeground(R.drawable.wheel_val_holo);
        pass3.setShadowColor(0xFF000000, 0x88000000, 0x00000000);
         
        pass3.setViewAdapter(new CityAdapter(this));
        pass3.setCurrentItem(2);
        pass3.addScrollingListener(scrolledListener);
        
        pass4 = (WheelView) findViewById(R.id.pass4);
        pass4.setVisibleItems(5);
        pass4.setWheelBackground(R.drawable.wheel_bg_holo);
        pass4.setWheelForeground(R.drawable.wheel_val_holo);
        pass4.setShadowColor(0xFF000000, 0x88000000, 0x00000000);
         
        pass4.setViewAdapter(new CityAdapter(this));
        pass4.setCurrentItem(3);
        pass4.addScrollingListener(scrolledListener);
        
    }
       
	/**
     * Wheel scrolled listener
     */
    OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            // Set while any wheel is scrolling and cleared when it settles.
            wheelScrolled = true;
        }
        @Override
        public void onScrollingFinished(WheelView wheel) {
            wheelScrolled = false;
           
        }
    };
    
    /**
     * Adapter for PIN digits
     */
    private class CityAdapter extends AbstractWheelTextAdapter {
        // Digits 0-9
        final String digits[] = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
     
        /**
         * Constructor
         */
        protected CityAdapter(Context context) {
            // Each item inflates this layout; passing 0 and then setting city_name tells the
            // adapter which TextView receives the digit.
            super(context, R.layout.city_holo_layout, 0);
            setItemTextResource(R.id.city_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }
        
        @Override
        public int getItemsCount() {
            // Ten items, so wheel indices run from 0 to 9 and getItemText(index) is the digit
            // equal to the index.
            return digits.length;
        }
        
        @Override
        protected CharSequence getItemText(int index) {
            return digits[index];
        } 
    }
    
    void savePIN() {
      		
    	MyPreferences myprefs = new MyPreferences(getApplicationContext());
    	
    	// Works because item i shows digit i; wheels at 1, 9, 0 and 4 give "1904". The result is
    	// always four characters, which is longer than the two-character thresholds in
    	// MainLockScreenActivity.
    	String pin = Integer.toString(pass1.getCurrentItem()) + Integer.toString(pass2.getCurrentItem()) + 
    				 Integer.toString(pass3.getCurrentItem()) + Integer.toString(pass4.getCurrentItem());
      	Log.d("save pin" , "PIN saved");
      	// Replaces any PIN stored earlier under the same key.
      	myprefs.savePreference("pin",pin);      
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.save:
			// The PIN is stored and the activity finished before the ad check; an interstitial
			// that has not finished loading is skipped.
			savePIN();
			finish();
			
			if (mInterstitialAd.isLoaded()) {
			    mInterstitialAd.show();
			}
		// The save case has no break of its own and runs into default, which only breaks.
		default:break;
		
		}
		
		
	}
	
}
