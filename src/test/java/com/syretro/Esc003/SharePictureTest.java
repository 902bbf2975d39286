/*
 * Tests Esc003's static link and share methods. makePicture lays a title and a footer over a
 * screenshot or an asset and saves the result as a JPEG under the public Pictures folder. Each
 * send method builds that picture again and starts an ACTION_SEND intent that carries it. The
 * tests read the intents the activity started through Robolectric's queue, and they decode the
 * saved file to test pixel colours.
 */
package com.syretro.Esc003;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SharePictureTest {
	private static File saved() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ad_sea2/ad_sea2.jpg");
	}

	/** footerAp.png, the title and footer here, is orange; the test's screenshot is blue. */
	private static void assertOrange(Bitmap picture, int x, int y, boolean orange) {
		// Each pixel must pass one colour test and fail the other, so a pixel that is neither
		// orange nor blue fails.
		int colour = picture.getPixel(x, y);
		assertEquals("at " + x + "," + y, orange, Color.red(colour) > 200 && Color.blue(colour) < 80);
		assertEquals("at " + x + "," + y, !orange, Color.blue(colour) > 200 && Color.red(colour) < 80);
	}

	@Test
	public void openUrlAndShowWebViewTheUrl() {
		// Each call starts one ACTION_VIEW intent for its URL; showWeb's second argument is not
		// checked.
		ShadowActivity activity = shadowOf(Esc003Test.start());

		Esc003.openUrl("https://example.com/more");
		assertViewed(activity, "https://example.com/more");
		Esc003.showWeb("https://example.com/help", "help");
		assertViewed(activity, "https://example.com/help");
	}

	private static void assertViewed(ShadowActivity activity, String url) {
		// Takes the oldest started intent off the queue, so each call sees the next one; it gives
		// null when none is left.
		Intent intent = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(url), intent.getData());
	}

	@Test
	public void screenshotGetsTitleNearItsTopAndFooterNearItsBottom() throws Exception {
		Esc003 activity = Esc003Test.start();
		// The screenshot is a 640x960 all-blue PNG in the cache folder.
		File screenshot = new File(activity.getCacheDir(), "0f8fad5b-d9cb-469f-a165-70867728950e.png");
		Bitmap blue = Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(screenshot)) {
			blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		Esc003.makePicture(screenshot.getPath(), "footerAp.png");

		// Scale 2: the 100 px title starts at 20, the 100 px footer at 960 - 120 = 840.
		Bitmap picture = BitmapFactory.decodeFile(saved().getPath());
		assertEquals(640, picture.getWidth());
		assertEquals(960, picture.getHeight());
		// Each pair is a row and whether it should be orange. At scale 2 the title covers rows 20
		// to 120 and the footer rows 840 to 940, so rows 10, 130, 830 and 950 lie just outside a
		// band and rows 30, 110, 850 and 930 just inside one. Checking columns 0 and 639 shows
		// that each band spans the full width.
		int[][] rows = {{10, 0}, {30, 1}, {110, 1}, {130, 0}, {830, 0}, {850, 1}, {930, 1}, {950, 0}};
		for (int[] row : rows) {
			assertOrange(picture, 0, row[0], row[1] == 1);
			assertOrange(picture, 639, row[0], row[1] == 1);
		}
	}

	@Test
	public void assetBackgroundIsSavedAtItsOwnSize() throws Exception {
		Esc003Test.start();
		// Deleting first makes sure the file read next comes from this call.
		saved().delete();

		Esc003.makePicture("footerAp.png", "footerAp.png");

		Bitmap picture = BitmapFactory.decodeFile(saved().getPath());
		// With the asset as background, the output keeps the asset's own 320x50 size.
		assertEquals(320, picture.getWidth());
		assertEquals(50, picture.getHeight());
		assertOrange(picture, 160, 25, true);
	}

	/** No share goes out with a picture from an earlier share, or none. */
	@Test
	public void unreadableScreenshotIsNotShared() throws Exception {
		Esc003 activity = Esc003Test.start();
		// The file is never written, so sendTweet must throw IOException and start nothing.
		String missing = new File(activity.getCacheDir(), "missing-0123456789-0123456789.png").getPath();

		try {
			Esc003.sendTweet("https://example.com/app", "Escaped!", missing, "footerAp.png");
			fail("shared");
		} catch (IOException expected) {
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareTargetsSendTheSavedPicture() throws Exception {
		ShadowActivity activity = shadowOf(Esc003Test.start());

		// Only the tweet puts the message before the URL; Weibo and Facebook send just the URL,
		// and LINE sends no text.
		Esc003.sendTweet("https://example.com/app", "Escaped!", "footerAp.png", "footerAp.png");
		assertSent(activity, "Escaped! https://example.com/app");
		Esc003.sendWeibo("https://example.com/app", "Escaped!", "footerAp.png", "footerAp.png");
		assertSent(activity, "https://example.com/app");
		Esc003.sendFacebook("https://example.com/app", "Escaped!", "footerAp.png", "footerAp.png");
		assertSent(activity, "https://example.com/app");
		Esc003.sendLine("footerAp.png", "footerAp.png");
		assertSent(activity, null);
	}

	/** Each share makes the picture anew and hands on the saved file. */
	private static void assertSent(ShadowActivity activity, String text) {
		Intent intent = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("image/jpg", intent.getType());
		assertEquals(text, intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(saved()), intent.getParcelableExtra(Intent.EXTRA_STREAM));
		// The delete must succeed, which shows the file existed; the next share must then write it
		// again.
		assertTrue(saved().delete());
	}
}
