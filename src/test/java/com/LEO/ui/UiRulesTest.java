/*
 * Checks two pieces without the rest of the app: SizeAnimation's final size, and WaitNotifyLock's
 * handling of a signal with real threads.
 */
package com.LEO.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The size animation of the drink page's enlarged picture, and the lock its loader threads wait on. */
@RunWith(RobolectricTestRunner.class)
public class UiRulesTest {

	@Test
	public void sizeAnimationEndsAtItsTarget() {
		// The picture's enlargement: the width fills, the height ends at its target.
		View view = new View(RuntimeEnvironment.getApplication());
		view.setLayoutParams(new FrameLayout.LayoutParams(300, 100));
		SizeAnimation animation = new SizeAnimation(view, 300, 100, 300, 407, true, false);
		for (float time : new float[] { 0.1f, 0.5f, 0.9f, 1.0f }) {
			// Called directly at set fractions; the final 1.0 leaves the width at FILL_PARENT
			// rather than 300 and the height at exactly 407.
			animation.applyTransformation(time, new Transformation());
		}
		assertEquals(ViewGroup.LayoutParams.FILL_PARENT, view.getLayoutParams().width);
		assertEquals(407, view.getLayoutParams().height);
	}

	/** A started thread waiting on the lock; an interrupt ends it. */
	private static Thread waiter(WaitNotifyLock lock) {
		Thread thread = new Thread(() -> {
			try {
				lock.await();
			} catch (InterruptedException stopped) {
			}
		});
		thread.start();
		return thread;
	}

	@Test
	public void aWaiterInterruptedBeforeTheSignalDoesNotKeepItSet() throws Exception {
		Object monitor = new Object();
		WaitNotifyLock lock = new WaitNotifyLock(monitor);
		Thread interrupted = waiter(lock);
		// 100 ms gives the thread time to enter await before it is interrupted.
		Thread.sleep(100);
		interrupted.interrupt();
		interrupted.join();

		lock.signal();
		// Returns at once, taking the pending signal.
		lock.await();
		// The signal was taken by the one waiter, so the next wait blocks until a new signal.
		Thread next = waiter(lock);
		// Still alive after 300 ms means it is blocked.
		next.join(300);
		assertTrue(next.isAlive());
		lock.signal();
		next.join(TimeUnit.SECONDS.toMillis(5));
		assertFalse(next.isAlive());
	}
}
