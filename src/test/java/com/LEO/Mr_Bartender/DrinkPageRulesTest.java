/*
 * Checks the drink page's like changes, courtesy line, picture fallbacks and leaving the page
 * early, each in a fresh AppHost made in start and released in stop. The helpers imported from
 * DrinkPageJobTest open a page, go home, run SQL on the phone's database and read view text. The
 * server the app talks to comes from the system property bartender.server. The tests point it at a
 * local HttpServer, or at a port where nothing listens, to reach each fallback. Like changes go to
 * the page's loader handler, and the test polls until the page holds the expected counts.
 */
package com.LEO.Mr_Bartender;

import static com.LEO.Mr_Bartender.DrinkPageJobTest.clickLink;
import static com.LEO.Mr_Bartender.DrinkPageJobTest.home;
import static com.LEO.Mr_Bartender.DrinkPageJobTest.open;
import static com.LEO.Mr_Bartender.DrinkPageJobTest.query;
import static com.LEO.Mr_Bartender.DrinkPageJobTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * The rules the drink page rests on: the five like changes with the local fallback and the
 * failed upload, the courtesy line and link, the picture's fallbacks (placeholder, network
 * placeholder, cached copy), and leaving the page before its picture arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class DrinkPageRulesTest {
	/** A server address where nothing listens. */
	private static final String NO_SERVER = "http://127.0.0.1:1";

	/**
	 * A new host for every test, so the database, preferences and server counts start from the
	 * same seed.
	 */
	private AppHost host;

	@Before
	public void start() throws Exception {
		host = new AppHost();
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void likeChanges() throws Exception {
		DrinkDisplayFragment page = open(host, 0, "Amber Harbor");
		// On the server (35 likes, 5 dislikes), and in the phone's likeability table.
		change(page, LikeState.NONE, LikeState.LIKE, 36, 5, "1");
		change(page, LikeState.LIKE, LikeState.NONE, 35, 5, null);
		// NONE to DISLIKE adds a dislike (35/6, row "0"). DISLIKE to LIKE then moves one count
		// across (36/5), and LIKE to DISLIKE moves it back (35/6).
		change(page, LikeState.NONE, LikeState.DISLIKE, 35, 6, "0");
		change(page, LikeState.DISLIKE, LikeState.LIKE, 36, 5, "1");
		change(page, LikeState.LIKE, LikeState.DISLIKE, 35, 6, "0");
		// The server's own record ends where the last change left the page.
		assertArrayEquals(new int[] { 35, 6 }, host.server.likesOf("Amber Harbor"));

		// A server answering an empty object: the phone works the counts out itself.
		HttpServer blank = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every request gets the same four-byte body, an array holding one empty object, so no
		// counts come back from the server.
		blank.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write("[{}]".getBytes());
			exchange.close();
		});
		blank.start();
		System.setProperty("bartender.server", "http://127.0.0.1:" + blank.getAddress().getPort());
		try {
			// The phone applies each from/to pair to its current counts, whatever the real state
			// was. From 35/6, NONE to LIKE gives 36/6, and NONE to DISLIKE then gives 36/7.
			// DISLIKE to LIKE gives 37/6, LIKE to DISLIKE gives 36/7, and LIKE to NONE ends at
			// 35/7 with the row removed.
			change(page, LikeState.NONE, LikeState.LIKE, 36, 6, "1");
			change(page, LikeState.NONE, LikeState.DISLIKE, 36, 7, "0");
			change(page, LikeState.DISLIKE, LikeState.LIKE, 37, 6, "1");
			change(page, LikeState.LIKE, LikeState.DISLIKE, 36, 7, "0");
			change(page, LikeState.LIKE, LikeState.NONE, 35, 7, null);
		} finally {
			blank.stop(0);
		}

		// No server: the Like button's thumb goes back to grey, nothing is stored.
		System.setProperty("bartender.server", NO_SERVER);
		// The More button is tapped before the thumb, as it is before the share buttons in
		// pictureFallbacks.
		page.getView().findViewById(R.id.MoreImageView).performClick();
		ImageView thumb = (ImageView) page.getView().findViewById(R.id.LikeImageView);
		thumb.performClick();
		// The upload runs off the main thread, so the test waits for its error toast before
		// checking the rollback.
		host.waitFor(() -> "Communication Error".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.drink.liked);
		assertEquals(R.drawable.thumbs_up_grey_48, shadowOf(thumb.getDrawable()).getCreatedFromResId());
		// The count stays at the 35 left by the last change through the empty-object server.
		assertEquals("Likes: 35", text(page, R.id.NumOfLikesTextView));
		assertNull(query(host, "SELECT like FROM likeability WHERE Drink_Name = ?", "Amber Harbor"));
	}

	@Test
	public void courtesy() throws Exception {
		// A link typed without its scheme, and a name without a link.
		query(host, "UPDATE allDrinks SET Drink_Courtesy0 = ?, Drink_Courtesy1 = ? WHERE Drink_Name = ?", "Sam Rivera", "www.drinkhost.example/sam", "Blue Lantern");
		query(host, "UPDATE allDrinks SET Drink_Courtesy0 = ? WHERE Drink_Name = ?", "Jo Martin", "Berry Mule");

		DrinkDisplayFragment page = open(host, 1, "Blue Lantern");
		assertEquals("Courtesy Of: Sam Rivera", text(page, R.id.CourtesyOf));
		clickLink(page.getView().findViewById(R.id.CourtesyOf));
		assertEquals(Uri.parse("http://www.drinkhost.example/sam"), shadowOf(host.activity).getNextStartedActivity().getData());

		home(host);
		page = open(host, 1, "Berry Mule");
		TextView courtesy = (TextView) page.getView().findViewById(R.id.CourtesyOf);
		assertEquals("Courtesy Of: Jo Martin", courtesy.getText().toString());
		// The check passes for plain text, and also for styled text that carries no URLSpan.
		assertFalse(courtesy.getText() instanceof Spanned && ((Spanned) courtesy.getText()).getSpans(0, courtesy.length(), URLSpan.class).length > 0);

		// No courtesy: neither the line nor its separator shows.
		home(host);
		page = open(host, 2, "Copper Kettle");
		// isShown is false for a view that is hidden itself or sits inside a hidden parent.
		assertFalse(page.getView().findViewById(R.id.CourtesyOf).isShown());
		assertFalse(page.getView().findViewById(R.id.CourtesyOfLineLinearLayout).isShown());
	}

	@Test
	public void pictureFallbacks() throws Exception {
		// No picture known: the placeholder, and a tap offers the camera.
		DrinkDisplayFragment page = open(host, 1, "Berry Mule");
		// This drink has no picture name in the catalogue. A non-null camera listener means a tap
		// on the picture is wired to the camera.
		assertEquals("Martini_Image_Needed.png", page.drink.imageUrl);
		assertNotNull(page.cameraListener);

		// A picture the server does not have: the network placeholder, which no share sends.
		home(host);
		page = open(host, 17, "River Rum Punch");
		// The drink names a picture that the server can't supply, so the network placeholder is
		// loaded. Its Bitmap is still set.
		assertEquals("Network_Needed.png", page.drink.imageUrl);
		assertNotNull(page.drink.image);
		page.getView().findViewById(R.id.MoreImageView).performClick();
		page.getView().findViewById(R.id.EmailImageView).performClick();
		// The email share carries no attached stream while the placeholder is showing.
		assertNull(shadowOf(host.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
		page.getView().findViewById(R.id.FacebookImageView).performClick();
		// The feed share sends a fixed app picture in place of the placeholder.
		assertEquals("http://www.mixwell-studio.example/apps/Mr_Bartender/App_Store_Art.png", host.activity.facebook.getLastFeed().getString("picture"));

		// With caching on, a downloaded picture is kept; when the server fails, that copy shows.
		host.activity.getSharedPreferences("Mr_Bartender_Cache_Images", 0).edit().putBoolean("Mr_Bartender_Cache_Images", true).commit();
		home(host);
		open(host, 0, "Amber Harbor");
		// With caching on, the picture is kept under external storage in a folder named after the
		// package.
		File cached = new File(Environment.getExternalStorageDirectory(), "com.LEO.Mr_Bartender/StoredImages/amber_harbor.jpg");
		// The download and the write run off the main thread, so the test waits for the file to
		// appear.
		host.waitFor(cached::exists);
		home(host);
		System.setProperty("bartender.server", NO_SERVER);
		page = open(host, 0, "Amber Harbor");
		host.waitFor(() -> "Communication Error".equals(ShadowToast.getTextOfLatestToast()));
		// 150 is the cached picture's height, which shows that the cached copy was loaded after
		// the server failed.
		assertEquals(150, page.drink.image.getHeight());
		assertEquals(150, ((ImageView) page.getView().findViewById(R.id.DrinkImageView)).getDrawable().getIntrinsicHeight());
		page.getView().findViewById(R.id.MoreImageView).performClick();
		page.getView().findViewById(R.id.EmailImageView).performClick();
		// With a real picture showing, the email share attaches it.
		assertNotNull(shadowOf(host.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Back while the picture is still on its way: the picture thread ends without an exception. */
	@Test
	public void leavingBeforeThePictureArrives() throws Exception {
		// A server that answers the likes at once and a picture only once the page is left.
		CountDownLatch left = new CountDownLatch(1);
		// The picture body is read from the app's own assets, relative to the module directory the
		// test runs in.
		byte[] jpeg = Files.readAllBytes(Paths.get("src/main/assets/amber_harbor_42.jpg"));
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// HttpServer runs handlers on its dispatcher thread by default. A blocked picture request
		// would then also hold back the likes request, so a thread pool serves each request on its
		// own thread.
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.createContext("/", exchange -> {
			byte[] body = "[{}]".getBytes();
			// Only picture requests wait on the latch, so the page's other requests are answered
			// at once.
			if (exchange.getRequestURI().getPath().endsWith(".jpg")) {
				try {
					left.await();
				} catch (InterruptedException e) {
					// Sets the interrupt flag again, so the server thread can still see the
					// interrupt.
					Thread.currentThread().interrupt();
				}
				body = jpeg;
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		slow.start();
		System.setProperty("bartender.server", "http://127.0.0.1:" + slow.getAddress().getPort());
		List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Any uncaught exception on any thread, including the picture thread, is collected instead
		// of being lost in a log.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		try {
			DrinkPageJobTest.tapDrink(host, 0, "Amber Harbor");
			// Waits until the download has started, so going home really happens while it is in
			// flight.
			host.waitFor(() -> pictureThreads() > 0);
			home(host);
			// The picture is released only after the page is gone.
			left.countDown();
			// The thread has to finish on its own. Only then is the list of thrown exceptions
			// final.
			host.waitFor(() -> pictureThreads() == 0);
			assertEquals(List.of(), thrown);
		} finally {
			// Restores the process-wide handler and stops the server even when an assertion fails.
			Thread.setDefaultUncaughtExceptionHandler(before);
			slow.stop(0);
		}
	}

	/**
	 * Counts live threads by name. The waits above rely on the picture thread being named exactly
	 * "DownloadImageThread".
	 */
	private static long pictureThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("DownloadImageThread")).count();
	}

	/** One like change through the page's loader thread; waits until the page has the counts. */
	private void change(DrinkDisplayFragment page, LikeState from, LikeState to, int likes, int dislikes, String stored) throws Exception {
		// The update is posted with the message code the loader handles for likeability uploads,
		// which runs the same path a thumb tap would.
		LikeUpdate update = new LikeUpdate(page);
		update.oldState = from;
		update.newState = to;
		Handler loader = page.drinkLayoutThread.handler;
		loader.sendMessage(loader.obtainMessage(MessageType2.MSG_UPLOAD_LIKEABILITY_DATA.getCode(), update));
		// Polls on the fields, because the counts arrive from the loader thread.
		host.waitFor(() -> page.drink.likes == likes && page.drink.dislikes == dislikes);
		assertEquals("Likes: " + likes, text(page, R.id.NumOfLikesTextView));
		// A null result means no likeability row exists for the drink.
		assertEquals(stored, query(host, "SELECT like FROM likeability WHERE Drink_Name = ?", "Amber Harbor"));
	}
}
