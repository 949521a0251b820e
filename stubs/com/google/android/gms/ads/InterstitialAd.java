// Stand-in for Google's mobile ads InterstitialAd: there is no ad network here, so no ad loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void loadAd(AdRequest request)
	{
	}

	public boolean isLoaded()
	{
		// Always false here; the real class reports true once an ad loads.
		return false;
	}

	public void show()
	{
	}
}
