/*
 * Runs a dedicated looper thread that loads list data for AwaitingApprovalFragment, starting it
 * from the constructor. The thread prepares a Looper, attaches a handler backed by
 * AdapterDataCallback, queues one load message for the requested sort order, then processes
 * messages until its looper is quit. The handler is assigned on the worker thread, so it stays
 * null briefly after construction.
 */
package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Looper;

/**
 * Background looper thread that loads the list data for the awaiting approval screen.
 */
class AdapterDataThread implements Runnable {
	public Handler handler = null;
	final AwaitingApprovalFragment fragment;
	private final String threadName = "CreateAdapterDataThread";
	
	SortOrder sortOrder = null;
	int ascendingCount = 0;
	int descendingCount = 0;
	Thread worker = null;
	WebDataCalls dataSource = new WebDataCalls();
	
	AdapterDataThread(AwaitingApprovalFragment fragment, SortOrder sortOrder){
		this.fragment = fragment;
		this.sortOrder = sortOrder;
		// The thread starts inside the constructor, so run can begin before the creating code
		// continues.
		worker = new Thread(this, "CreateDrinkNameAdapterDataThread");
		worker.start();
	}
	
	@Override
    public void run() {
    	// prepare must run before the Handler is built, because a Handler made without a looper
    	// binds to the current thread's looper and throws if none exists.
    	Looper.prepare();
    	
        // set up handler
        handler = new Handler(new AdapterDataCallback(this));

        // obj is a boxed 0. Any sortOrder other than ASCENDING, null included, queues the
        // descending load.
        if(sortOrder == SortOrder.ASCENDING) handler.sendMessage(handler.obtainMessage(
        		LoadMessage.MSG_LOAD_ASCENDING_VALUES.getCode(),0));
        else handler.sendMessage(handler.obtainMessage(
        		LoadMessage.MSG_LOAD_DESCENDING_VALUES.getCode(),0));
        		
        
        // Blocks here until the looper is quit, which the fragment's onDestroy does.
        Looper.loop();
    }		
}
