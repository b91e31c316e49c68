/*
 * Runs the whole app under Robolectric through its own views: clicks, the Back key, list rows,
 * dialog buttons, and a fake camera that writes a JPEG where the capture intent asks. Each test
 * gets a fresh AppHost, which is stopped afterwards; host.server keeps what the app sent, by drink
 * name and by image name. The helpers call host.waitFor after every action so that UI work and
 * uploads settle before the checks. Toasts, dialogs and notifications are read through Robolectric
 * shadows.
 */
package com.LEO.Mr_Bartender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.LEO.Mr_Bartender.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Random;

/**
 * Add a drink with its photo, a photo for a drink without one, a failed upload and its
 * retry, the notifications' taps; then the form checks and the picture's reduction and rotation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDrinkJobTest {

	/**
	 * Holds the activity, its controller, the application and the server the app uploads to; a new
	 * one is made for each test.
	 */
	private AppHost host;

	@Before
	public void start() throws Exception {
		host = new AppHost();
	}

	@After
	public void stop() {
		// Runs even when a test fails, so the next test starts with its own host.
		host.stop();
	}

	/**
	 * The full path: a large photo, a filled form, the upload, and then the new drink found again
	 * from Home.
	 */
	@Test
	public void addDrinkUploadsItWithItsPictureAndItAwaitsApproval() throws Exception {
		openAddDrink();
		click(R.id.CameraButton);
		// Large enough to need shrinking; halving it gives the 1300 x 1000 checked below.
		takePhoto(noise(2600, 2000), ExifInterface.ORIENTATION_NORMAL);
		click(R.id.SendPictureButton);
		// Two ingredients, the least the form accepts.
		fill("Sunset Punch", "Stir with ice.", "Test Maker", "2 oz Rum", "3 oz Orange Juice");
		((Spinner) form().findViewById(R.id.DrinkCategorySpinner)).setSelection(2);
		// The server answers only once the app shows the upload under way.
		synchronized (host.server) {
			form().findViewById(R.id.SendButton).performClick();
			host.waitFor(() -> "Uploading Sunset Punch".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("Uploading Drink...", notification().tickerText.toString());
			// An ongoing notification cannot be swiped away while the upload runs.
			assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);
		}
		// Leaving the synchronized block lets the server answer.
		host.waitFor(() -> "Sunset Punch Uploaded. Thank you!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Upload Complete", notification().tickerText.toString());
		// Tapping the finished notification carries the drink's name in this extra.
		assertEquals("Sunset Punch", shadowOf(notification().contentIntent).getSavedIntent().getStringExtra("com.LEO.Mr_Bartender.Update Drink Name"));

		Map<String, String> sent = host.server.submission("Sunset Punch");
		assertEquals("new", sent.get("kind"));
		assertEquals("Stir with ice.", sent.get("description"));
		// Ingredients go out in form order as i0, i1 and so on.
		assertEquals("2 oz Rum|3 oz Orange Juice", sent.get("i0") + "|" + sent.get("i1"));
		// Spinner position 2 arrives as "3", one more than the position.
		assertEquals("3", sent.get("category"));
		assertEquals("Test Maker", sent.get("courtesy"));
		// Lower case, with the space turned into an underscore.
		assertEquals("sunset_punch", sent.get("image_name"));
		// The photo goes out near 1000 px a side and within 750 000 bytes.
		byte[] picture = host.server.picture("sunset_punch");
		assertTrue(picture.length + " bytes", picture.length <= 750000);
		Bitmap sentPicture = BitmapFactory.decodeByteArray(picture, 0, picture.length);
		// Halved from 2600 x 2000; the noise, drawn in 2 x 2 blocks, still compresses like a photo
		// after halving.
		assertEquals("1300x1000", sentPicture.getWidth() + "x" + sentPicture.getHeight());

		back();
		host.waitFor(() -> host.activity.findViewById(R.id.MoreLinearLayout) != null);
		click(R.id.MoreLinearLayout);
		// The fourth item of the More dialog; the new drink's name must then appear in a
		// DrinkNameTextView.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		host.waitFor(() -> host.describe().contains("DrinkNameTextView \"Sunset Punch\""));
	}

	/**
	 * For a drink with no picture, tapping its image opens the camera, and the form comes with
	 * that drink's name already filled in and locked.
	 */
	@Test
	public void photoForADrinkWithoutOneGoesToTheServerAsAPictureUpdate() throws Exception {
		click(R.id.BrowseButton);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		clickRow("Browse_List", 4); // E
		clickRow("Browse_Letter", 0); // Ember Shot
		// The image only gets its click listener once the drink is shown; waiting for it avoids
		// clicking too early.
		host.waitFor(() -> host.activity.findViewById(R.id.DrinkImageView) != null
				&& host.activity.findViewById(R.id.DrinkImageView).hasOnClickListeners());
		click(R.id.DrinkImageView);
		// The camera opens by itself.
		host.waitFor(() -> host.activity.getSupportFragmentManager().findFragmentByTag("CAMERA_EMAIL") != null);
		takePhoto(noise(300, 400), ExifInterface.ORIENTATION_NORMAL);
		click(R.id.SendPictureButton);
		EditText name = (EditText) form().findViewById(R.id.DrinkNameLinearLayout).findViewById(R.id.DataEditTextView);
		assertEquals("Ember Shot", name.getText().toString());
		// Not focusable, so the name cannot be changed for a picture update.
		assertFalse(name.isFocusable());
		type(R.id.CourtesyLinearLayout, "Pic Taker");
		form().findViewById(R.id.SendButton).performClick();
		host.waitFor(() -> "Ember Shot Uploaded. Thank you!".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> sent = host.server.submission("Ember Shot");
		// "update" marks a picture for an existing drink, against "new" in the first test.
		assertEquals("update", sent.get("kind"));
		assertEquals("Pic Taker", sent.get("courtesy"));
		assertEquals("ember_shot", sent.get("image_name"));
		assertNotNull(host.server.picture("ember_shot"));
	}

	/**
	 * Starts with the server down, then brings up a replacement on the same port, so the address
	 * the app uses still works.
	 */
	@Test
	public void failedUploadOffersRetryFromTheScreenAndFromTheNotification() throws Exception {
		int port = host.server.port();
		host.server.stop();
		openAddDrink();
		click(R.id.CameraButton);
		takePhoto(noise(300, 400), ExifInterface.ORIENTATION_NORMAL);
		click(R.id.SendPictureButton);
		fill("Retry Punch", "Stir.", "Me", "2 oz Rum", "3 oz Cola");
		form().findViewById(R.id.SendButton).performClick();
		// null means any dialog that shows will do, since none has been seen yet.
		AlertDialog retry = waitForDialog(null);
		assertEquals("Drink upload for \"Retry Punch\" failed. Try again?", shadowOf(retry).getMessage().toString());
		Notification failed = notification();
		assertEquals("Upload Failed", failed.tickerText.toString());
		// The failed upload is kept on disk under the drink's name, so it can be retried.
		File kept = new File(host.app.getFilesDir(), "DataToUpload/Retry Punch.ser");
		assertTrue(kept.exists());
		// Declines for now; the kept file must still serve the notification's retry.
		retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		back();
		// Waits until the camera screen is gone, so the tap below has to bring it back.
		host.waitFor(() -> host.activity.getSupportFragmentManager().findFragmentByTag("CAMERA_EMAIL") == null);

		// From Home, the failure notification brings the camera screen back with the retry.
		tap(failed);
		// Passing the dialog already answered makes the wait hold out for a new one.
		retry = waitForDialog(retry);
		assertTrue(host.activity.getSupportFragmentManager().findFragmentByTag("CAMERA_EMAIL").isVisible());
		ReplacementServer again = ReplacementServer.start(port);
		try {
			retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			host.waitFor(() -> "Retry Punch Uploaded. Thank you!".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("Stir.", again.submission("Retry Punch").get("description"));
			assertNotNull(again.picture("retry_punch"));
			// The kept file is removed once the upload succeeds.
			assertFalse(kept.exists());
			// The completed notification brings the same app back, on the same screen.
			Activity before = host.activity;
			tap(notification());
			// The same object: the intent reached the running activity rather than starting a new
			// one.
			assertSame(before, host.controller.get());
			assertTrue(host.activity.getSupportFragmentManager().findFragmentByTag("CAMERA_EMAIL").isVisible());
		} finally {
			// Stopped even when a check fails, which frees the port.
			again.stop();
		}
	}

	@Test
	public void formChecksImageNameAndNameAlreadyInReview() throws Exception {
		openAddDrink();
		click(R.id.CameraButton);
		takePhoto(noise(300, 400), ExifInterface.ORIENTATION_NORMAL);
		click(R.id.SendPictureButton);
		form().findViewById(R.id.SendButton).performClick();
		// With everything empty, all four missing fields are listed, in this order.
		assertEquals("Please fill in the following fields:\n\nName\nInstructions\nIngredients (At least 2)\nCourtesy", dismiss("Invalid entry"));
		// Blank instructions and a single ingredient: just those two stay listed.
		fill("Moon & Stars \u03c0 ", "", "Me", "2 oz Gin");
		form().findViewById(R.id.SendButton).performClick();
		assertEquals("Please fill in the following fields:\n\nInstructions\nIngredients (At least 2)", dismiss("Invalid entry"));
		fill("Amber Harbor", "Stir.", "Me", "2 oz Gin", "1 oz Lime Juice");
		form().findViewById(R.id.SendButton).performClick();
		// A name the app knows is refused, and nothing reaches the server.
		assertEquals("Amber Harbor already exists. Please add another drink.", dismiss("Duplicate Drink"));
		assertNull(host.server.submission("Amber Harbor"));

		// The image name: trimmed, lower case, every other character but letters and digits '_'.
		fill(" Moon & Stars \u03c0 ", "Stir.", "Me", "2 oz Gin", "1 oz Lime Juice");
		form().findViewById(R.id.SendButton).performClick();
		// Worked example: " Moon & Stars π " trims to "moon & stars π" in lower case, and the
		// space, '&', space, space and 'π' each become '_', giving moon___stars__.
		host.waitFor(() -> host.server.picture("moon___stars__") != null);
		// The drink name goes to the server as typed, spaces included; only the image name is
		// trimmed.
		assertEquals("moon___stars__", host.server.submission(" Moon & Stars \u03c0 ").get("image_name"));

		// A name already waiting on the server: said so, and nothing kept for a retry.
		click(R.id.SendPictureButton);
		fill("Lemon Drop Fizz", "Stir.", "Me", "2 oz Vodka", "1 oz Lime Juice");
		form().findViewById(R.id.SendButton).performClick();
		AlertDialog dupe = waitForDialog(null);
		assertEquals("Lemon Drop Fizz is already in review. Please try another drink.", shadowOf(dupe).getMessage().toString());
		// No negative button: this refusal offers no retry.
		assertEquals(View.GONE, dupe.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertFalse(new File(host.app.getFilesDir(), "DataToUpload/Lemon Drop Fizz.ser").exists());
	}

	@Test
	public void previewFollowsThePhotosExifOrientationAndTheRotateButton() throws Exception {
		openAddDrink();
		// A 400 x 300 photo, red on its left half: which side of the preview is red tells the turn.
		int[] orientations = { ExifInterface.ORIENTATION_NORMAL, ExifInterface.ORIENTATION_ROTATE_90,
				ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_ROTATE_270 };
		// ROTATE_90 turns the photo clockwise, so its left half ends up on top; 180 puts it on the
		// right, and 270 at the bottom.
		String[] redSides = { "left", "top", "right", "bottom" };
		for (int i = 0; i < orientations.length; i++) {
			click(R.id.CameraButton);
			takePhoto(halfRed(), orientations[i]);
			assertEquals("EXIF " + orientations[i], redSides[i], redSide());
		}
		// Rotate turns the preview on by 90 degrees: from 270 to upright.
		click(R.id.RotateRightImageView);
		assertEquals("left", redSide());
		// A second turn moves it from left to top, as ROTATE_90 did.
		click(R.id.RotateRightImageView);
		assertEquals("top", redSide());
	}

	// ---------------------------------------------------------------------------------------------

	private void openAddDrink() throws InterruptedException {
		click(R.id.AddDrinkButton);
		// isShown also asks that every parent is visible, not just that the button is in the tree.
		host.waitFor(() -> host.activity.findViewById(R.id.CameraButton) != null && host.activity.findViewById(R.id.CameraButton).isShown());
	}

	private void click(int id) throws InterruptedException {
		host.activity.findViewById(id).performClick();
		// Always true, so the wait ends as soon as waitFor first checks.
		host.waitFor(() -> true);
	}

	private void back() throws InterruptedException {
		// Down then up, as a real key press sends them.
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.waitFor(() -> true);
	}

	private void clickRow(String tag, int position) throws InterruptedException {
		// Waits until the list fragment has a view, an adapter and more rows than position.
		host.waitFor(() -> {
			ListFragment list = (ListFragment) host.activity.getSupportFragmentManager().findFragmentByTag(tag);
			return list != null && list.getView() != null && list.getListView().getAdapter() != null
					&& list.getListView().getAdapter().getCount() > position;
		});
		ListView list = ((ListFragment) host.activity.getSupportFragmentManager().findFragmentByTag(tag)).getListView();
		// performItemClick needs a row view, so one is built from the adapter, as the list itself
		// would build it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		host.waitFor(() -> true);
	}

	/** The camera: writes the photo where the intent asks, with its EXIF orientation, and answers OK. */
	private void takePhoto(Bitmap photo, int orientation) throws Exception {
		// The capture intent must be the next activity started for a result.
		ShadowActivity.IntentForResult asked = shadowOf(host.activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
		// The file the app named in EXTRA_OUTPUT; the app reads the photo from there.
		File file = new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		// The EXIF tag is written after compress, which writes no orientation.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		// Answers with the asking intent and no data, so the app has to use its own file.
		shadowOf(host.activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
		host.waitFor(() -> true);
	}

	private View form() {
		return host.activity.findViewById(R.id.SubmitDrinkInformationRelativeLayout);
	}

	private void type(int layoutId, String text) {
		((EditText) form().findViewById(layoutId).findViewById(R.id.DataEditTextView)).setText(text);
	}

	/**
	 * All six ingredient fields are set, and the unused ones are cleared, so an earlier fill
	 * leaves nothing behind.
	 */
	private void fill(String name, String instructions, String courtesy, String... ingredients) {
		type(R.id.DrinkNameLinearLayout, name);
		type(R.id.DrinkDescriptionLinearLayout, instructions);
		type(R.id.CourtesyLinearLayout, courtesy);
		int[] shots = { R.id.ShotText00, R.id.ShotText01, R.id.ShotText02, R.id.ShotText03, R.id.ShotText04, R.id.ShotText05 };
		for (int i = 0; i < shots.length; i++) {
			((EditText) form().findViewById(shots[i])).setText(i < ingredients.length ? ingredients[i] : "");
		}
	}

	private AlertDialog waitForDialog(AlertDialog old) throws InterruptedException {
		// Passing the previous dialog keeps an old one from satisfying the wait.
		host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != old && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The showing dialog's message, after checking its title and pressing its Ok. */
	private String dismiss(String title) throws InterruptedException {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until the dialog has closed before the next step.
		host.waitFor(() -> !dialog.isShowing());
		return message;
	}

	/** All uploads share one notification id, so the latest is the only one. */
	private Notification notification() {
		return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
	}

	/** The phone on a tap: the notification's intent goes to the running activity, which is single top. */
	private void tap(Notification notification) throws Exception {
		// Robolectric records the started activity instead of running it; the lines below deliver
		// it.
		notification.contentIntent.send();
		Intent intent = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Mr_Bartender_Activity_Main.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
		// Delivers the intent to the running activity through newIntent, as single top does on a
		// device.
		host.controller.newIntent(intent);
		host.waitFor(() -> true);
	}

	/** A photo of coloured noise, in 2 x 2 blocks so that a halved copy keeps it. */
	private static Bitmap noise(int width, int height) {
		// Fixed seed, so every run draws the same photo.
		Random random = new Random(15);
		// One random colour per 2 x 2 block: 300 x 400 gives 150 * 200 = 30 000 values.
		int[] pixels = new int[width / 2 * height / 2];
		for (int i = 0; i < pixels.length; i++) {
			// Alpha is forced opaque.
			pixels[i] = 0xff000000 | random.nextInt();
		}
		Bitmap half = Bitmap.createBitmap(pixels, width / 2, height / 2, Bitmap.Config.ARGB_8888);
		// No filtering, so each value fills its block unblended.
		return Bitmap.createScaledBitmap(half, width, height, false);
	}

	private static Bitmap halfRed() {
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// Blue everywhere, then red on columns 0 to 199, which is the left half.
		photo.eraseColor(Color.BLUE);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 300; y++) {
				photo.setPixel(x, y, Color.RED);
			}
		}
		return photo;
	}

	/** The side of the preview that is red. */
	private String redSide() {
		Bitmap b = ((BitmapDrawable) ((ImageView) host.activity.findViewById(R.id.PictureImageView)).getDrawable()).getBitmap();
		int w = b.getWidth(), h = b.getHeight();
		// Samples a quarter in from each side along the centre lines; a correctly turned preview
		// has exactly one red side in a pair.
		boolean left = isRed(b.getPixel(w / 4, h / 2)), right = isRed(b.getPixel(3 * w / 4, h / 2));
		boolean top = isRed(b.getPixel(w / 2, h / 4)), bottom = isRed(b.getPixel(w / 2, 3 * h / 4));
		return left && !right ? "left" : right && !left ? "right" : top && !bottom ? "top" : bottom && !top ? "bottom" : "none";
	}

	private static boolean isRed(int pixel) {
		// Loose thresholds leave room for JPEG colour drift.
		return Color.red(pixel) > 128 && Color.blue(pixel) < 128;
	}
}
