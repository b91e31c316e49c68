/*
 * Drives the browse and listing screens through their real views, with a fresh AppHost for every
 * test, and checks which drinks each list holds and in what order. Each helper pairs a user action
 * with a waitFor on the state that action should lead to: pick opens a chooser dialog and taps one
 * of its items, shown waits until a tagged fragment is visible and meets a condition, and tap
 * scrolls a list to a named row and clicks it. The paging tests seed the server with generated
 * drinks or submissions through seed. They then scroll until the adapter reports its end and the
 * loading footer has gone. Each test assigns host itself, and stop shuts it down after the test.
 */
package com.LEO.Mr_Bartender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.LEO.Mr_Bartender.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The list jobs from the start (README): Browse A-Z, Browse by category, Top Drinks and What's New
 * (Home, Browse), and Submissions awaiting approval (Home, More).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrinkListsJobTest {
	/**
	 * Stays null if the AppHost constructor throws; stop checks for that, so a failed start does
	 * not cause a second failure during teardown.
	 */
	private AppHost host;

	@After
	public void stop() {
		if (host != null) {
			host.stop();
		}
	}

	/** The server's own seed with the lines given added (and its awaiting lines left out if asked). */
	private static Path seed(String extra, boolean awaiting) throws Exception {
		// Reads the server's seed file again on every call, so each call starts from the same
		// unchanged text.
		String text = new String(Files.readAllBytes(Paths.get(ReplacementServer.SEED_FILE)), StandardCharsets.UTF_8);
		if (!awaiting) {
			// In multiline mode this empties every line that starts with awaiting but keeps its
			// line break, so no submissions remain and only blank lines are left in their place.
			text = text.replaceAll("(?m)^awaiting.*$", "");
		}
		Path file = Files.createTempFile("seed", ".txt");
		// The extra lines are appended straight after the seed text; every line the callers
		// generate ends in a line break from %n.
		Files.write(file, (text + extra).getBytes(StandardCharsets.UTF_8));
		// The temporary file is removed when the JVM exits, not when the test ends.
		file.toFile().deleteOnExit();
		return file;
	}

	private void pick(int viewId, int item) throws Exception {
		// Clears the last recorded dialog first, so the wait below sees only the dialog this click
		// opens and not one left from an earlier pick.
		ShadowAlertDialog.reset();
		host.activity.findViewById(viewId).performClick();
		host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// item is the row index within the dialog's list; in the tests below, Browse's 0 opens
		// A-Z, 1 the categories, 2 Top Drinks and 3 What's New.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Waits until the screen under the tag is shown and holds holds. */
	@SuppressWarnings("unchecked")
	private <T extends Fragment> T shown(String tag, java.util.function.Predicate<T> holds) throws Exception {
		host.waitFor(() -> {
			// Advances the looper clock 20 ms on each pass, so that delayed posts such as fragment
			// transitions can fire; idling alone runs only the tasks that are already due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// The cast is unchecked: if the tag names a fragment of another type, the
			// ClassCastException appears inside holds.
			T f = (T) host.activity.getSupportFragmentManager().findFragmentByTag(tag);
			return f != null && f.isVisible() && holds.test(f);
		});
		// Looked up again here, because the lambda cannot hand its result out to a local variable.
		return (T) host.activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private ListView list(int id) {
		return (ListView) host.activity.findViewById(id);
	}

	/** Taps the row showing the name, scrolling to it first. */
	private void tap(ListView lv, String name) throws Exception {
		// Walks the adapter's positions rather than the visible rows, so a name far down the list
		// is still found.
		for (int pos = 0; pos < lv.getCount(); pos++) {
			Object item = lv.getItemAtPosition(pos);
			if (item != null && name.equals(nameOf(item))) {
				// setSelection scrolls the position into view, but the row views exist only after
				// layout has run on the looper.
				lv.setSelection(pos);
				int at = pos;
				// Waits until pos lies inside the visible window from first to first plus
				// childCount; for example, with first at 10 and 8 children, positions 10 to 17 can
				// be reached.
				host.waitFor(() -> at >= lv.getFirstVisiblePosition() && at - lv.getFirstVisiblePosition() < lv.getChildCount());
				// The child index is the position's offset from the first visible row.
				View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
				// Confirms that the view at that child index really shows the drink found in the
				// adapter before clicking it.
				assertEquals(name, ((TextView) row.findViewById(R.id.DrinkNameTextView)).getText().toString());
				// Passes the position as the id as well, so a listener that reads the id gets the
				// position.
				lv.performItemClick(row, pos, pos);
				return;
			}
		}
		// Reached only when no item at any position has the name.
		throw new AssertionError(name + " not listed");
	}

	/**
	 * Each list uses its own item type; any other type falls back to its string form instead of
	 * failing.
	 */
	private static String nameOf(Object item) {
		if (item instanceof DrinkItem3) return ((DrinkItem3) item).name;
		if (item instanceof DrinkItem4) return ((DrinkItem4) item).name;
		if (item instanceof BrowseDrinkItem) return ((BrowseDrinkItem) item).name;
		if (item instanceof SearchDrinkItem) return ((SearchDrinkItem) item).name;
		if (item instanceof DisplayText) return ((DisplayText) item).title;
		return String.valueOf(item);
	}

	/**
	 * Reads the adapter rather than the views, so every loaded row counts, whether or not it is on
	 * screen.
	 */
	private static List<String> names(Adapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(nameOf(adapter.getItem(i)));
		}
		return names;
	}

	/** Waits for the drink page of the name, with its details loaded. */
	private DrinkDisplayFragment drinkPage(String name) throws Exception {
		// The name check rules out a drink page left over from an earlier drink.
		return shown("DRINK_DISPLAY", (DrinkDisplayFragment d) -> d.favoriteListener != null
				&& name.equals(((TextView) d.getView().findViewById(R.id.DrinkNameTextView)).getText().toString()));
	}

	private static android.graphics.Bitmap pictureOf(View row) {
		android.widget.ImageView picture = (android.widget.ImageView) row.findViewById(R.id.DrinkPicImageView);
		// Expects a BitmapDrawable; any other kind of drawable throws ClassCastException here.
		return ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap();
	}

	private void back() {
		// Both halves of a key press are sent, so back handling that acts on either the down or
		// the up event sees it.
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Scrolls the list to its end until holds, as a user would. */
	private void scrollUntil(int listId, java.util.function.BooleanSupplier holds) throws Exception {
		host.waitFor(() -> {
			ListView lv = list(listId);
			// Jumps to the last row on every pass; as new pages arrive the count grows and the
			// next jump goes further, so loading continues until holds is true.
			lv.setSelection(lv.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return holds.getAsBoolean();
		});
	}

	/** Scrolls the list to its end once, then waits until holds. */
	private void scrollOnce(int listId, java.util.function.BooleanSupplier holds) throws Exception {
		ListView lv = list(listId);
		// Jumps to the end only once, so at most one more page is asked for; the tests use this to
		// see exactly one page of 50 arrive.
		lv.setSelection(lv.getCount() - 1);
		host.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return holds.getAsBoolean();
		});
	}

	@Test
	public void browseAtoZ() throws Exception {
		host = new AppHost();
		pick(R.id.BrowseButton, 0);
		BrowseListFragment letters = shown("Browse_List", (BrowseListFragment f) -> f.adapter != null);
		// There is one row for each letter A to Z, whatever the counts.
		assertEquals(26, letters.getListView().getCount());
		// Child 1 is the B row, since the list starts at A and has not been scrolled.
		View rowB = letters.getListView().getChildAt(1);
		assertEquals("2 Drinks", ((TextView) rowB.findViewById(R.id.DrinkNumberTextView)).getText().toString());
		letters.getListView().performItemClick(rowB, 1, 1);

		BrowseLetterFragment b = shown("Browse_Letter", (BrowseLetterFragment f) -> f.adapter != null);
		// Exactly the two B drinks, in name order.
		assertEquals(List.of("Berry Mule", "Blue Lantern"), names(b.getListView().getAdapter()));
		tap(b.getListView(), "Blue Lantern");
		DrinkDisplayFragment page = drinkPage("Blue Lantern");
		assertEquals("Stir with ice and strain into a chilled glass.",
				((TextView) page.getView().findViewById(R.id.DrinkDescriptionTextView)).getText().toString());
	}

	/** Images only (Settings) narrows the A-Z counts and the categories; a letter can then be empty. */
	@Test
	public void imagesOnlyNarrowsBrowse() throws Exception {
		host = new AppHost();
		// More's item 2 opens Settings; item 1 is Favorites and item 3 the submissions awaiting
		// approval.
		pick(R.id.MoreLinearLayout, 2);
		shown("SETTINGS", (SettingsFragment f) -> f.service != null);
		// Tapping the images row turns the option on; the catalog reports itself filtered once the
		// service has applied it.
		host.activity.findViewById(R.id.ImagesRowLinearLayout).performClick();
		host.waitFor(() -> host.service.drinkCatalog.isFiltered());
		back();
		shown("MAIN", (HomeFragment f) -> true);

		pick(R.id.BrowseButton, 0);
		BrowseListFragment letters = shown("Browse_List", (BrowseListFragment f) -> f.adapter != null);
		StringBuilder counts = new StringBuilder();
		for (LetterItem item : letters.letterItems) {
			counts.append(item.letter).append(item.drinkCount);
		}
		// Each letter is followed by its count; for example, C0 means the filtered catalog holds
		// no drink that starts with C.
		assertEquals("A1B1C0D1E0F0G1H1I0J0K0L1M0N0O1P0Q0R1S0T0U0V1W0X0Y1Z0", counts.toString());
		// Position 2 is C, one of the letters with a count of 0.
		letters.getListView().performItemClick(letters.getListView().getChildAt(2), 2, 2);
		BrowseLetterFragment c = shown("Browse_Letter", (BrowseLetterFragment f) -> f.adapter != null);
		// An empty letter still opens its screen, with nothing listed.
		assertEquals(0, c.getListView().getAdapter().getCount());
		// Two presses: the first leaves the letter screen, the second leaves the A-Z list.
		back();
		back();
		shown("MAIN", (HomeFragment f) -> true);

		pick(R.id.BrowseButton, 1);
		shown("BROWSE_CATEGORY", (BrowseCategoryFragment f) -> f.categoryAdapter != null);
		ListView lv = list(R.id.CategoryList);
		// Position 2 is Margaritas, in the category order that browseByCategory checks.
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		shown("BROWSE_CATEGORY", (BrowseCategoryFragment f) -> lv.getAdapter() == f.margaritasAdapter && f.margaritasAdapter != null);
		// Of the five Margaritas listed without the filter, only these two remain.
		assertEquals(List.of("Desert Sunrise", "Yellow Kite Margarita"), names(lv.getAdapter()));
	}

	/** Back on the A-Z list, its counts follow each change of the image option, both ways. */
	@Test
	public void browseCountsFollowTheImageOption() throws Exception {
		host = new AppHost();
		pick(R.id.BrowseButton, 0);
		shown("Browse_List", (BrowseListFragment f) -> f.adapter != null);
		// true first and then false, so the second pass checks that the count comes back.
		for (boolean imagesOnly : new boolean[] {true, false}) {
			// Fetched again on every pass, because the list view can be rebuilt when the fragment
			// comes back from the back stack.
			ListView lv = ((BrowseListFragment) host.activity.getSupportFragmentManager().findFragmentByTag("Browse_List")).getListView();
			lv.performItemClick(lv.getChildAt(2), 2, 2);
			shown("Browse_Letter", (BrowseLetterFragment f) -> f.adapter != null);
			// Changed while the letter screen is on top, so the A-Z list has to pick up the change
			// on its way back.
			host.service.setImageOption(imagesOnly);
			back();
			BrowseListFragment letters = shown("Browse_List", (BrowseListFragment f) -> f.getView() != null);
			// C has 2 drinks in all and none of them with a picture.
			assertEquals(imagesOnly ? 0 : 2, letters.letterItems.get(2).drinkCount);
		}
	}

	@Test
	public void browseByCategory() throws Exception {
		host = new AppHost();
		pick(R.id.BrowseButton, 1);
		BrowseCategoryFragment categories = shown("BROWSE_CATEGORY", (BrowseCategoryFragment f) -> f.categoryAdapter != null);
		ListView lv = list(R.id.CategoryList);
		// Six categories in this fixed order; the positions clicked below depend on it.
		assertEquals(List.of("Cocktails", "Martinis", "Margaritas", "Hot Drinks", "Shots", "Classics"), names(lv.getAdapter()));
		// Position 5 is Classics.
		lv.performItemClick(lv.getChildAt(5), 5, 5);
		shown("BROWSE_CATEGORY", (BrowseCategoryFragment f) -> f.classicsAdapter != null && lv.getAdapter() == f.classicsAdapter);
		assertEquals(List.of("Amber Harbor", "Garden Gimlet", "Harvest Toddy", "Midnight Martini", "Orchard Sour"), names(lv.getAdapter()));
		back();
		// The same ListView swaps adapters: back puts the category adapter back instead of popping
		// the fragment.
		host.waitFor(() -> lv.getAdapter() == categories.categoryAdapter);
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		host.waitFor(() -> categories.margaritasAdapter != null && lv.getAdapter() == categories.margaritasAdapter);
		assertEquals("Margaritas", ((TextView) host.activity.findViewById(R.id.CategoryNameTextView)).getText().toString());
		// All five Margaritas while the filter is empty.
		assertEquals(5, lv.getCount());
		// Desert Sunrise shows its thumbnail from the assets, Jade Margarita (no image) the placeholder.
		assertFalse(pictureOf(lv.getChildAt(0)).sameAs(pictureOf(lv.getChildAt(1))));

		EditText filter = (EditText) host.activity.findViewById(R.id.CategoryNameSearchEditText);
		// zzz matches no drink name.
		filter.setText("zzz");
		host.waitFor(() -> lv.getAdapter().getCount() == 0);
		filter.setText("");
		host.waitFor(() -> lv.getAdapter().getCount() == 5);
		// Mixed case still matches Moonlit, so the filter ignores case.
		filter.setText("mOON");
		host.waitFor(() -> lv.getAdapter().getCount() == 1);
		tap(lv, "Moonlit Margarita");
		drinkPage("Moonlit Margarita");
		back();
		shown("BROWSE_CATEGORY", (BrowseCategoryFragment f) -> list(R.id.CategoryList).getAdapter() == f.margaritasAdapter);
		// The filter text survives the trip to the drink page and back, so the list is still
		// narrowed.
		assertEquals(List.of("Moonlit Margarita"), names(list(R.id.CategoryList).getAdapter()));
		back();
		host.waitFor(() -> list(R.id.CategoryList).getAdapter() == categories.categoryAdapter);
		// Leaving the category hides the search box and puts the heading back.
		assertEquals(View.GONE, host.activity.findViewById(R.id.CategoryNameSearchEditText).getVisibility());
		assertEquals("Drink Categories", ((TextView) host.activity.findViewById(R.id.CategoryNameTextView)).getText().toString());
	}

	/** 170 made drinks ranked above the seeded ones: the ranking comes in pages of 50 as the list is scrolled. */
	/** Turned while the Browse choices show, the phone shows them again, and they still open a list. */
	@Test
	public void browseChoicesAfterRotation() throws Exception {
		host = new AppHost();
		// Clears earlier dialogs so the wait below sees only the Browse chooser.
		ShadowAlertDialog.reset();
		host.activity.findViewById(R.id.BrowseButton).performClick();
		host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// recreate destroys the activity and builds it again while the dialog is up.
		host.controller.recreate();
		Mr_Bartender_Activity_Main turned = host.controller.get();
		// The latest dialog has to belong to the new activity, not the destroyed one, and has to
		// be showing.
		host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getOwnerActivity() == turned
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Looks the fragment up in the new activity's manager, because host.activity still refers
		// to the old one.
		host.waitFor(() -> {
			Fragment f = turned.getSupportFragmentManager().findFragmentByTag("Browse_List");
			return f != null && f.isVisible() && ((BrowseListFragment) f).adapter != null;
		});
	}

	/** Turned while showing the categories, the screen still opens a category, then closes cleanly. */
	@Test
	public void browseByCategoryAfterRotation() throws Exception {
		host = new AppHost();
		pick(R.id.BrowseButton, 1);
		BrowseCategoryFragment categories = shown("BROWSE_CATEGORY", (BrowseCategoryFragment f) -> f.categoryAdapter != null);
		host.controller.recreate();
		Mr_Bartender_Activity_Main turned = host.controller.get();
		// Six rows mean the categories have been laid out again in the new activity.
		host.waitFor(() -> turned.findViewById(R.id.CategoryList) != null && ((ListView) turned.findViewById(R.id.CategoryList)).getChildCount() == 6);
		// The same fragment object survives the recreate, so its adapter fields remain the ones
		// checked below.
		assertTrue(categories == turned.getSupportFragmentManager().findFragmentByTag("BROWSE_CATEGORY"));
		ListView lv = (ListView) turned.findViewById(R.id.CategoryList);
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		host.waitFor(() -> categories.margaritasAdapter != null && lv.getAdapter() == categories.margaritasAdapter);
		assertEquals(5, lv.getCount());
	}

	@Test
	public void topDrinksPagesToTheEnd() throws Exception {
		StringBuilder made = new StringBuilder();
		for (int i = 1; i <= 170; i++) {
			made.append(String.format("drink | Made Drink %03d | 7 | 1 | 0 |  | 0 | Stir. | 1 oz Rum%n", i));
			// Likes are 300 minus i/2 in integer division and dislikes are i mod 2: 001 gets 300
			// and 1, 002 gets 299 and 0, 003 gets 299 and 1, and 170 gets 215 and 0.
			made.append(String.format("likes | Made Drink %03d | %d | %d%n", i, 300 - i / 2, i % 2));
		}
		// true keeps the seed's awaiting lines.
		host = new AppHost(seed(made.toString(), true));
		pick(R.id.BrowseButton, 2);
		TopDrinksFragment top = shown("TOP_DRINKS", (TopDrinksFragment f) -> f.adapter != null);
		// 182 is the 170 made drinks plus 12 seeded ones; the wait also needs the service's
		// ranking to report that it is complete.
		scrollUntil(R.id.TopRankingList, () -> host.service.topDrinksRanking.isComplete() && top.adapter.getCount() == 182);

		List<String> ranked = names(top.adapter);
		// No name appears twice, so no page overlapped or repeated another.
		assertEquals(182, new HashSet<String>(ranked).size());
		// Most likes first; equal likes, fewer dislikes first (Made Drink 002 and 003 both have 299).
		assertEquals(List.of("Made Drink 001", "Made Drink 002", "Made Drink 003"), ranked.subList(0, 3));
		// Positions 169 to 172: the last made drink, followed by the highest-ranked seeded ones.
		assertEquals(List.of("Made Drink 170", "Yellow Kite Margarita", "Garden Gimlet", "Amber Harbor"), ranked.subList(169, 173));
		assertEquals("Pepper Shot", ranked.get(181));
		// Builds row 171 straight from the adapter, since that row need not be on screen; the rank
		// text counts from 1, so position 171 shows #172.
		View row = top.adapter.getView(171, null, list(R.id.TopRankingList));
		assertEquals("#172", ((TextView) row.findViewById(R.id.RankingTextView)).getText().toString());
		assertEquals("Likes: 35", ((TextView) row.findViewById(R.id.NumOfLikesTextView)).getText().toString());
		// The loading footer is removed once the last page has arrived.
		host.waitFor(() -> list(R.id.TopRankingList).getFooterViewsCount() == 0);

		// A ranked drink the phone does not have yet still opens its page, with the server's likes.
		tap(list(R.id.TopRankingList), "Apricot Breeze");
		DrinkDisplayFragment page = drinkPage("Apricot Breeze");
		host.waitFor(() -> "Likes: 2".equals(((TextView) page.getView().findViewById(R.id.NumOfLikesTextView)).getText().toString()));
	}

	/** Check for updates brings 70 made drinks (version 7) to the phone; What's New pages through them. */
	@Test
	public void whatsNewPagesOnScrolling() throws Exception {
		StringBuilder made = new StringBuilder();
		for (int i = 1; i <= 70; i++) {
			made.append(String.format("drink | Made Drink %03d | 7 | 1 | 0 |  | 0 | Stir. | 1 oz Rum%n", i));
		}
		host = new AppHost(seed(made.toString(), true));
		pick(R.id.MoreLinearLayout, 2);
		shown("SETTINGS", (SettingsFragment f) -> true);
		// The update button first asks for confirmation, and the positive button below starts the
		// check.
		host.activity.findViewById(R.id.UpdateButton).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The count includes the 70 made drinks, and the service has to be back at READY after the
		// update.
		host.waitFor(() -> host.service.state.get() == LoadState.READY && host.service.drinkCatalog.size() == 104);
		back();
		shown("MAIN", (HomeFragment f) -> true);

		pick(R.id.BrowseButton, 3);
		WhatsNewFragment news = shown("WHATS_NEW", (WhatsNewFragment f) -> f.adapter != null);
		// Only the first page of 50 is loaded at first.
		assertEquals(50, news.adapter.getCount());
		scrollUntil(R.id.WhatsNewList, () -> news.adapter.isEndReached() && list(R.id.WhatsNewList).getFooterViewsCount() == 0);
		host.screenshot("whats-new-end");
		// 70 made (version 7), 2 of version 6, 2 of version 5, 3 of version 4 and 5 of version 3.
		List<String> newest = names(news.adapter);
		// 82 is 70 + 2 + 2 + 3 + 5, one term for each version named above.
		assertEquals(82, newest.size());
		assertEquals(82, new HashSet<String>(newest).size());
		// The made drinks come first as the newest version; the order within a version is not
		// checked, which is why sets are compared.
		assertTrue(newest.subList(0, 70).stream().allMatch(n -> n.startsWith("Made Drink")));
		assertEquals(new HashSet<String>(List.of("Smoky Paloma Margarita", "Glow Shot")), new HashSet<String>(newest.subList(70, 72)));
		// Positions 77 to 81 hold the five drinks of the oldest version.
		assertEquals(new HashSet<String>(List.of("Blue Lantern", "Foggy Pier", "Lime Spark", "Salted Melon Margarita", "Winter Cider")),
				new HashSet<String>(newest.subList(77, 82)));
		tap(list(R.id.WhatsNewList), "Glow Shot");
		drinkPage("Glow Shot");
	}

	/** 120 made submissions and the 4 seeded: both sort orders page by 50 to the end. */
	@Test
	public void awaitingApprovalBothOrders() throws Exception {
		StringBuilder made = new StringBuilder();
		for (int i = 1; i <= 120; i++) {
			// Named Waiting 001 to 120, so their name order is their number order.
			made.append(String.format("awaiting | new | Waiting %03d | Tester |  |  | 1 | Stir. | 1 oz Rum%n", i));
		}
		host = new AppHost(seed(made.toString(), true));
		pick(R.id.MoreLinearLayout, 3);
		AwaitingApprovalFragment awaiting = shown("AWAITING_APPROVAL", (AwaitingApprovalFragment f) -> f.ascendingAdapter != null);
		assertEquals(50, awaiting.ascendingAdapter.getCount());
		// One scroll brings exactly one more page, taking the count from 50 to 100.
		scrollOnce(R.id.AscendingList, () -> awaiting.ascendingAdapter.getCount() > 50);
		assertEquals(100, awaiting.ascendingAdapter.getCount());
		// Scrolls until the end: 124 is the 120 made submissions plus the 4 seeded ones.
		scrollUntil(R.id.AscendingList, () -> awaiting.ascendingAdapter.isEndReached() && list(R.id.AscendingList).getFooterViewsCount() == 0);
		host.screenshot("awaiting-ascending-end");
		List<String> ascending = names(awaiting.ascendingAdapter);
		// In ascending name order, the seeded names sort before the Waiting ones.
		assertEquals(List.of("Café Brûlot", "Cherry Cobbler", "Copper Kettle", "Lemon Drop Fizz", "Waiting 001"), ascending.subList(0, 5));
		assertEquals(124, ascending.size());
		assertEquals("Submitted By: Jo Martin",
				((TextView) list(R.id.AscendingList).getAdapter().getView(0, null, null).findViewById(R.id.SubmittedByTextView)).getText().toString());

		// The toggle shows the descending list, which loads its own pages starting from the first.
		host.activity.findViewById(R.id.ToggleViewTypeImageView).performClick();
		host.waitFor(() -> awaiting.descendingAdapter != null && list(R.id.DescendingList).isShown());
		assertEquals(View.GONE, list(R.id.AscendingList).getVisibility());
		assertEquals(50, awaiting.descendingAdapter.getCount());
		scrollOnce(R.id.DescendingList, () -> awaiting.descendingAdapter.getCount() > 50);
		assertEquals(100, awaiting.descendingAdapter.getCount());
		scrollUntil(R.id.DescendingList, () -> awaiting.descendingAdapter.isEndReached() && list(R.id.DescendingList).getFooterViewsCount() == 0);
		host.screenshot("awaiting-descending-end");
		List<String> descending = names(awaiting.descendingAdapter);
		// Once reversed, the descending order has to equal the ascending one exactly, so both
		// orders hold the same 124 names.
		java.util.Collections.reverse(descending);
		assertEquals(ascending, descending);
	}

	/** The seed's 4 submissions: the list ends at once, its footer goes and the window still draws. */
	@Test
	public void awaitingApprovalShortListDraws() throws Exception {
		host = new AppHost();
		pick(R.id.MoreLinearLayout, 3);
		AwaitingApprovalFragment awaiting = shown("AWAITING_APPROVAL", (AwaitingApprovalFragment f) -> f.ascendingAdapter != null
				&& f.ascendingAdapter.isEndReached() && list(R.id.AscendingList).getFooterViewsCount() == 0);
		// Fewer than one page of 50, so the first answer is already the end.
		assertEquals(4, awaiting.ascendingAdapter.getCount());
		host.screenshot("awaiting-short");
	}

	/** Nothing awaits approval: both orders show an empty list. */
	@Test
	public void awaitingApprovalNoneWaiting() throws Exception {
		// Empty extra text with awaiting false gives a seed with no submission lines at all.
		host = new AppHost(seed("", false));
		pick(R.id.MoreLinearLayout, 3);
		AwaitingApprovalFragment awaiting = shown("AWAITING_APPROVAL", (AwaitingApprovalFragment f) -> true);
		// Switching to descending makes the second order ask for its page too.
		host.activity.findViewById(R.id.ToggleViewTypeImageView).performClick();
		// The worker answers in order: once a later task has run, both (empty) pages were answered.
		java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
		awaiting.dataThread.handler.post(() -> answered.set(true));
		host.waitFor(answered::get);
		// One more pass lets anything the answers posted to the main looper run before the checks.
		host.waitFor(() -> true);
		// An empty answer leaves each adapter unset rather than holding an empty one.
		assertNull(awaiting.ascendingAdapter);
		assertNull(awaiting.descendingAdapter);
		assertTrue(list(R.id.DescendingList).isShown());
	}
}
