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

	/** Steps the animation through the given times and returns the view's size after the last. */
	private static int[] animate(int startWidth, int startHeight, int targetWidth, int targetHeight, boolean fillWidth, float... times) {
		View view = new View(RuntimeEnvironment.getApplication());
		view.setLayoutParams(new FrameLayout.LayoutParams(startWidth, startHeight));
		SizeAnimation animation = new SizeAnimation(view, startWidth, startHeight, targetWidth, targetHeight, fillWidth, false);
		for (float time : times) {
			animation.applyTransformation(time, new Transformation());
		}
		return new int[] { view.getLayoutParams().width, view.getLayoutParams().height };
	}

	@Test
	public void sizeAnimationEndsAtItsTarget() {
		// The picture's enlargement: the width fills, the height ends at its target.
		int[] size = animate(300, 100, 300, 407, true, 0.1f, 0.5f, 0.9f, 1.0f);
		assertEquals(ViewGroup.LayoutParams.FILL_PARENT, size[0]);
		assertEquals(407, size[1]);
		// One dimension grows while the other shrinks.
		size = animate(100, 400, 300, 200, false, 0.5f, 1.0f);
		assertEquals(300, size[0]);
		assertEquals(200, size[1]);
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
		Thread.sleep(100);
		interrupted.interrupt();
		interrupted.join();

		lock.signal();
		lock.await();
		// The signal was taken by the one waiter, so the next wait blocks until a new signal.
		Thread next = waiter(lock);
		next.join(300);
		assertTrue(next.isAlive());
		lock.signal();
		next.join(TimeUnit.SECONDS.toMillis(5));
		assertFalse(next.isAlive());
	}
}
