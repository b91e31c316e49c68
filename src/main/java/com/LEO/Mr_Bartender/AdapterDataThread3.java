package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Loader thread with its own Looper. It waits for the service to bind, then for its data, queues a
 * full load and starts a download, then serves load messages until its looper quits.
 */
class AdapterDataThread3 implements Runnable {
        final TopDrinksFragment fragment;
        private final String threadName = "CreateAdapterDataThread";
        public Handler handler               = null;
        Thread thread;


        AdapterDataThread3(TopDrinksFragment _fragment)
        {   // Create and start the loader thread
            fragment = _fragment;
            thread = new Thread( this, "CreateDrinkNameAdapterDataThread" );

            // Get this thread started
            thread.start();
        }



        @Override
        public void run(){

            // Must run before handler is created on this thread, because a Handler needs a
            // prepared Looper.
            Looper.prepare();
            // Fire up the message pump
            handler  = new Handler(
                    new AdapterDataHandler2(this)
            );

            // Waits only while dataService is unset. An interrupt from onDestroy() ends the thread before
            // the loop starts.
            synchronized(fragment)
            {   // Wait until the service signals that it is ready
                // so that we can establish a connection to it.
                if( fragment.dataService == null ) {
                    try{
                        // Wait for the system to handle the service connection
                        fragment.serviceBoundSignal.await();
                    }catch (InterruptedException ie){
                        Log.w(threadName, "Thread Interrupted on data service to bind, Force exit from rum.");
                        return;
                    }
                }
            }

            synchronized(fragment)
            {
                // notifyReady wakes this wait when the service was not yet READY.
                if( fragment.dataService.state.get() != LoadState.READY ) {
                    try{ // Wait until the data service is ready
                        fragment.dataReadySignal.await();
                    }catch(InterruptedException ie)
                    {
                        return;
                    }
                }
            }

            // Queued now, but handled only once Looper.loop() runs below.
            handler.sendMessage(
                    handler.obtainMessage(AdapterMessage.MSG_LOAD_ALL_VALUES.getCode())
            );

            // Called on this background thread, not the main thread.
            fragment.dataService.downloadTopDrinks();

            // Run the message pump
            Looper.loop();
        }

    }
