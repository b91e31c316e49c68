/*
 * Follows one drink from Browse A to Z onto its page and checks what the page shows and what its
 * actions change: the server's counts, the phone's database and the intents the activity starts.
 * Each test gets a fresh AppHost in start and stops it in stop. The static helpers repeat the
 * user's taps, and each one waits on the host until the next screen is ready; open is tapDrink
 * followed by page. query reads the app's database file directly to check what the actions stored.
 */
package com.LEO.Mr_Bartender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * From the start: the drink page, like, the favourites star with the Favorites list,
 * and sharing by e-mail and Facebook, each on a drink opened from Browse A to Z.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrinkPageJobTest {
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
	public void drinkPage() throws Exception {
		// Letter row 0 is A.
		DrinkDisplayFragment page = open(host, 0, "Amber Harbor");
		String screen = host.describe();
		// Quoted the way describe writes TextView texts, so each must be the whole text of one
		// view and not part of a longer one.
		for (String shown : new String[] { "\"Amber Harbor\"", "\"2 oz Whiskey\"", "\"1 oz Amaretto\"", "\"1 oz Orange Juice\"",
				"\"Ice Cubes\"", "\"Shake with ice and strain into a short glass.\"", "\"Likes: 35\"", "\"Courtesy Of: Harbor Home Bar\"" }) {
			assertTrue(shown + " in\n" + screen, screen.contains(shown));
		}
		// The server's 300 x 400 picture, and the courtesy link opens in the browser.
		ImageView picture = (ImageView) page.getView().findViewById(R.id.DrinkImageView);
		assertEquals(400, picture.getDrawable().getIntrinsicHeight());
		assertEquals(300, page.drink.image.getWidth());
		clickLink(page.getView().findViewById(R.id.CourtesyOf));
		// clickLink runs the span's onClick, which starts a view intent; the next started activity
		// is that intent.
		assertEquals(Uri.parse("http://www.drinkhost.example/"), shadowOf(host.activity).getNextStartedActivity().getData());

		// Tap to enlarge: the overlay grows and shows the courtesy; a tap shrinks it away.
		picture.performClick();
		// One second on the clock lets the enlarge animation finish before the checks.
		idle(1);
		View enlarged = page.getView().findViewById(R.id.EnlargeRelativeLayout);
		assertTrue(page.getView().findViewById(R.id.EnlargeCourtesyOfTextView).isShown());
		enlarged.performClick();
		idle(1);
		// After shrinking, the overlay is taken out of the view tree, not just hidden.
		assertNull(page.getView().findViewById(R.id.EnlargeRelativeLayout));

		// More, Help: the help picture goes over the page, and a tap takes it off.
		ViewGroup root = (ViewGroup) page.getView().findViewById(R.id.RootDrinkDisplayRelativeLayout);
		page.getView().findViewById(R.id.MoreImageView).performClick();
		// Counted after More has opened but before Help, so the help picture has to add exactly
		// one child and its tap has to remove it.
		int views = root.getChildCount();
		page.getView().findViewById(R.id.HelpImageView).performClick();
		// The help picture is added as the last child.
		View help = root.getChildAt(root.getChildCount() - 1);
		assertEquals(R.drawable.drink_details_help, shadowOf(((ImageView) help).getDrawable()).getCreatedFromResId());
		help.performClick();
		assertEquals(views, root.getChildCount());

		// Turned sideways, the activity is made again and the page loads the drink again.
		RuntimeEnvironment.setQualifiers("+land");
		Configuration sideways = new Configuration(host.activity.getResources().getConfiguration());
		sideways.orientation = Configuration.ORIENTATION_LANDSCAPE;
		host.controller.configurationChange(sideways).visible();
		Mr_Bartender_Activity_Main turned = host.controller.get();
		// Looked up in the new activity, because host.activity still refers to the old one.
		host.waitFor(() -> turned.getSupportFragmentManager().findFragmentByTag("DRINK_DISPLAY") != null);
		DrinkDisplayFragment again = (DrinkDisplayFragment) turned.getSupportFragmentManager().findFragmentByTag("DRINK_DISPLAY");
		// Also waits for the likes and the picture, since the new page loads them again.
		host.waitFor(() -> again.isVisible() && text(again, R.id.NumOfLikesTextView).equals("Likes: 35") && again.drink.image != null);
		assertEquals("Shake with ice and strain into a short glass.", text(again, R.id.DrinkDescriptionTextView));
	}

	@Test
	public void like() throws Exception {
		DrinkDisplayFragment page = open(host, 0, "Amber Harbor");
		// More opens the action buttons used below.
		page.getView().findViewById(R.id.MoreImageView).performClick();
		// With the server unreachable the like fails and is taken back; the next press tries again.
		System.setProperty("bartender.server", "http://127.0.0.1:1");
		page.getView().findViewById(R.id.LikeImageView).performClick();
		host.waitFor(() -> "Communication Error".equals(ShadowToast.getTextOfLatestToast()));
		// Points the app back at the running server before the second press.
		System.setProperty("bartender.server", host.server.baseUrl());
		page.getView().findViewById(R.id.LikeImageView).performClick();
		host.waitFor(() -> text(page, R.id.NumOfLikesTextView).equals("Likes: 36"));
		// Element 0 of likesOf is the like count.
		assertEquals(36, host.server.likesOf("Amber Harbor")[0]);
		// The phone keeps its own record of the like in the likeability table, read back as the
		// text 1.
		assertEquals("1", query(host, "SELECT like FROM likeability WHERE Drink_Name = ?", "Amber Harbor"));

		// Another app comes to the front and goes; then the like is taken back.
		host.controller.pause().stop().restart().start().resume();
		page.getView().findViewById(R.id.LikeImageView).performClick();
		host.waitFor(() -> text(page, R.id.NumOfLikesTextView).equals("Likes: 35"));
		assertEquals(35, host.server.likesOf("Amber Harbor")[0]);
		// After the like is taken back, no row is left at all, so query returns null.
		assertNull(query(host, "SELECT like FROM likeability WHERE Drink_Name = ?", "Amber Harbor"));
	}

	@Test
	public void favourites() throws Exception {
		DrinkDisplayFragment page = open(host, 0, "Amber Harbor");
		page.getView().findViewById(R.id.MoreImageView).performClick();
		page.getView().findViewById(R.id.FavoritesImageView).performClick();
		assertTrue(page.getView().findViewById(R.id.FavoriteStarImageView).isShown());
		// isFavorite is stored as 1 or 0.
		assertEquals("1", query(host, "SELECT isFavorite FROM allDrinks WHERE Drink_Name = ?", "Amber Harbor"));

		home(host);
		ListView favorites = favorites(host);
		// Two entries: this drink and one favourite already in the bundled data.
		assertEquals(2, favorites.getAdapter().getCount());
		clickRow(favorites, "Amber Harbor");
		DrinkDisplayFragment starred = page(host);
		starred.getView().findViewById(R.id.MoreImageView).performClick();
		starred.getView().findViewById(R.id.FavoritesImageView).performClick();
		assertFalse(starred.getView().findViewById(R.id.FavoriteStarImageView).isShown());
		assertEquals("0", query(host, "SELECT isFavorite FROM allDrinks WHERE Drink_Name = ?", "Amber Harbor"));

		// Back on the list, only the bundled favourite is left.
		host.activity.onBackPressed();
		host.waitFor(() -> {
			ListFragment shown = (ListFragment) host.activity.getSupportFragmentManager().findFragmentByTag("FAVORITES");
			return shown.isVisible() && shown.getListAdapter() != null && shown.getListAdapter().getCount() == 1;
		});
		assertTrue(host.describe().contains("\"Island Drift\""));
	}

	@Test
	public void share() throws Exception {
		DrinkDisplayFragment page = open(host, 0, "Amber Harbor");
		page.getView().findViewById(R.id.MoreImageView).performClick();
		page.getView().findViewById(R.id.EmailImageView).performClick();
		// The mail intent is the next activity the page started.
		Intent mail = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		assertEquals("Mr. Bartender Drink Recipe - Amber Harbor", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String recipe = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// Ingredients appear as bullet lines in the HTML text.
		assertTrue(recipe, recipe.contains("• 1 oz Amaretto") && recipe.contains("Shake with ice and strain into a short glass.")
				&& recipe.contains("Courtesy of: Harbor Home Bar"));
		// The picture: the drink's, scaled to 150 pixels high.
		byte[] jpeg = Files.readAllBytes(Paths.get(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
		Bitmap attached = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(150, attached.getHeight());

		// Facebook: the first share signs in, then the post reaches the stand-in.
		page.getView().findViewById(R.id.FacebookImageView).performClick();
		// getLastFeed gives the last post handed to the activity's facebook object.
		Bundle post = host.activity.facebook.getLastFeed();
		assertEquals("Amber Harbor", post.getString("name"));
		// The description joins the ingredients and directions with commas.
		assertEquals("2 oz Whiskey, 1 oz Amaretto, 1 oz Orange Juice, Ice Cubes, Shake with ice and strain into a short glass.", post.getString("description"));
		assertEquals("http://www.mixwell-studio.example/apps/ios/bartender/res/drinks-v1/amber_harbor.jpg", post.getString("picture"));
		// Signing in leaves an access token in the activity's preferences.
		assertNotNull(host.activity.getPreferences(0).getString("access_token", null));
	}

	// ---- The user's way to a drink, and what the screen and the phone's database hold.

	/** Home, Browse, A to Z, the letter's row, then the drink's row; the page once it has loaded. */
	static DrinkDisplayFragment open(AppHost host, int letter, String name) throws Exception {
		tapDrink(host, letter, name);
		return page(host);
	}

	/** Home, Browse, A to Z, the letter's row, then the drink's row. */
	static void tapDrink(AppHost host, int letter, String name) throws Exception {
		host.activity.findViewById(R.id.BrowseButton).performClick();
		// Waits for a dialog that is showing; nothing resets ShadowAlertDialog here, so isShowing
		// keeps a dismissed dialog from a prior pick from ending the wait.
		host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// A null view is passed; the letter's position alone opens that letter.
		list(host, "Browse_List").performItemClick(null, letter, letter);
		// clickRow searches only the rows on screen, so the drink has to be visible without
		// scrolling.
		clickRow(list(host, "Browse_Letter"), name);
	}

	/** Home, More, Favorites. */
	static ListView favorites(AppHost host) throws Exception {
		host.activity.findViewById(R.id.MoreLinearLayout).performClick();
		host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// More's item 1 is Favorites.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		return list(host, "FAVORITES");
	}

	/** The drink page once its data, picture and likes (or their failure) have come. */
	static DrinkDisplayFragment page(AppHost host) throws Exception {
		host.waitFor(() -> {
			DrinkDisplayFragment page = (DrinkDisplayFragment) host.activity.getSupportFragmentManager().findFragmentByTag("DRINK_DISPLAY");
			// Needs the picture and a non-empty server id, and then either the like listener or
			// any toast, so a failed likes request still ends the wait.
			return page != null && page.isVisible() && page.drink.image != null && !page.drink.serverId.equals("")
					&& (page.likeListener != null || ShadowToast.getTextOfLatestToast() != null);
		});
		return (DrinkDisplayFragment) host.activity.getSupportFragmentManager().findFragmentByTag("DRINK_DISPLAY");
	}

	static ListView list(AppHost host, String tag) throws Exception {
		host.waitFor(() -> {
			Fragment list = host.activity.getSupportFragmentManager().findFragmentByTag(tag);
			// A child count above 0 means rows have been laid out, not merely that an adapter is
			// set.
			return list != null && list.isVisible() && ((ListFragment) list).getListView().getChildCount() > 0;
		});
		return ((ListFragment) host.activity.getSupportFragmentManager().findFragmentByTag(tag)).getListView();
	}

	static void clickRow(ListView list, String name) {
		// Only the visible child rows are searched; a drink that is off screen ends in the
		// AssertionError below.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.DrinkNameTextView)).getText().toString())) {
				// Passes the adapter's own item id for that position.
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("No row " + name);
	}

	/** Back until home shows. */
	static void home(AppHost host) throws Exception {
		while (host.activity.findViewById(R.id.BrowseButton) == null) {
			host.activity.onBackPressed();
			// One pass after each back lets the fragment transaction finish before the next check,
			// so no extra back is sent past home.
			host.waitFor(() -> true);
		}
	}

	static void clickLink(View view) {
		// Takes the first URLSpan and calls its onClick, as a tap on the link would; a text
		// without a link throws an index error.
		TextView text = (TextView) view;
		((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0].onClick(text);
	}

	static String text(Fragment page, int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	/** Runs the clock on, for animations. */
	static void idle(int seconds) {
		// Advances the main looper's clock and runs everything that falls due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The first column of the first row, or null. */
	static String query(AppHost host, String sql, String... args) {
		// Opens the app's database file directly, read-write, as a separate connection from the
		// app's own.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(host.app.getDatabasePath("drinksDb.jet").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = db.rawQuery(sql, args);
		// null when there is no row; a SQL NULL in the column also comes back as null from
		// getString.
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		// Both the cursor and the connection are closed before the value is returned, so repeated
		// queries leave nothing open.
		cursor.close();
		db.close();
		return value;
	}
}
