/*
 * Exercises the Search screen's three tabs through AppHost, then checks DatabaseHelper's name and
 * ingredient matching directly, using KitchenJobTest's database helpers and names. Each tab runs
 * the same steps: enter text or pick from a dialog, then results, which waits for the list's
 * adapter and reads DrinkItem names, then open, which taps a row, waits for the drink page and
 * comes back with Back. drinkPageShows is static so that KitchenJobTest can use it too.
 */
package com.LEO.Mr_Bartender;

import static com.LEO.Mr_Bartender.KitchenJobTest.names;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search (Home, Search): by drink name, by typed ingredients, by ingredients chosen from the list;
 * and how the database matches names and ingredients.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
	/**
	 * Stays null in the database-only test; stop checks it for that reason.
	 */
	private AppHost host;

	@After
	public void stop() {
		if (host != null) {
			host.stop();
		}
	}

	@Test
	public void searchByNameTypedAndChosenIngredients() throws Exception {
		host = new AppHost();
		host.activity.findViewById(R.id.SearchButton).performClick();
		host.waitFor(() -> search() != null && search().isVisible());

		enter(R.id.DrinkChoiceByNameEditText, "zzz");
		// drinkNameThread becomes null when the search ends; then the toast must have been shown.
		host.waitFor(() -> search().drinkNameThread == null && ShadowToast.showedToast("No Drinks Found"));
		enter(R.id.DrinkChoiceByNameEditText, "margarita");
		// The lowercase query matches capitalized names, and the results come sorted by name.
		assertEquals(Arrays.asList("Jade Margarita", "Moonlit Margarita", "Salted Melon Margarita", "Yellow Kite Margarita"), results(R.id.DrinkByNameList));
		open(R.id.DrinkByNameList, 1, "Moonlit Margarita");

		// Robolectric's TabHost has no tab views to tap; the tabs change through the TabHost itself.
		((TabHost) host.activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The terms are comma-separated with no space.
		enter(R.id.DrinkChoiceByIngredientEditText, "rum,orange juice");
		assertEquals(Arrays.asList("Island Drift", "River Rum Punch"), results(R.id.DrinkByIngNameList));
		open(R.id.DrinkByIngNameList, 0, "Island Drift");

		// The first visit to the third tab opens the list of ingredients to choose from.
		((TabHost) host.activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// The dialog must be showing before its list is read.
		host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView choices = dialog.getListView();
		for (int i = 0; i < choices.getCount(); i++) {
			// Labels are compared with equals, so only the exact Tequila and Triple Sec rows are
			// clicked.
			if (choices.getItemAtPosition(i).equals("Tequila") || choices.getItemAtPosition(i).equals("Triple Sec")) {
				choices.performItemClick(choices.getChildAt(i), i, i);
			}
		}
		// The positive button applies the choices and runs the search; the three drinks listed
		// contain both spirits.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Arrays.asList("Desert Sunrise", "Jade Margarita", "Moonlit Margarita"), results(R.id.DrinkByIngChoiceList));
		open(R.id.DrinkByIngChoiceList, 2, "Moonlit Margarita");
	}

	@Test
	public void ingredientAndNameMatching() throws Exception {
		DatabaseHelper db = KitchenJobTest.phoneDbWithLookalikes();
		// Brandy, Rum and Vodka only count right after a measure (or first); Gin is not Ginger Ale.
		assertEquals(Arrays.asList("Copper Kettle", "Nutmeg Flip", "Xylo Sour"), names(db.getDrinksByIngredients(list("Brandy"), false)));
		assertEquals(Arrays.asList("Cola Cooler", "Foggy Pier", "Island Drift", "Quiet Storm", "River Rum Punch", "Tidal Shot", "Winter Cider"),
				names(db.getDrinksByIngredients(list("Rum"), false)));
		// The lowercase "vodka" still matches; Peppermint Patty counts through its second shot,
		// and Vanilla Sky does not because Vanilla precedes Vodka.
		assertEquals(Arrays.asList("Berry Mule", "Lime Spark", "Midnight Martini", "Pepper Shot", "Peppermint Patty", "Velvet Vodka Martini", "Zesty Ginger Fizz"),
				names(db.getDrinksByIngredients(list("vodka"), false)));
		assertEquals(Arrays.asList("Blue Lantern", "Garden Gimlet", "Tin Roof Martini"), names(db.getDrinksByIngredients(list("Gin"), false)));
		// Every term must occur; terms are trimmed; images only keeps the drinks with a picture.
		assertEquals(Arrays.asList("Lime Spark", "Zesty Ginger Fizz"), names(db.getDrinksByIngredients(list("vodka", " Lime Juice"), false)));
		assertEquals(Arrays.asList("Lime Spark"), names(db.getDrinksByIngredients(list("vodka", " Lime Juice"), true)));
		assertEquals(Arrays.asList("Jade Margarita", "Moonlit Margarita", "Salted Melon Margarita", "Yellow Kite Margarita"), names(db.searchDrinksByName("margarita", false)));
		assertEquals(Arrays.asList("Yellow Kite Margarita"), names(db.searchDrinksByName("margarita", true)));
	}

	private SearchTabFragment search() {
		return (SearchTabFragment) host.activity.getSupportFragmentManager().findFragmentByTag("SEARCH");
	}

	private static ArrayList<String> list(String... items) {
		// Returns a mutable ArrayList copy, the type the database calls are given.
		return new ArrayList<String>(Arrays.asList(items));
	}

	/** Types into a search field and presses Enter. */
	private void enter(int id, String text) throws Exception {
		EditText field = (EditText) host.activity.findViewById(id);
		field.performClick();
		field.setText(text);
		// Only the Enter key-down is sent, which starts the search.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		host.waitFor(() -> true);
	}

	private List<String> results(int listId) throws Exception {
		// Waits only for an adapter to be set, then reads each item as a DrinkItem.
		host.waitFor(() -> ((ListView) host.activity.findViewById(listId)).getAdapter() != null);
		ListView list = (ListView) host.activity.findViewById(listId);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((DrinkItem) list.getItemAtPosition(i)).name);
		}
		return names;
	}

	static boolean drinkPageShows(AppHost host, String drink) {
		Fragment page = host.activity.getSupportFragmentManager().findFragmentByTag("DRINK_DISPLAY");
		// False while the page is absent or its view is not yet created.
		return page != null && page.getView() != null
				&& drink.equals(((TextView) page.getView().findViewById(R.id.DrinkNameTextView)).getText().toString());
	}

	/** Taps a result, checks the drink page opened on it, and comes back with Back. */
	private void open(int listId, int position, String drink) throws Exception {
		ListView list = (ListView) host.activity.findViewById(listId);
		// getChildAt takes the index among laid-out rows, so the position must be on screen.
		list.performItemClick(list.getChildAt(position), position, position);
		host.waitFor(() -> drinkPageShows(host, drink));
		host.activity.onBackPressed();
		// Waits until Search is visible again, so the next step runs on it.
		host.waitFor(() -> search().isVisible());
	}
}
