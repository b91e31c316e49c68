/*
 * Runs the Home screen extras end to end in a Robolectric-hosted app. These are the title swipe
 * and hand animation, Random by button and by shake, Settings, Help, EULA, the update check, the
 * purchase and rate prompts, and DataService's update and resynch actions. Each test builds its
 * own AppHost and stops it. A second AppHost in the same test stands for the next start of the app
 * and sees the preferences and database the first one left. Private helpers drive the main
 * looper's clock, tap through the More dialog, send Back and read assets. Other helpers read view
 * images and fragment visibility, so the tests can follow timers and dialogs without real frames.
 */
package com.LEO.Mr_Bartender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.LEO.ui.AppRater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * The Home extras, Random, Settings, the purchase and rate prompts and DataService's
 * update and resynch actions, run from the start; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtrasJobTest {
	/**
	 * One day in milliseconds, used to date the launch preferences.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/** SoundPlayer is a process-wide singleton: each test starts and leaves it unmade. */
	@Before
	@After
	public void forgetSoundPlayer() throws Exception {
		// Clearing the static field through reflection makes the next getInstance build a new
		// player. Mute state and players then never carry over between tests.
		java.lang.reflect.Field instance = SoundPlayer.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Advances the main looper's clock by the given time, running every task that falls due on the
	 * way. This is how the tests step through delayed picks and timers.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * True only when the fragment is added under that tag and currently visible, so a fragment
	 * that is added but hidden counts as not shown.
	 */
	private static boolean shown(AppHost host, String tag) {
		Fragment fragment = host.activity.getSupportFragmentManager().findFragmentByTag(tag);
		return fragment != null && fragment.isVisible();
	}

	/**
	 * The Home fragment is the one added under the tag "MAIN".
	 */
	private static HomeFragment home(AppHost host) {
		return (HomeFragment) host.activity.getSupportFragmentManager().findFragmentByTag("MAIN");
	}

	private static String entry(int resource) {
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(resource);
	}

	/**
	 * Reads back the resource id that the view's drawable was inflated from, which lets the tests
	 * compare images by id.
	 */
	private static int imageOf(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/**
	 * A 100-pixel horizontal drag, from x 100 to 200 at the same height, sent as down, move and up
	 * with one timestamp.
	 */
	private static void swipe(View title) {
		long now = SystemClock.uptimeMillis();
		title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 10, 0));
		title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 10, 0));
	}

	/** Home → More → the item at index. */
	private static void more(AppHost host, int index) {
		// Idles after each tap: first so the More dialog exists before its item is clicked, then
		// so the item's work has run.
		host.activity.findViewById(R.id.MoreLinearLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void back(AppHost host) {
		// Sends a full press, down then up, and lets the main looper handle it.
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String asset(String name) throws Exception {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open(name)))) {
			// lines() drops the line breaks. The lines are joined with "\n" and one more is added,
			// so a file ending in a single newline reads back exactly.
			return in.lines().collect(Collectors.joining("\n")) + "\n";
		}
	}

	@Test
	public void homeLogoTitleSwipeAndIcons() throws Exception {
		// The first start, on fresh preferences.
		AppHost host = new AppHost();
		HomeFragment home = home(host);
		View title = host.activity.findViewById(R.id.TitleImageView);

		// First start: the hand slides over the title once (the phone draws no frames here, so
		// the test steps the animation as the frames would), swiping its colour on, then goes.
		assertEquals(R.drawable.neon_title_blue, home.titleColor);
		// Steps the animation in 50 ms slices, for at most 100 slices (five seconds), and stops as
		// soon as it has ended.
		for (int frame = 0; frame < 100 && !home.handAnimation.hasEnded(); frame++) {
			idle(50);
			home.handAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(host.activity.findViewById(R.drawable.hand_icon));
		assertNotEquals(R.drawable.neon_title_blue, home.titleColor);

		// The logo plays its sound.
		host.activity.findViewById(R.id.LogoImageView).performClick();
		assertTrue(SoundPlayer.getInstance(host.activity).getEntry(R.raw.bartender).player.isPlaying());

		// Each swipe shows another of the seven colours, the eighth colour is the first again.
		List<Integer> seen = new ArrayList<>();
		// The colour after the hand's swipe. Seven more swipes must bring it back.
		int colour = home.titleColor;
		// Seven swipes through seven colours each give a different colour and end on the colour
		// they started from. The image is checked after every swipe.
		for (int i = 0; i < 7; i++) {
			swipe(title);
			assertEquals(home.titleColor, imageOf(title));
			seen.add(home.titleColor);
		}
		assertEquals(7, new HashSet<>(seen).size());
		assertEquals(colour, home.titleColor);

		// The icons open their pages.
		host.activity.findViewById(R.id.FacebookImageView).performClick();
		Intent page = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().contains("facebook"));
		host.activity.findViewById(R.id.TwitterImageView).performClick();
		assertTrue(shadowOf(host.activity).getNextStartedActivity().getDataString().contains("twitter"));
		// Stopping the host ends this start. The next AppHost reads the preferences this one left.
		host.stop();

		// The next start keeps the colour and slides no hand; its first swipe changes the colour,
		// and the Kitchen's title takes it.
		AppHost again = new AppHost();
		title = again.activity.findViewById(R.id.TitleImageView);
		assertEquals(colour, home(again).titleColor);
		assertEquals(colour, imageOf(title));
		// No hand animation is made on a later start.
		assertNull(home(again).handAnimation);
		swipe(title);
		assertNotEquals(colour, home(again).titleColor);
		colour = home(again).titleColor;
		again.activity.findViewById(R.id.KitchenButton).performClick();
		again.waitFor(() -> shown(again, "KITCHEN"));
		// The Kitchen title image's name is the Home title's name with "title" replaced by
		// "kitchen".
		assertEquals(entry(colour).replace("title", "kitchen"), entry(imageOf(again.activity.findViewById(R.id.KitchenTitleImageView))));
		again.stop();
	}

	/** Turned while a drink is picked, the phone drops that pick and its dialog; Random then picks again. */
	@Test
	public void randomAfterRotation() throws Exception {
		AppHost host = new AppHost();
		host.activity.findViewById(R.id.RandomButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The activity is recreated while the Random dialog is up, which is how a rotation reaches
		// the app.
		host.controller.recreate();
		Mr_Bartender_Activity_Main turned = host.controller.get();
		// Runs the clock past the time a pick would take, so any pick left over from before the
		// rotation would have landed by now.
		idle(400);
		host.waitFor(() -> true);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Neither the old dialog nor a random-drink fragment survives on the new activity.
		assertNull(turned.getSupportFragmentManager().findFragmentByTag("RandomDrinkDialog"));
		turned.findViewById(R.id.RandomButton).performClick();
		idle(300);
		host.waitFor(() -> {
			Fragment page = turned.getSupportFragmentManager().findFragmentByTag("DRINK_DISPLAY");
			return page != null && page.isVisible();
		});
		host.stop();
	}

	@Test
	public void randomButtonAndShake() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before the host is built, so the app finds it when it looks
		// for sensors.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		AppHost host = new AppHost();

		// With sound: the finding dialog and the shaker, then a drink page when the clip ends.
		host.activity.findViewById(R.id.RandomButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog finding = ShadowDialog.getLatestDialog();
		assertEquals("Random Drink", shadowOf(finding).getTitle());
		assertTrue(SoundPlayer.getInstance(host.activity).getEntry(R.raw.shaker).player.isPlaying());
		assertFalse(shown(host, "DRINK_DISPLAY"));
		// Runs the clock on while the shaker clip plays. The page appears only after the dialog
		// closes.
		idle(300);
		host.waitFor(() -> shown(host, "DRINK_DISPLAY")
				&& ((TextView) host.activity.findViewById(R.id.DrinkNameTextView)).getText().length() > 0);
		assertFalse(finding.isShowing());
		back(host);

		// Muted, a shake of the phone: the dialog and the 1.5 s timer, then a drink page.
		SoundPlayer.getInstance(host.activity).setMuted(true);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A reading at rest, then one with 15 added on two axes, gives the shake listener a jump
		// between two samples.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, 0, 9.8f }).build());
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 15, 15, 9.8f }).build());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// After 1000 ms there is still no page, and after 1500 ms in all there is one, which pins
		// the timer at 1.5 s.
		idle(1000);
		assertFalse(shown(host, "DRINK_DISPLAY"));
		idle(500);
		host.waitFor(() -> shown(host, "DRINK_DISPLAY"));
		back(host);

		// The pick stays inside the catalogue: with one drink, that drink.
		List<String> one = new ArrayList<>(Arrays.asList("Orchard Sour"));
		// A catalogue of one name in both lists, with empty maps, so any pick inside the catalogue
		// must be that drink.
		host.service.drinkCatalog = new DrinkCatalog(one, one, new ConcurrentHashMap<>(), new ConcurrentHashMap<>(), new ConcurrentHashMap<>());
		host.activity.findViewById(R.id.RandomButton).performClick();
		idle(1500);
		host.waitFor(() -> shown(host, "DRINK_DISPLAY")
				&& "Orchard Sour".contentEquals(((TextView) host.activity.findViewById(R.id.DrinkNameTextView)).getText()));
		// Unmuting keeps the singleton's state from leaking, in addition to the reset after the
		// test.
		SoundPlayer.getInstance(host.activity).setMuted(false);
		host.stop();
	}

	@Test
	public void settingsImagesSoundUpdateHelpEula() throws Exception {
		AppHost host = new AppHost();
		// Item 2 of the More dialog opens Settings.
		more(host, 2);
		host.waitFor(() -> shown(host, "SETTINGS") && ((ViewGroup) host.activity.findViewById(R.id.ImagesRowLinearLayout)).isShown());
		idle(500);

		// Images only: the lists hold only the drinks with a picture.
		assertEquals(30, host.service.drinkCatalog.size());
		host.activity.findViewById(R.id.ImagesRowLinearLayout).performClick();
		assertEquals("Images Only", ShadowToast.getTextOfLatestToast());
		// 10 of the 30 seeded drinks have a picture. Checking the last one, index 9, shows that
		// the filter holds to the end of the list.
		assertEquals(10, host.service.drinkCatalog.size());
		assertTrue(host.service.drinkCatalog.imageNameOf(host.service.drinkCatalog.nameAt(9)) != null);

		// Sound off and on again.
		host.activity.findViewById(R.id.SoundRowLinearLayout).performClick();
		assertEquals("Sound Off", ShadowToast.getTextOfLatestToast());
		assertTrue(SoundPlayer.getInstance(host.activity).isMuted());
		host.activity.findViewById(R.id.SoundRowLinearLayout).performClick();
		assertEquals("Sound On", ShadowToast.getTextOfLatestToast());
		assertFalse(SoundPlayer.getInstance(host.activity).isMuted());

		// Help and EULA show their texts.
		host.activity.findViewById(R.id.HelpButton).performClick();
		assertEquals(asset("HELP_TEXT"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.activity.findViewById(R.id.EulaButton).performClick();
		assertEquals(asset("EULA"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Check for updates asks first, then shows its dialog while the server's newer drinks come in.
		AtomicInteger loaded = countDataLoaded(host);
		host.activity.findViewById(R.id.UpdateButton).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Check For Updates", shadowOf(ask).getTitle());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitFor(() -> loaded.get() == 1);
		assertEquals("Updating Drinks", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		// Dialog id 11 was shown through the activity's managed dialogs and then removed again, so
		// no dialog is left under that id.
		assertEquals(Integer.valueOf(11), shadowOf(host.activity).getLastShownDialogId());
		assertNull(shadowOf(host.activity).getDialogById(11));
		// The update brings in 4 new drinks. With images only still on, 2 of them show, taking the
		// list from 10 to 12.
		assertEquals(12, host.service.drinkCatalog.size());
		assertEquals(6, host.service.drinkDatabase.getMaxVersion());
		host.stop();

		// Kept: images only, and the new drinks in the phone's database.
		AppHost again = new AppHost();
		// Images only is kept across starts. Turning it off shows all 34 drinks, the 30 seeded
		// plus the 4 from the server.
		assertTrue(again.service.drinkCatalog.isFiltered());
		again.service.drinkCatalog.setFiltered(false);
		assertEquals(34, again.service.drinkCatalog.size());
		again.stop();
	}

	/**
	 * Counts the data-loaded broadcasts from DataService, so the tests can wait for each load to
	 * finish.
	 */
	private static AtomicInteger countDataLoaded(AppHost host) {
		AtomicInteger loaded = new AtomicInteger();
		host.app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loaded.incrementAndGet();
			}
		}, new IntentFilter("com.LEO.Mr_Bartender.SERVICE_DATA_LOADED"));
		return loaded;
	}

	@Test
	public void purchaseUnpaidThenOwnedAndRatePrompt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		// Seeded so that this launch is the 20th and more than 30 days have passed, as stated
		// below. The rate prompt is also due: this launch is the 7th, and the first launch was 6
		// days ago.
		app.getSharedPreferences("Mr_Bartender_Purchased", 0).edit()
				.putLong("app_purchase_date_last_reminder", 19).putLong("app_purchase_launch_count", now - 31 * DAY).commit();
		app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 6).putLong("date_firstlaunch", now - 6 * DAY).commit();
		AppHost host = new AppHost();
		ViewGroup banner = host.activity.findViewById(R.id.Advertising);

		// The 20th launch after 30 days: the rate prompt and the purchase reminder.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// The rate prompt is shown first and the purchase reminder second.
		assertEquals(2, dialogs.size());
		Dialog rate = dialogs.get(0);
		AlertDialog reminder = (AlertDialog) dialogs.get(1);
		assertEquals("Rate Mr. Bartender!", shadowOf(rate).getTitle());
		assertEquals("Purchase Mr. Bartender", shadowOf(reminder).getTitle());

		// Rate now opens the store page.
		rate.findViewById(R.id.RateButton).performClick();
		assertFalse(rate.isShowing());
		assertEquals("market://details?id=com.LEO.Mr_Bartender", shadowOf(host.activity).getNextStartedActivity().getDataString());

		// Purchase, from the reminder and from More: billing answers unpaid, the ads stay.
		reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Unable to make purchase at this time.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, banner.getChildCount());
		more(host, 4);
		// Two toasts in all: one from the reminder's purchase and one from More's.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(1, banner.getChildCount());

		// Once the store holds the item for this account, the banner goes and More drops Purchase.
		host.activity.billingHelper.markOwnedForTest("mr_bartender_no_ads", AppHost.ACCOUNT.name);
		more(host, 4);
		assertEquals("Item already purchased.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, banner.getChildCount());
		host.activity.findViewById(R.id.MoreLinearLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// More now lists four items. Index 4, Purchase, was there before.
		assertEquals(4, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		host.stop();
	}

	@Test
	public void reminderAndRaterCounters() throws Exception {
		AppHost host = new AppHost();
		long now = System.currentTimeMillis();
		SharedPreferences purchase = host.app.getSharedPreferences("Mr_Bartender_Purchased", 0);
		SharedPreferences rater = host.app.getSharedPreferences("apprater", 0);
		int dialogs = ShadowDialog.getShownDialogs().size();

		// Reminder: 20 launches and 30 days, then both counters start again.
		purchase.edit().putLong("app_purchase_date_last_reminder", 18).putLong("app_purchase_launch_count", now - 31 * DAY).commit();
		PurchaseReminder.checkPurchaseReminder(host.activity);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		PurchaseReminder.checkPurchaseReminder(host.activity);
		assertEquals(++dialogs, ShadowDialog.getShownDialogs().size());
		// After the reminder, the counter goes back to 0 and the time is set to now.
		assertEquals(0, purchase.getLong("app_purchase_date_last_reminder", -1));
		assertTrue(purchase.getLong("app_purchase_launch_count", 0) >= now);
		// 40 launches alone are not enough, because the fresh time means 30 days have not passed.
		purchase.edit().putLong("app_purchase_date_last_reminder", 40).commit();
		PurchaseReminder.checkPurchaseReminder(host.activity);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		// Rater: 7 launches and 5 days; "later" asks again next launch, "no thanks" never again.
		rater.edit().putLong("launch_count", 9).putLong("date_firstlaunch", now - 4 * DAY).commit();
		AppRater.showRatePromptIfDue(host.activity);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// From 5, the next check counts 6 and shows nothing, and the one after counts 7 and shows
		// the prompt.
		rater.edit().putLong("launch_count", 5).putLong("date_firstlaunch", now - 6 * DAY).commit();
		AppRater.showRatePromptIfDue(host.activity);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		AppRater.showRatePromptIfDue(host.activity);
		assertEquals(++dialogs, ShadowDialog.getShownDialogs().size());
		// "Later" closes the dialog. The next check, at 8, asks again.
		ShadowDialog.getLatestDialog().findViewById(R.id.ReminderButton).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		AppRater.showRatePromptIfDue(host.activity);
		assertEquals(++dialogs, ShadowDialog.getShownDialogs().size());
		ShadowDialog.getLatestDialog().findViewById(R.id.NoThanksButton).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		AppRater.showRatePromptIfDue(host.activity);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		// The count stops at 8, so the check after "No thanks" did not count a launch.
		assertEquals(8, rater.getLong("launch_count", 0));
		host.stop();
	}

	@Test
	public void serviceUpdateAndResynchKeepUserData() throws Exception {
		AppHost host = new AppHost();
		DataService service = host.service;
		AtomicInteger loaded = countDataLoaded(host);
		// User data set before the update. Both actions must carry it over.
		service.setFavorite("Midnight Martini", true);
		service.setIngredientUserHas("Gin", true);
		service.setLikeability("Blue Lantern", true, false);
		service.setLikeability("Pepper Shot", false, false);

		host.app.startService(new Intent(host.app, DataService.class).setAction("com.LEO.Mr_Bartender.SERVICE_UPDATE_DATABASE"));
		host.waitFor(() -> loaded.get() == 1);
		assertEquals(34, service.drinkCatalog.size());
		// One favourite is already present in addition to the one set here, and the list keeps
		// that order.
		assertEquals(Arrays.asList("Island Drift", "Midnight Martini"), service.getFavoriteDrinks());

		// A favourite and a like on drinks that only the server has.
		service.setFavorite("Glow Shot", true);
		service.setLikeability("Apricot Breeze", true, false);
		host.app.startService(new Intent(host.app, DataService.class).setAction("com.LEO.Mr_Bartender.SERVICE_RESYNCH_DATABASE"));
		host.waitFor(() -> loaded.get() == 2);
		// The resynch shows dialog 12 and removes it, as the update did with 11.
		assertEquals(Integer.valueOf(12), shadowOf(host.activity).getLastShownDialogId());
		assertNull(shadowOf(host.activity).getDialogById(12));
		assertEquals(34, service.drinkCatalog.size());
		assertEquals(6, service.drinkDatabase.getMaxVersion());
		assertEquals(Arrays.asList("Island Drift", "Midnight Martini", "Glow Shot"), service.getFavoriteDrinks());
		assertTrue(service.drinkDatabase.getUserIngredients().contains("Gin"));
		// Each like is read back as name=1 for a like or name=0 for a dislike. The result includes
		// the like on a drink that only the server had.
		assertEquals("Apricot Breeze=1 Blue Lantern=1 Pepper Shot=0 ", likes(service.drinkDatabase));
		host.stop();
	}

	/**
	 * Formats the stored likes as "name=count " pairs, read through the name and count fields of
	 * the Ingredient objects the database returns.
	 */
	private static String likes(DatabaseHelper database) {
		StringBuilder out = new StringBuilder();
		for (Object like : database.getLikeabilities()) {
			out.append(((Ingredient) like).name).append('=').append(((Ingredient) like).count).append(' ');
		}
		return out.toString();
	}

	@Test
	public void restoreUserDataBringsBackTheBundleAndTheUserData() throws Exception {
		DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// A database prepared directly, without a host, so restoreUserData is run on its own.
		database.prepareDatabase();

		// One like: the single entry path.
		database.setLikeability("Foggy Pier", false, false);
		database.setFavorite("Copper Kettle", true);
		database.setIngredientUserHas("Vodka", false);
		database.setIngredientUserHas("Mint", true);
		database.restoreUserData();
		assertEquals("Foggy Pier=0 ", likes(database));
		// The new favourite sits alongside one that is already in the database.
		assertEquals(Arrays.asList("Copper Kettle", "Island Drift"), database.getFavoriteDrinkNames());
		assertTrue(database.getUserIngredients().contains("Mint"));

		// 150 likes go in batches of 100; a drink outside the bundle leaves with the old copy.
		for (int i = 0; i < 150; i++) {
			database.setLikeability("Drink " + i, i % 2 == 0, false);
		}
		Drink extra = new Drink();
		extra.name = "Glow Shot";
		extra.serverId = "Pour.";
		extra.ingredients.addAll(Arrays.asList("1 oz Vodka", "", "", "", "", ""));
		extra.imageUrl = "";
		extra.category = "5";
		// A version-6 drink saved on top of the database. The restore removes it, and the highest
		// version falls back to 4.
		extra.version = 6;
		database.saveDrinks(new ArrayList<>(Arrays.asList(extra)));
		assertTrue(database.drinkExists("Glow Shot"));
		database.restoreUserData();
		assertFalse(database.drinkExists("Glow Shot"));
		assertEquals(4, database.getMaxVersion());
		// All 151 likes survive the restore, including the ones past the first batch of 100.
		assertEquals(151, database.getLikeabilities().size());
		assertTrue(likes(database).contains("Drink 0=1 ") && likes(database).contains("Drink 149=0 "));
	}
}
