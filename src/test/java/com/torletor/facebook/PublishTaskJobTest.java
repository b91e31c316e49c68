/*
 * Runs PublishTask against a real FacebookShare and against a subclass whose post throws, checking
 * the message kept and that publishTask is cleared in both cases.
 */
package com.torletor.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PublishTask posts its message through FacebookShare and clears the pending task,
 * also when the post fails.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTaskJobTest {

	private static void publish(FacebookShare share, String message) throws InterruptedException {
		PublishTask task = new PublishTask(share, message, RuntimeEnvironment.getApplication());
		// The pending task is set while holding share's monitor.
		synchronized (share) {
			share.publishTask = task;
		}
		task.execute();
		// Polls at most 1000 times, 10 ms apart (about 10 s), idling the main looper so that work
		// posted there runs; it stops once publishTask is cleared.
		for (int i = 0; i < 1000 && share.publishTask != null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(share.publishTask);
	}

	@Test
	public void postsTheMessageAndClearsThePendingTask() throws Exception {
		FacebookShare share = new FacebookShare();
		publish(share, "I just made a Blue Lantern with Mr. Bartender!");
		assertEquals("I just made a Blue Lantern with Mr. Bartender!", share.getLastMessage());

		// A failed post is only logged; the task is cleared all the same.
		publish(new FacebookShare() {
			@Override
			public void postMessage(String message, Context appContext) {
				throw new IllegalStateException("offline");
			}
		}, "lost");
	}
}
