/*
 * Drives the Kitchen screen through AppHost's activity and checks DatabaseHelper's user-has rules
 * directly. Each UI test opens the Kitchen with openKitchen and reaches rows with row, which
 * expands groups and scrolls the ExpandableListView so that the wanted row exists as a child view.
 * tick, checkImage and openPage all build on row. Waits are conditions on the KitchenFragment
 * found by its tag, such as answerThread becoming null once a search has ended. The static helpers
 * write straight into drinksDb.jet, and SearchJobTest shares them.
 */
package com.LEO.Mr_Bartender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Kitchen (Home, Kitchen): tick what you have, clear, "what can I make" with its too-many and
 * none-found dialogs, the ingredient page, help, and the rule of which drinks can be made.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenJobTest {
	/**
	 * Made lazily by openKitchen or by a test itself; it stays null in the database-only test,
	 * which is why stop checks it.
	 */
	private AppHost host;

	@After
	public void stop() {
		if (host != null) {
			host.stop();
		}
	}

	@Test
	public void kitchen() throws Exception {
		openKitchen();
		// Clear asks first, then unticks every category.
		host.activity.findViewById(R.id.ClearSearchImageView).performClick();
		AlertDialog dialog = latestDialog();
		assertEquals("Clear Kitchen", shadowOf(dialog).getTitle().toString());
		// Clearing is detected by the adapter being replaced: before keeps the old reference, and
		// the wait holds until fragment().ingredientAdapter is a different object.
		Object before = fragment().ingredientAdapter;
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitFor(() -> fragment().ingredientAdapter != before);
		// Every group of the new adapter is a category, and each must be NOT_CHECKED.
		for (int group = 0; group < fragment().ingredientAdapter.getGroupCount(); group++) {
			assertEquals(CheckState.NOT_CHECKED, ((CheckedDrink) fragment().ingredientAdapter.getGroup(group)).checkState);
		}
		// Nothing ticked: none found, with no advice to turn off 'Images Only', which is off.
		host.activity.findViewById(R.id.SearchButton).performClick();
		// All three must hold: the dialog exists, is added, and answerThread is null, so the
		// search has finished before the message is read.
		host.waitFor(() -> fragment().noneFoundDialog != null && fragment().noneFoundDialog.isAdded() && fragment().answerThread == null);
		dialog = latestDialog();
		assertEquals("Revise your ingredient list and try again.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Two spirits make Spirits half ticked; the whole Garnishes category makes it full.
		tick("Vodka");
		tick("Gin");
		tick("Garnishes");
		tick("Lime Juice");
		// checkImage gives the resource id the drawable was created from, so halfCheckColor and
		// fullCheckColor are compared as resource ids; Mixers is half ticked by Lime Juice alone.
		assertEquals(fragment().halfCheckColor, checkImage("Spirits"));
		assertEquals(fragment().fullCheckColor, checkImage("Garnishes"));
		assertEquals(fragment().halfCheckColor, checkImage("Mixers"));

		// Only drinks made of what is ticked (and the ignored Ice Cubes, Water, Salt); not Zesty Ginger
		// Fizz, whose Ginger Ale is not Gin.
		host.activity.findViewById(R.id.SearchButton).performClick();
		host.waitFor(() -> shown(R.id.KitchenAnswerListView) && fragment().answerThread == null);
		ListView answers = (ListView) host.activity.findViewById(R.id.KitchenAnswerListView);
		assertEquals(Arrays.asList("Garden Gimlet", "Lime Spark", "Pepper Shot"), answerNames());
		// Index 1 is Lime Spark in the sorted list checked just above.
		answers.performItemClick(answers.getChildAt(1), 1, 1);
		// drinkPageShows checks the name shown by the DRINK_DISPLAY fragment.
		host.waitFor(() -> SearchJobTest.drinkPageShows(host, "Lime Spark"));

		// Back from the drink returns to the answers, Back again to the search panel.
		host.activity.onBackPressed();
		host.waitFor(() -> fragment().isVisible() && shown(R.id.KitchenAnswerListView));
		assertTrue(back());
		assertTrue(shown(R.id.SearchButton));
		assertFalse(shown(R.id.KitchenAnswerListView));
	}

	@Test
	public void ingredientPageBackAndHelp() throws Exception {
		openKitchen();
		// A phone's WebView keeps each loaded page in its history; Robolectric's does not, so each
		// load is recorded here as the phone would.
		openPage("Lime Juice");
		// The URL ends with the name as a query parameter, with the space encoded as %20.
		assertTrue(shadowOf(fragment().webView).getLastLoadedUrl().endsWith("name=Lime%20Juice"));
		host.activity.findViewById(R.id.EndBrowserButton).performClick();
		// Closing the browser loads a page too, which is recorded like any other load.
		recordLoad();
		assertTrue(shown(R.id.SearchButton));
		// A second page: Back leaves it at once, not through the blank page left by closing.
		openPage("Gin");
		assertTrue(back());
		recordLoad();
		assertTrue(shown(R.id.SearchButton));
		assertFalse(shown(R.id.EndBrowserButton));
		openPage("Vodka");
		// The on-screen back image must leave the page just as closing does.
		host.activity.findViewById(R.id.BackButtonImageView).performClick();
		recordLoad();
		assertTrue(shown(R.id.SearchButton));

		// Back on the answers goes to the search panel, not into the hidden browser's history.
		host.activity.findViewById(R.id.SearchButton).performClick();
		host.waitFor(() -> shown(R.id.KitchenAnswerListView) && fragment().answerThread == null);
		assertTrue(back());
		assertTrue(shown(R.id.SearchButton));

		// Help: an overlay with three hints, one every 3 s, gone after 9 s.
		host.activity.findViewById(R.id.HelpButtonImageView).performClick();
		host.waitFor(() -> true);
		View root = host.activity.findViewById(R.id.KitchenRootRelativeLayout);
		// The view with id 1234 is present once Help is pressed, and the ingredient prompt is
		// hidden while it is up.
		assertNotNull(root.findViewById(1234));
		assertFalse(shown(R.id.SelectIngredientTextView));
		assertTrue(host.describe().contains("Tap a category to expand it"));
		// idleFor advances the main looper's clock by 3 s, which runs the posted step that changes
		// the hint.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(host.describe().contains("Tap checkmark to select ingredients"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(host.describe().contains("Tap the name for more information"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After 9 s in all, the view is gone and the prompt is shown again.
		assertNull(root.findViewById(1234));
		assertTrue(shown(R.id.SelectIngredientTextView));
	}

	@Test
	public void tooManyIngredientsAboveOneHundredFifty() throws Exception {
		// The host is made first so that the rows can be inserted before the Kitchen reads them;
		// openKitchen then reuses this host.
		host = new AppHost();
		// 131 bitters in a fifth category: with the 20 bundled ingredients, 151 in all.
		addToPhoneDb("INSERT INTO categoryTypes (Drink_Category, Type) VALUES (?, ?)", new Object[] { "Bitters", 5 });
		// Worked count: 131 added plus 20 bundled gives 151, one over the limit of 150.
		Object[][] bitters = new Object[131][];
		for (int i = 0; i < bitters.length; i++) {
			bitters[i] = new Object[] { "Bitters", "Bitters No. " + i };
		}
		addToPhoneDb("INSERT INTO categories (Category, Ingredient) VALUES (?, ?)", bitters);
		openKitchen();
		// Ticking a category ticks all its ingredients, so all 151 are selected.
		for (String category : new String[] { "Spirits", "Liqueurs", "Mixers", "Garnishes", "Bitters" }) {
			tick(category);
		}
		host.activity.findViewById(R.id.SearchButton).performClick();
		host.waitFor(() -> fragment().tooManyResultsDialog != null && fragment().tooManyResultsDialog.isAdded() && fragment().answerThread == null);
		AlertDialog dialog = latestDialog();
		assertEquals("151 Items Selected", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// 150 is still allowed.
		tick("Mint");
		host.activity.findViewById(R.id.SearchButton).performClick();
		host.waitFor(() -> shown(R.id.KitchenAnswerListView) && fragment().answerThread == null);
		assertTrue(answerNames().contains("Garden Gimlet"));
	}

	@Test
	public void availableDrinksAreMadeOnlyOfWhatTheUserHas() throws Exception {
		DatabaseHelper db = phoneDbWithLookalikes();
		// With nothing had, the count is 0 and no drink is available, so an empty list does not
		// mean every drink.
		db.clearUserHas();
		assertEquals(0, db.countUserHasIngredients());
		assertEquals(Arrays.asList(), names(db.getAvailableDrinks(false)));
		for (String ingredient : new String[] { "Brandy", "Rum", "Vodka", "Lime Juice", "Sugar Syrup", "Cola", "Coffee Liqueur" }) {
			db.setIngredientUserHas(ingredient, true);
		}
		assertEquals(7, db.countUserHasIngredients());
		// Not Cherry Kiss (Cherry Brandy), Peppermint Patty (Rumple Minze), Vanilla Sky (Vanilla Vodka),
		// nor Island Drift, whose Orange Juice is not had (nor matched by the ignored Ice Cubes), nor
		// Kettle Cocoa, whose Hot Cocoa is not Cola.
		assertEquals(Arrays.asList("Cola Cooler", "Foggy Pier", "Lime Spark", "Midnight Martini", "Pepper Shot", "Xylo Sour"),
				names(db.getAvailableDrinks(false)));
		// Passing true keeps only drinks with a picture, and of the six only Lime Spark has one.
		assertEquals(Arrays.asList("Lime Spark"), names(db.getAvailableDrinks(true)));
	}

	/** The bundled database on the phone, plus drinks whose ingredients only look like Brandy, Rum, Vodka. */
	static DatabaseHelper phoneDbWithLookalikes() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// The file must exist before addToPhoneDb opens it with OPEN_READWRITE, which does not
		// create a missing database.
		db.prepareDatabase();
		// Only the name and the first two shot columns are set, and each shot is a measure
		// followed by the ingredient.
		addToPhoneDb("INSERT INTO allDrinks (Drink_Name, Drink_Shots0, Drink_Shots1) VALUES (?, ?, ?)",
				new Object[] { "Cherry Kiss", "1 oz Cherry Brandy", "1 oz Lime Juice" },
				new Object[] { "Peppermint Patty", "1 oz Rumple Minze", "1 oz Vodka" },
				new Object[] { "Vanilla Sky", "2 oz Vanilla Vodka", "4 oz Cola" });
		return db;
	}

	static void addToPhoneDb(String sql, Object[]... rows) {
		// Opens the same file DatabaseHelper uses and closes it after the rows, so no handle stays
		// open; with no rows it only opens and closes.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("drinksDb.jet").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		for (Object[] row : rows) {
			db.execSQL(sql, row);
		}
		db.close();
	}

	static List<String> names(ArrayList<String[]> rows) {
		List<String> names = new ArrayList<String>();
		for (String[] row : rows) {
			// Column 0 of each row is the drink name.
			names.add(row[0]);
		}
		return names;
	}

	private void openKitchen() throws Exception {
		if (host == null) {
			host = new AppHost();
		}
		host.activity.findViewById(R.id.KitchenButton).performClick();
		// The adapter must be set before row() can read its groups.
		host.waitFor(() -> fragment() != null && fragment().isVisible() && fragment().ingredientAdapter != null);
	}

	private KitchenFragment fragment() {
		return (KitchenFragment) host.activity.getSupportFragmentManager().findFragmentByTag("KITCHEN");
	}

	private boolean shown(int id) {
		View view = host.activity.findViewById(id);
		// isShown is also false when a parent is hidden, so a panel hidden through its parent
		// counts as not shown.
		return view != null && view.isShown();
	}

	private boolean back() throws Exception {
		// onKeyDown is called directly, not onBackPressed, so its return value shows whether the
		// Back key was taken.
		boolean consumed = host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.waitFor(() -> true);
		return consumed;
	}

	private AlertDialog latestDialog() throws Exception {
		// The latest dialog must also be showing, so a dialog dismissed earlier is not returned in
		// place of a new one.
		host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Scrolls the ingredient list to a category or ingredient (opening its category) and returns its row. */
	private View row(String name) throws Exception {
		ExpandableListView list = (ExpandableListView) host.activity.findViewById(R.id.KitchenExpandableListView);
		KitchenExpandableListAdapter adapter = fragment().ingredientAdapter;
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			// -1 means no match in this group; a group match gives the group's packed position,
			// and a child match replaces it after expanding the group so the child has a flat
			// position.
			long position = ((CheckedDrink) adapter.getGroup(group)).name.equals(name) ? ExpandableListView.getPackedPositionForGroup(group) : -1;
			for (int child = 0; child < adapter.getChildrenCount(group); child++) {
				if (((CheckedDrink) adapter.getChild(group, child)).name.equals(name)) {
					list.expandGroup(group);
					position = ExpandableListView.getPackedPositionForChild(group, child);
				}
			}
			// The loop scrolls for every match, so if a name occurs in several groups, the last
			// group's row is the one left on screen.
			if (position != -1) {
				list.setSelection(list.getFlatListPosition(position));
				host.waitFor(() -> true);
			}
		}
		// Only the rows laid out now are searched; on failure the error includes host.describe()
		// to show what was on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.IngredientNameTextView)).getText())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("No row " + name + " in\n" + host.describe());
	}

	private void tick(String name) throws Exception {
		// The image toggles, as the Mint step in the over-150 test relies on.
		row(name).findViewById(R.id.CheckedImageView).performClick();
		host.waitFor(() -> true);
	}

	private int checkImage(String name) throws Exception {
		return shadowOf(((ImageView) row(name).findViewById(R.id.CheckedImageView)).getDrawable()).getCreatedFromResId();
	}

	private void openPage(String ingredient) throws Exception {
		ExpandableListView list = (ExpandableListView) host.activity.findViewById(R.id.KitchenExpandableListView);
		View row = row(ingredient);
		// Clicks the row at its own flat position, which opens the ingredient page.
		list.performItemClick(row, list.getPositionForView(row), 0);
		host.waitFor(() -> shown(R.id.EndBrowserButton));
		recordLoad();
	}

	private void recordLoad() {
		// Adds the last loaded URL to the WebView shadow's history, so Back has a page to go back
		// from as on a phone.
		shadowOf(fragment().webView).pushEntryToHistory(shadowOf(fragment().webView).getLastLoadedUrl());
	}

	private List<String> answerNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < fragment().answerAdapter.getCount(); i++) {
			names.add(fragment().answerAdapter.getItem(i).name);
		}
		return names;
	}
}
