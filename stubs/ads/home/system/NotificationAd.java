// Stand-in for the ad system's NotificationAd: there is no ad network here, so no alarm is set.
package ads.home.system;

import android.content.Context;

public class NotificationAd
{
	public void setAlarm(Context context, int time)
	{
	}
}
