/*
 * Main activity that starts DataService with the load action and binds to it, then hands
 * data-ready and upload events to whichever screens the fragment manager holds under their tags.
 * It restores the saved Facebook session and sets up billing and, while the purchased flag is
 * unset, the ad banner; only on a first launch does it add the Home screen and run the rate and
 * purchase prompts. Service broadcasts are received only between onResume and onPause.
 */
package com.LEO.Mr_Bartender;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.LEO.billing.BillingHelper;
import com.LEO.ui.AppRater;
import com.facebook.android.Facebook;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's only Activity. It hosts every screen in MainFrameLayout, starts and binds DataService,
 * passes its broadcasts and "data ready" on to the open screens, and keeps the billing helper, the
 * ad banner and the Facebook session.
 */
public class Mr_Bartender_Activity_Main extends FragmentActivity implements MoreActionHandler, DrinkDataListener {

	/**
	 * Null until the service connection delivers the bound service; onResume checks it before
	 * reading its state.
	 */
	DataService dataService = null;
	/**
	 * Set when the data loaded broadcast arrives before the service is bound; MainServiceConnection
	 * then shows the drinks.
	 */
	final AtomicBoolean pendingShowDrinks = new AtomicBoolean(false);

	BillingHelper billingHelper = null;
	boolean billingReady = false;
	StoreType storeType = StoreType.GOOGLE_PLAY;
	AdBannerManager adManager = null;
	Facebook facebook;

	/**
	 * Both are final fields, so binding and unbinding, and registering and unregistering, always
	 * pass the same objects.
	 */
	private final MainServiceConnection serviceConnection = new MainServiceConnection(this);
	private final ServiceBroadcastReceiver serviceReceiver = new ServiceBroadcastReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mr_bartender_activity_main);

		// startService keeps the service running apart from this binding and the load action
		// starts the first database load; bindService then gives the activity a handle to it.
		startService(new Intent(this, DataService.class).setAction("com.LEO.Mr_Bartender.SERVICE_LOAD_DATABASE"));
		bindService(new Intent(this, DataService.class), serviceConnection, BIND_AUTO_CREATE);

		// The session FacebookAuthListener saved is restored, so the user signs in once.
		facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		SharedPreferences session = getPreferences(MODE_PRIVATE);
		// A missing token reads as null and a missing expiry as 0.
		facebook.setAccessToken(session.getString("access_token", null));
		facebook.setAccessExpires(session.getLong("access_expires", 0));

		// The field is set before setup, since BillingSetupListener uses it.
		billingHelper = new BillingHelper(this, "YOUR_BILLING_PUBLIC_KEY");
		billingHelper.startSetup(new BillingSetupListener(this));

		// The purchased flag decides both the ad banner here and the purchase reminder below.
		boolean purchased = getSharedPreferences("Mr_Bartender_Purchased", 0).getBoolean("Mr_Bartender_Purchased", false);
		if (!purchased) {
			adManager = new AdBannerManager(this, (LinearLayout) findViewById(R.id.Advertising));
		}

		// After a rotation the fragment manager restores the screens itself, so adding Home again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.MainFrameLayout, new HomeFragment(), "MAIN").commit();
			// Once a launch.
			AppRater.showRatePromptIfDue(this);
			if (!purchased) {
				PurchaseReminder.checkPurchaseReminder(this);
			}
			// A notification intent is handled here on a fresh launch and by onNewIntent when the
			// activity already exists.
			handleNotificationIntent(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent rather than the one that started the
		// activity.
		setIntent(intent);
		handleNotificationIntent(intent);
	}

	/**
	 * A tap on the upload failed notification brings the failure to the camera screen.
	 */
	private void handleNotificationIntent(Intent intent) {
		if ("com.LEO.Mr_Bartender.SERVICE_DRINK_UPLOAD_FAILED".equals(intent.getAction())) {
			handleUploadFailure(intent, false);
		}
	}

	/**
	 * Hands the failed upload to the camera screen, which offers the retry. From the broadcast
	 * only an open camera screen is told; from the notification the screen is opened if needed.
	 */
	void handleUploadFailure(Intent intent, boolean fromBroadcast) {
		// The copy also carries the action under its own key, for the camera screen to read, and
		// the intent itself is left unchanged.
		Bundle failure = new Bundle(intent.getExtras());
		failure.putString("com.LEO.Mr_Bartender.Action", intent.getAction());
		FragmentManager fm = getSupportFragmentManager();
		BartenderCameraFragment camera = (BartenderCameraFragment) fm.findFragmentByTag("CAMERA_EMAIL");
		if (camera == null) {
			if (fromBroadcast) {
				return;
			}
			camera = new BartenderCameraFragment();
			// As for every screen but Home, the ad bar shows while the app is unpaid.
			if (adManager != null) {
				findViewById(R.id.AdvertisingLinearLayout).setVisibility(View.VISIBLE);
			}
			// Added to the back stack, so Back returns to the screen below rather than leaving the
			// activity.
			fm.beginTransaction().replace(R.id.MainFrameLayout, camera, "CAMERA_EMAIL").addToBackStack("MAIN").commit();
		}
		camera.updateUploadFailedBundle(failure);
		// A camera screen that is not showing shows the failure when it resumes.
		if (camera.isVisible()) {
			camera.showUploadFailure();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The filter lists every service action the activity acts on; other actions sent while it
		// is resumed are not received here.
		IntentFilter filter = new IntentFilter("com.LEO.Mr_Bartender.SERVICE_DATA_LOADED");
		filter.addAction("com.LEO.Mr_Bartender.SERVICE_DRINK_UPLOADED");
		filter.addAction("com.LEO.Mr_Bartender.SERVICE_DRINK_UPLOAD_FAILED");
		filter.addAction("com.LEO.Mr_Bartender.SERVICE_CHECKING_FOR_UPDATES");
		filter.addAction("com.LEO.Mr_Bartender.SERVICE_RESYNCHING_DATABASE");
		filter.addAction("com.LEO.Mr_Bartender.SERVICE_UPDATE_TOP_DRINK");
		filter.addAction("com.LEO.Mr_Bartender.SERVICE_CONNECTION_ERROR");
		registerReceiver(serviceReceiver, filter);
		// A data loaded broadcast missed while paused is not lost.
		if (dataService != null && dataService.state.get() == LoadState.READY) {
			showDrinks();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the registration in onResume one for one; unregistering a receiver that is not
		// registered would throw.
		unregisterReceiver(serviceReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the bindService in onCreate; the service was also started, so unbinding alone
		// does not stop it.
		unbindService(serviceConnection);
		if (adManager != null) {
			adManager.destroy();
		}
		if (billingHelper != null) {
			// Nulled after dispose so onActivityResult passes any later results straight to the
			// superclass.
			billingHelper.dispose();
			billingHelper = null;
		}
	}

	/**
	 * Tells every open screen that the drinks are loaded, waking the loaders that wait for it.
	 */
	void showDrinks() {
		// Each screen is found by its tag and skipped when the manager does not hold it; only Home
		// must also be visible.
		FragmentManager fm = getSupportFragmentManager();
		HomeFragment home = (HomeFragment) fm.findFragmentByTag("MAIN");
		if (home != null && home.isVisible()) {
			home.clearPendingState();
		}
		TopDrinksFragment topDrinks = (TopDrinksFragment) fm.findFragmentByTag("TOP_DRINKS");
		if (topDrinks != null) {
			topDrinks.notifyReady();
		}
		WhatsNewFragment whatsNew = (WhatsNewFragment) fm.findFragmentByTag("WHATS_NEW");
		if (whatsNew != null) {
			whatsNew.notifyReady();
		}
		DrinkDisplayFragment drinkDisplay = (DrinkDisplayFragment) fm.findFragmentByTag("DRINK_DISPLAY");
		if (drinkDisplay != null) {
			drinkDisplay.notifyReady();
		}
		BrowseCategoryFragment browseCategory = (BrowseCategoryFragment) fm.findFragmentByTag("BROWSE_CATEGORY");
		if (browseCategory != null) {
			browseCategory.reloadCategories();
		}
		KitchenFragment kitchen = (KitchenFragment) fm.findFragmentByTag("KITCHEN");
		if (kitchen != null) {
			kitchen.reloadAnswers();
		}
		SearchTabFragment search = (SearchTabFragment) fm.findFragmentByTag("SEARCH");
		if (search != null) {
			search.onDataServiceReady();
		}
		BrowseListFragment browseList = (BrowseListFragment) fm.findFragmentByTag("Browse_List");
		if (browseList != null) {
			browseList.reloadLetters();
		}
		BrowseLetterFragment browseLetter = (BrowseLetterFragment) fm.findFragmentByTag("Browse_Letter");
		if (browseLetter != null) {
			browseLetter.reloadDrinks();
		}
	}

	/**
	 * Same as showDrinks, so both callers get the same screen updates.
	 */
	void refreshData() {
		showDrinks();
	}

	/**
	 * A favourite changed: the Favorites list reloads when it is shown again.
	 */
	@Override
	public void refresh() {
		FavoritesFragment favorites = (FavoritesFragment) getSupportFragmentManager().findFragmentByTag("FAVORITES");
		if (favorites != null) {
			favorites.requestReload();
		}
	}

	/**
	 * The purchase reminder's Purchase button.
	 */
	void startPurchase() {
		// Both purchase entries run a new PurchaseStarter, so they behave the same.
		new PurchaseStarter(this).run();
	}

	@Override
	public void onMoreAction() {
		new PurchaseStarter(this).run();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase request code is above 16 bits, which FragmentActivity would refuse, so
		// billing sees the result first.
		if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Dialog 11 while the server is checked for updates, 12 while the database is resynched.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != 11 && id != 12) {
			return super.onCreateDialog(id);
		}
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(id == 11 ? "Updating Drinks" : "Resynching Drinks");
		dialog.setMessage(id == 11 ? "Checking for updates, please wait..." : "Restoring the drink database, please wait...");
		dialog.setIcon(R.drawable.blue_jelley_hourglass);
		dialog.setIndeterminate(true);
		// Not cancelable, so the user cannot dismiss it; only code can close it.
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Back goes first to the kitchen, camera and browse-category screens, which close their own
	 * panels before the screen itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first screen that is visible and consumes the key ends the search; a key no screen
		// takes goes to the superclass.
		FragmentManager fm = getSupportFragmentManager();
		KitchenFragment kitchen = (KitchenFragment) fm.findFragmentByTag("KITCHEN");
		if (kitchen != null && kitchen.isVisible() && kitchen.onBackKey(keyCode, event)) {
			return true;
		}
		BartenderCameraFragment camera = (BartenderCameraFragment) fm.findFragmentByTag("CAMERA_EMAIL");
		if (camera != null && camera.isVisible() && camera.onBackKey(keyCode, event)) {
			return true;
		}
		BrowseCategoryFragment browseCategory = (BrowseCategoryFragment) fm.findFragmentByTag("BROWSE_CATEGORY");
		if (browseCategory != null && browseCategory.isVisible() && browseCategory.handleKey(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
