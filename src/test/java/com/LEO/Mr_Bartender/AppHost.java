/*
 * Builds the whole app under Robolectric for one test and drives it until a condition holds. The
 * constructor starts ReplacementServer on a free port and points the app at it through a system
 * property. It fakes the phone's sounds, storage, account and media provider, creates DataService
 * and registers its binder so that the activity's bind reaches that same instance, then sets up
 * the activity and waits for the catalog. waitFor is the only pump: it hands started intents that
 * carry an action to the service, idles the main looper and polls the condition. stop undoes the
 * start in reverse order, and describe and screenshot report what the window shows.
 */
package com.LEO.Mr_Bartender;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LEO.Mr_Bartender.server.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/**
 * The host's part of the start, which Robolectric does not do by itself: the replacement server
 * and the setting that points the app at it, the phone's SD card, Google account and media provider,
 * DataService created with its binder registered and its started intents handed to it, and the
 * activity built through resume with the main looper run until the drinks are loaded.
 */
final class AppHost {
	/** The phone's Google account, as every phone with the store has. */
	static final Account ACCOUNT = new Account("sam@example.com", "com.google");

	/** The phone's media provider, which a camera intent's file address passes through; it hands the address back. */
	public static class MediaScanner extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		/**
		 * Ignores method and extras and puts the path argument back as a file Uri under
		 * EXTRA_STREAM, so every call returns the same shape.
		 */
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
	}

	/**
	 * Owned by this host; stop shuts it down, and its baseUrl is what the property below holds.
	 */
	final ReplacementServer server;
	final Application app = RuntimeEnvironment.getApplication();
	final DataService service;
	final ActivityController<Mr_Bartender_Activity_Main> controller;
	final Mr_Bartender_Activity_Main activity;
	/**
	 * Start ids handed to onStartCommand; it is incremented before each use, so the first id is 1
	 * and they keep counting up for the host's whole life.
	 */
	private int startId = 0;

	/**
	 * Uses the server's own seed.
	 */
	AppHost() throws Exception {
		this(null);
	}

	/** The same host, its replacement server seeded from the file given (null: the server's own seed). */
	AppHost(Path seed) throws Exception {
		// Port 0 lets the system choose a free port, so no fixed port is needed; baseUrl then
		// reports the port actually chosen.
		server = seed == null ? ReplacementServer.start(0) : ReplacementServer.start(0, seed);
		// Set before the service and activity exist, so whatever reads it during their start
		// already sees this server; stop clears it again.
		System.setProperty("bartender.server", server.baseUrl());
		// The phone plays its sounds: each clip lasts 300 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		// The phone's SD card, Google account and media provider.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(AccountManager.get(app)).addAccount(ACCOUNT);
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		// Created directly rather than through a start intent, so the test holds the one instance
		// whose state and catalog it checks.
		service = Robolectric.buildService(DataService.class).create().get();
		// Ties DataService's component to this instance's binder, so a bindService from the
		// activity connects to this service and not to a fresh one.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataService.class), service.onBind(null));
		// setup runs the activity through create, start, post-create, resume and visible, in that
		// order.
		controller = Robolectric.buildActivity(Mr_Bartender_Activity_Main.class).setup();
		activity = controller.get();
		// Both parts must hold: the service reaching READY does not by itself mean the activity
		// has received its dataService reference.
		waitFor(() -> service.state.get() == LoadState.READY && activity.dataService != null);
	}

	/** Runs the phone (started intents, main looper, clock) until done holds; fails after 20 s. */
	void waitFor(BooleanSupplier done) throws InterruptedException {
		// Wall-clock deadline, checked only at the end of a pass, so a pass that has already
		// started always finishes before the failure.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			Intent intent;
			// Drains every intent recorded since the last pass before idling; intents started
			// while the looper runs are handled on the next pass.
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				// Binds are recorded as started intents too; they carry no action.
				if (intent.getAction() != null) {
					// The flags are always 0, and the ids count up across all passes.
					service.onStartCommand(intent, 0, ++startId);
				}
			}
			// Runs the tasks already due on the main looper; together with the sleep below, this
			// gives work on other threads time to post its results back.
			shadowOf(Looper.getMainLooper()).idle();
			// Checked only after idling, so even a condition that is already true costs one full
			// pass.
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// The message carries the visible view tree, so a timeout shows which screen the
				// app was stuck on.
				throw new AssertionError("The app did not get there in 20 s:\n" + describe());
			}
			// A short real sleep lets background threads make progress between passes.
			Thread.sleep(20);
		}
	}

	/**
	 * Reverse of the start: the activity down to destroy, then the service, then the server, and
	 * last the property, so that a later host starts without a stale address.
	 */
	void stop() {
		controller.pause().stop().destroy();
		service.onDestroy();
		server.stop();
		System.clearProperty("bartender.server");
	}

	/** The visible views of the screen, one a line, with their ids and texts. */
	String describe() {
		StringBuilder out = new StringBuilder();
		describe(activity.getWindow().getDecorView(), "", out);
		return out.toString();
	}

	private void describe(View view, String indent, StringBuilder out) {
		// An invisible or gone view is skipped together with all its children, so the dump lists
		// only what a user could see.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		out.append(indent).append(view.getClass().getSimpleName());
		// Views without an id have a non-positive id and print only their class name.
		if (view.getId() > 0) {
			try {
				// An id created at runtime has no resource name; the lookup then throws, and the
				// raw number is printed instead.
				out.append(" #").append(app.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException notAResource) {
				out.append(" #").append(view.getId());
			}
		}
		// Empty texts are left out, so only TextViews with something to read get a quoted part.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level adds two spaces; for example, a child of the decor view's child is
				// printed with four spaces in front.
				describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
			}
		}
	}

	/** Draws the window into target/<name>.png; needs GraphicsMode NATIVE. */
	File screenshot(String name) throws Exception {
		// Uses the decor view's laid-out size; if the view has not been measured, the width or
		// height is 0 and createBitmap throws.
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if the target folder does not exist, the
		// stream constructor throws.
		File file = new File("target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect on the file.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
