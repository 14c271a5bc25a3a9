/*
 * Tests the image-button ad against a local server. Each test sets the server's answer, calls
 * LogoAdUtils.checkLink with the screen's loading listener, and then polls until the ad button
 * reaches the expected visibility. An answer with show 1 puts the served 6x4 picture on the ad
 * buttons of both the menu and the level list, hides the rate button, and makes a click open the
 * ad link. An answer with show 0 hides the ad button and keeps the rate button. A non-XML answer
 * saves nothing.
 */
package com.pelnozo.deluxe.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;

import com.calmedex.imagebuttonadd.LogoAdUtils;
import com.pelnozo.deluxe.quiz.provider.Info;
import com.pelnozo.deluxe.quiz.provider.InfoMetaData;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The ad server's part is played by a small HTTP server on this machine, which answers the POST with
// the given answer and serves a 6x4 PNG.
@RunWith(RobolectricTestRunner.class)
public class ImageButtonAdTest {
	HttpServer server;
	String base;
	/**
	 * Sent for every path except /logo.png, so each test sets it before calling checkLink.
	 */
	String answer;

	@Before
	public void setUp() throws Exception {
		// Registering the provider runs Info.onCreate, which sets the static database helper that
		// the screens' own Info instances then use.
		Robolectric.setupContentProvider(Info.class, InfoMetaData.AUTHORITY);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// This size is not a common default, so assertShowsServedImage can tell that the picture
		// came from this server.
		Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system pick a free port, which the next line reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			// /logo.png gets the picture. Any other path, such as /menu, /level or /click, gets
			// the current answer.
			byte[] body = exchange.getRequestURI().getPath().equals("/logo.png") ? png.toByteArray() : answer.getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Builds the XML that SAXHandler reads, with both links pointing at this server.
	 */
	String ad(int show) {
		return "<ad><img>" + base + "/logo.png</img><link>" + base + "/click</link><show>" + show + "</show></ad>";
	}

	/**
	 * Polls up to 500 times at 20 ms each, about 10 seconds in all. Each round runs the tasks
	 * posted to the main looper, then sleeps to give other threads time.
	 */
	static void await(View view, int visibility) throws InterruptedException {
		for (int i = 0; i < 500 && view.getVisibility() != visibility; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Fails here if the view never reached the expected visibility.
		assertEquals(visibility, view.getVisibility());
	}

	static void assertShowsServedImage(ImageButton button) {
		Bitmap shown = ((BitmapDrawable) button.getDrawable()).getBitmap();
		assertEquals(6, shown.getWidth());
		assertEquals(4, shown.getHeight());
	}

	@Test
	public void showOneSwapsTheAdButtonInOnBothScreensAndAgainAtTheNextStart() throws Exception {
		answer = ad(1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LogoAdUtils.getInstance().checkLink(main, base + "/menu", main.mLogoLoadingListener, 0);
		ImageButton add = (ImageButton) main.findViewById(R.id.add);
		await(add, View.VISIBLE);
		assertShowsServedImage(add);
		// While the ad is shown, the rate button is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.rate).getVisibility());
		add.performClick();
		Intent click = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, click.getAction());
		assertEquals(base + "/click", click.getDataString());

		LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
		LogoAdUtils.getInstance().checkLink(levels, base + "/level", levels.mLogoLoadingListener, 1);
		ImageButton levelAdd = (ImageButton) levels.findViewById(R.id.level_add);
		await(levelAdd, View.VISIBLE);
		assertShowsServedImage(levelAdd);

		// At the next start the saved ad shows, though the menu's own ad server does not answer.
		server.stop(0);
		// checkLink is not called for this activity, so the ad it shows can only come from the
		// saved values.
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(next.findViewById(R.id.add), View.VISIBLE);
		assertEquals(View.GONE, next.findViewById(R.id.rate).getVisibility());
	}

	@Test
	public void showZeroKeepsTheRateButton() throws Exception {
		answer = ad(0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The button is made visible first, so reaching GONE shows that the show-0 answer hid it.
		main.findViewById(R.id.add).setVisibility(View.VISIBLE);
		LogoAdUtils.getInstance().checkLink(main, base + "/menu", main.mLogoLoadingListener, 0);
		await(main.findViewById(R.id.add), View.GONE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rate).getVisibility());
	}

	@Test
	public void anAnswerThatIsNotTheXmlChangesNothing() throws Exception {
		answer = "<html>busy";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LogoAdUtils.getInstance().checkLink(main, base + "/menu", main.mLogoLoadingListener, 0);
		// Nothing visible changes on this path, so the test runs a fixed 50 rounds, about one
		// second, instead of waiting for a change.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The parse fails before endDocument commits, so no preference is written.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getAll().isEmpty());
		assertEquals(View.GONE, main.findViewById(R.id.add).getVisibility());
	}
}
