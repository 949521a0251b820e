// Stand-in for the ad system's AdsSystem: there is no ad network here, so nothing is shown.
package ads.home.system;

import android.app.Activity;

public class AdsSystem
{
	public AdsSystem(Activity activity, boolean flag)
	{
	}

	public void showInterstitial()
	{
	}
}
