/*
 * Reusable gate over a caller-supplied monitor: await blocks until signal is called. The last
 * waiter to leave resets the signal so later awaits block again.
 */
package com.LEO.ui;

public class WaitNotifyLock {
	private boolean cancelled = false;
	private boolean signaled = false;
	private int waiting = 0;
	private Object lock = null;

	public WaitNotifyLock(Object lock) {
		this.lock = lock;
	}

	public void await() throws InterruptedException {
		synchronized (lock) {
			waiting += 1;
			while (!signaled) {
				try {
					lock.wait();
				} catch (InterruptedException e1) {
					waiting -= 1;
					throw new InterruptedException();
				}
			}
			waiting -= 1;
			if (waiting == 0) {
				signaled = false;
			}
		}
	}

	public void signal() {
		synchronized (lock) {
			signaled = true;
			lock.notifyAll();
		}
	}
}
