/*
 * Starts the app once with the server's default seed and checks the home screen it reaches. It
 * prints the visible view tree and saves a PNG of the window for a person to look at. Native
 * graphics mode is needed because AppHost.screenshot draws the real window into a bitmap.
 */
package com.LEO.Mr_Bartender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the app on the phone with the replacement server, then what the screen
 * shows, printed and saved as target/start.png. Also the start job's test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		System.out.println(host.describe());
		System.out.println("Screenshot: " + host.screenshot("start").getAbsolutePath());

		// Home with its buttons, the bundled drinks loaded, the banner while unpaid.
		assertNotNull(host.activity.getSupportFragmentManager().findFragmentByTag("MAIN"));
		for (int id : new int[] { R.id.BrowseButton, R.id.RandomButton, R.id.KitchenButton, R.id.SearchButton, R.id.AddDrinkButton }) {
			assertTrue(host.activity.findViewById(id).isShown());
		}
		assertEquals(LoadState.READY, host.service.state.get());
		// The size of the catalog built from the default seed; a different seed changes this
		// count.
		assertEquals(30, host.service.drinkCatalog.size());
		assertNotNull(host.activity.adManager);
		// A single child in the Advertising container shows that the ad view was added.
		assertEquals(1, ((android.view.ViewGroup) host.activity.findViewById(R.id.Advertising)).getChildCount());
		host.stop();
	}
}
