/*
 * Robolectric tests that start the Esc003 activity and check its view tree, its two banners, the
 * interstitial, the ad error reasons and the analytics hits. They read what the ad and analytics
 * classes write to the Android log under the tags "Ads" and "GAv4". The activity is driven through
 * static methods on Esc003, so each test calls start() first, and these tests read state that
 * startup sets.
 */
package com.syretro.Esc003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Esc003Test {
	/**
	 * setup() takes the activity through create, start and resume; SharePictureTest also uses
	 * this.
	 */
	static Esc003 start() {
		return Robolectric.buildActivity(Esc003.class).setup().get();
	}

	/**
	 * Gives each message logged under the tag, in the order it was logged.
	 */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void startsWithGameViewHiddenBannersAndTracker() throws Exception {
		// The tracker field is static, so clearing it shows that startup makes a new tracker
		// rather than keeping one from an earlier test.
		Field tracker = Esc003.class.getDeclaredField("mGaTracker");
		tracker.setAccessible(true);
		tracker.set(null, null);

		Esc003 activity = start();

		assertTrue(activity.isResumed());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Child 0 is the frame laid out in onCreate, and that frame's first child is the game
		// view.
		assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// Child 1 is the header at the top and child 2 the footer at the bottom; both are centred
		// across the screen and hidden at first.
		int[] gravities = {Gravity.TOP, Gravity.BOTTOM};
		for (int i = 0; i < 2; i++) {
			View banner = content.getChildAt(i + 1);
			assertTrue(banner instanceof AdView);
			assertEquals(View.INVISIBLE, banner.getVisibility());
			assertEquals(Gravity.CENTER_HORIZONTAL | gravities[i], ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		}
		// Each banner loads once at startup, the header first.
		assertEquals(List.of("banner ca-app-pub-0000000000000000/0000000001 loading",
				"banner ca-app-pub-0000000000000000/0000000002 loading"), logs("Ads"));
		assertNotNull(tracker.get(null));
	}

	@Test
	public void bannersShowAndHide() {
		ViewGroup content = start().findViewById(android.R.id.content);
		View header = content.getChildAt(1);
		View footer = content.getChildAt(2);

		// showAdView shows only the header, showAd0View the footer, and hideAdView hides only the
		// header.
		Esc003.showAdView();
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(View.INVISIBLE, footer.getVisibility());
		Esc003.showAd0View();
		assertEquals(View.VISIBLE, footer.getVisibility());
		Esc003.hideAdView();
		assertEquals(View.INVISIBLE, header.getVisibility());
		assertEquals(View.VISIBLE, footer.getVisibility());
		// 50 is AdSize.BANNER's height.
		assertEquals(50, Esc003.adHeight());
	}

	@Test
	public void interstitialIsShownOnLoadAndRequestedAgainOnlyAfterHideAdView() {
		start();
		Esc003.hideAdView();
		Esc003.showInterstitial();
		// Index 2 is the first entry after the two banner loads.
		assertEquals(List.of("interstitial ca-app-pub-0000000000000000/0000000003 shown"), logs("Ads").subList(2, 3));
		// The first show clears the loaded flag, so the log stays at 3 entries; only after another
		// hideAdView does a further call log a show.
		Esc003.showInterstitial();
		assertEquals(3, logs("Ads").size());

		Esc003.hideAdView();
		Esc003.showInterstitial();
		assertEquals(4, logs("Ads").size());
	}

	@Test
	public void errorReasonsNameEachCodeAndNoOther() {
		assertEquals("Internal error", Esc003.getErrorReason(0));
		assertEquals("Invalid request", Esc003.getErrorReason(1));
		assertEquals("Network Error", Esc003.getErrorReason(2));
		assertEquals("No fill", Esc003.getErrorReason(3));
		// A code outside 0 to 3 gets no reason text.
		assertEquals("", Esc003.getErrorReason(4));
	}

	@Test
	public void sendScreenSendsAScreenViewUnderThatName() {
		start();

		Esc003.sendScreen("title");

		// The hit has only its type, and the screen is the name passed in.
		assertEquals(List.of("UA-00000000-0 screen=title {type=screenview}"), logs("GAv4"));
	}

	@Test
	public void sendEventSendsItsFieldsUnderMainScreen() {
		start();

		// The value 0 shows in no field of the logged hit, and the screen is set to "main screen".
		Esc003.sendEvent("stage", "clear", "stage 1", 0);

		assertEquals(List.of("UA-00000000-0 screen=main screen {type=event, category=stage, action=clear, label=stage 1}"),
				logs("GAv4"));
	}
}
