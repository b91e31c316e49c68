/*
 * Turns accelerometer readings into a shake trigger. Each event updates the acceleration fields it
 * shares with HomeFragment, which onAttach seeds with gravity, and a strong enough shake clicks
 * the Random button through the Activity's view tree. HomeFragment registers this listener in
 * onResume and unregisters it in onPause.
 */
package com.LEO.Mr_Bartender;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;
import android.widget.Button;

class AccelerometerListener implements SensorEventListener {
	
	final HomeFragment fragment;
	
	AccelerometerListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        
        // lastAcceleration must be copied before currentAcceleration is overwritten, or delta
        // would always be zero.
        this.fragment.lastAcceleration = this.fragment.currentAcceleration;
        
        this.fragment.currentAcceleration = (float)Math.sqrt((x * x + y * y + z * z));
        float delta = this.fragment.currentAcceleration - this.fragment.lastAcceleration;
        
        // filteredAcceleration is a damped sum of the changes in acceleration.
        float alpha = 0.9f;
        // Example: at rest the magnitude stays near 9.8, delta is 0 and the sum decays by 0.9 per
        // event; a jump from 9.8 to 25 gives delta 15.2, which is above 12.
        this.fragment.filteredAcceleration = alpha * this.fragment.filteredAcceleration + delta;

        // A strong enough shake clicks the Random button.
        boolean isAccelerating = (this.fragment.filteredAcceleration > 12);
        // A raw reading above 21 lowers the filtered threshold from 12 to 9.
        boolean doubleAccelerating = ((this.fragment.currentAcceleration > 21) && (this.fragment.filteredAcceleration > 9));
        if (isAccelerating || doubleAccelerating) {
	    	Log.i("Mr_Bartender_Main", "Acceleration Triggered At mAccel: " + this.fragment.filteredAcceleration + " and mAccelCurrent: " + this.fragment.currentAcceleration);
	    	Button randomButton = (Button)this.fragment.getActivity().findViewById(R.id.RandomButton);
	    	randomButton.performClick();
        }
	}

}
