/*
 * Checks the promo interstitial against a local HTTP server that serves the stub image folder. The
 * tests cover the progress dialog while loading, pages arriving as images load, and the select
 * button opening a store link. Once the server is gone, the screen should close with a
 * connection-error toast.
 */
package com.nordetia.pinlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class FullScreenInterstitialTest
{
	/** Lets the loading task run until the pager has that many pages or the screen closes. */
	static void await(FullScreenInterstitial screen, int pages) throws InterruptedException
	{
		ViewPager pager = (ViewPager) screen.findViewById(R.id.dialog_android_pager);
		// Polls at most 400 times 25 ms, about ten seconds, and drains main-looper work between
		// sleeps so that background results are delivered.
		for (int i = 0; i < 400 && !screen.isFinishing()
				&& (pager.getAdapter() == null || pager.getAdapter().getCount() < pages); i++)
		{
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void showsPromoImagesAndOpensTheStore() throws Exception
	{
		HttpServer server = PromoServer.start(new File("stubs/promo/images"), 0);
		// Sending plain HTTP through the local server as a proxy makes every address the screen
		// asks for land on it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		try
		{
			ActivityController<FullScreenInterstitial> controller = Robolectric
					.buildActivity(FullScreenInterstitial.class).create();
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			FullScreenInterstitial screen = controller.start().resume().visible().get();
			await(screen, 2);
			assertFalse(progress.isShowing());
			ViewPager pager = (ViewPager) screen.findViewById(R.id.dialog_android_pager);
			assertEquals(2, pager.getAdapter().getCount());

			// The third page is expected only after moving to page 1.
			pager.setCurrentItem(1);
			await(screen, 3);
			assertEquals(3, pager.getAdapter().getCount());
			screen.findViewById(R.id.dialog_android_btn_select).performClick();
			assertEquals("market://details?id=com.nordetia.lock2",
					shadowOf(screen).getNextStartedActivity().getDataString());
		} finally
		{
			server.stop(0);
		}

		// The server has stopped but the proxy properties stay set, so this load fails and must
		// end in the error toast.
		FullScreenInterstitial down = Robolectric.buildActivity(FullScreenInterstitial.class)
				.setup().get();
		await(down, 2);
		ShadowLooper.idleMainLooper();
		assertTrue(down.isFinishing());
		assertEquals("Problem with Internet connection", ShadowToast.getTextOfLatestToast());
	}
}
