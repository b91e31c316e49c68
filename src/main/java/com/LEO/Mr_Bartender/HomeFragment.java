package com.LEO.Mr_Bartender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The app's Home screen fragment.  It binds to the "DataService", listens for the service's
 * update-check broadcasts, and lets a shake of the device click the Random button.
 * 
 * <br /><br />
 * 
 * The title image is drawn in a neon color, which is saved in the Shared Preferences and in the
 * saved instance state.
 */
public class HomeFragment extends Fragment {
	
	// Used for the Accelerometer.
	private SensorManager sensorManager;
	
	// Used for the Accelerometer.  Computed
    float filteredAcceleration;
    
    // Used for the Accelerometer.  Computed
    float currentAcceleration;
    
    // Used for the Accelerometer.  Computed
    float lastAcceleration;
    
    // Callback implemented by the host Activity.
    MoreActionHandler listener;
    
    // If the DataService is Bound (true) or not (false).
    private boolean serviceBound = false;
    
    // Set once the DataService is connected.
    DataService dataService;
    
    // Connection to the DataService.
    private ServiceConnection serviceConnection = new FragmentServiceConnection(this);
    
    FindingDrinkDialogFragment findingDrinkDialog = null;
    
    // The "CheckForUpdatesDialog" dialog.
    UpdateCheckDialogFragment updateDialog = null;
    
    // The "WaitDialog" dialog.
    WaitDialogFragment waitDialog = null;
    
    /**
     * Null until a timer is assigned; cancelCountdown does nothing while it is null.
     */
    CountDownTimer countDownTimer = null;
    
    /**
     * A deferred request. clearPendingState posts it with FragmentShowTask and then clears it, so
     * each request is shown once.
     */
    FragmentRequest pendingTask = null;
    
    /**
     * When true, clearPendingState clicks the Random button once. onPause() resets it, so a click still
     * pending when the fragment pauses is dropped.
     */
    boolean pendingRandomClick = false;
    
    // Used for receiving the DataService's update-check broadcasts.
    private UpdateCheckReceiver serviceReceiver = null;
    
    
    // The Log TAG.
    private final String tag = "Mr_Bartender_Main";
    
    /**
     * Set only when the hand icon slides.
     */
    NeonTitleAnimation handAnimation;
    
    /**
     * Reset to false in onPause().
     */
    boolean pickingRandomDrink = false;    
    
    // Drawable resource ID of the current title image.
    int titleColor = R.drawable.neon_title_blue;
    
    /**
     * One instance, so the listener that onResume() registers is the same object that onPause() unregisters.
     */
    private final SensorEventListener accelerometerListener = new AccelerometerListener(this);
    
    /**
     * One instance shared by the Facebook and Twitter icons.
     */
    private View.OnTouchListener iconTouchListener = new IconTouchListener(this);
    
    /**
     * Left empty so the framework can re-create the fragment with a no-argument constructor.
     */
    public HomeFragment() {

    }
    
    /**
     * Stops the hand animation's flag and closes the two dialogs before running any deferred work.
     * Then it shows a pending request and performs a pending Random click, each at most once.
     */
    public void clearPendingState() {
    	if (this.handAnimation != null) {
    		NeonTitleAnimation animation = this.handAnimation;
    		animation.updateDialogPending.set(false);
    	}
    	if (this.waitDialog != null && this.waitDialog.isAdded()) {
    		this.waitDialog.dismiss();
    	}
    	
    	if (this.updateDialog != null && this.updateDialog.isAdded()) {
    		this.updateDialog.dismiss();
    	}
    	
    	if (this.pendingTask != null) {
    		Activity activity = this.getActivity();
    		FragmentShowTask showTask = new FragmentShowTask(this, this.pendingTask);
    		activity.runOnUiThread(showTask);
    		// Cleared right after posting, so a second call does not show the same request again.
    		this.pendingTask = null;
    	}
    	
    	if (this.pendingRandomClick) {
    		Button randomDrink = (Button)this.getView().findViewById(R.id.RandomButton);
    		randomDrink.performClick();
    		// Cleared after the click, so the click is not repeated.
    		this.pendingRandomClick = false;
    	}
    }
    
    /**
     * Builds the argument Bundle that carries the title image resource ID for the given screen,
     * matching the current title color.  Only the Kitchen, Top Drinks, What's New and Awaiting
     * Approval screens have their own title images; any other screen gets the Kitchen title.
     * 
     * @param screen  The screen whose title image is needed.
     * @return  A Bundle holding the title image's drawable resource ID.
     */
    Bundle buildPageBundle(ScreenType screen) {
    	int color = this.titleColor;
    	// Kept for blue with KITCHEN, and for any screen the blue and fallback branches do not
    	// list. For example, blue with SEARCH gives neon_kitchen_blue.
    	int resourceID = R.drawable.neon_kitchen_blue;
    	
    	Bundle arguments = new Bundle();
    	
    	// Picks the color set first, then the screen's image within it. For example,
    	// neon_title_red with TOP_DRINKS gives neon_top_drinks_red.
    	switch (color) {
	    	case R.drawable.neon_title_blue:
	    		// Unlike the other colors, blue has no default branch; it relies on the initial
	    		// neon_kitchen_blue.
	    		switch (screen) {
		    		case KITCHEN: {
		    			// no-op
		    		}
		    		break;
		    		case WHATS_NEW: {
		    			resourceID = R.drawable.neon_whats_new_blue;
		    		}
		    		break;
		    		case AWAITING_APPROVAL: {
		    			resourceID = R.drawable.neon_submissions_blue;
		    		}
		    		break;
		    		case TOP_DRINKS: {
		    			resourceID = R.drawable.neon_top_drinks_blue;
		    		}
		    		break;
	    		}
	    	break;
	    	case R.drawable.neon_title_red:
	    		switch (screen) {
		    		case KITCHEN: {
		    			resourceID = R.drawable.neon_kitchen_red;
		    		}
		    		break;
		    		case WHATS_NEW: {
		    			resourceID = R.drawable.neon_whats_new_red;
		    		}
		    		break;
		    		case AWAITING_APPROVAL: {
		    			resourceID = R.drawable.neon_submissions_red;
		    		}
		    		break;
		    		case TOP_DRINKS: {
		    			resourceID = R.drawable.neon_top_drinks_red;
		    		}
		    		break;
		    		default: {
		    			resourceID = R.drawable.neon_kitchen_red;
		    		}
	    		}
	    	break;
	    	case R.drawable.neon_title_green:
	    		switch (screen) {
		    		case KITCHEN: {
		    			resourceID = R.drawable.neon_kitchen_green;
		    		}
		    		break;
		    		case WHATS_NEW: {
		    			resourceID = R.drawable.neon_whats_new_green;
		    		}
		    		break;
		    		case AWAITING_APPROVAL: {
		    			resourceID = R.drawable.neon_submissions_green;
		    		}
		    		break;
		    		case TOP_DRINKS: {
		    			resourceID = R.drawable.neon_top_drinks_green;
		    		}
		    		break;
		    		default: {
		    			resourceID = R.drawable.neon_kitchen_green;
		    		}
	    		}
	    	break;
	    	case R.drawable.neon_title_yellow:
	    		switch (screen) {
		    		case KITCHEN: {
		    			resourceID = R.drawable.neon_kitchen_yellow;
		    		}
		    		break;
		    		case WHATS_NEW: {
		    			resourceID = R.drawable.neon_whats_new_yellow;
		    		}
		    		break;
		    		case AWAITING_APPROVAL: {
		    			resourceID = R.drawable.neon_submissions_yellow;
		    		}
		    		break;
		    		case TOP_DRINKS: {
		    			resourceID = R.drawable.neon_top_drinks_yellow;
		    		}
		    		break;
		    		default: {
		    			resourceID = R.drawable.neon_kitchen_yellow;
		    		}
	    		}
			break;
	    	case R.drawable.neon_title_teal:
	    		switch (screen) {
		    		case KITCHEN: {
		    			resourceID = R.drawable.neon_kitchen_teal;
		    		}
		    		break;
		    		case WHATS_NEW: {
		    			resourceID = R.drawable.neon_whats_new_teal;
		    		}
		    		break;
		    		case AWAITING_APPROVAL: {
		    			resourceID = R.drawable.neon_submissions_teal;
		    		}
		    		break;
		    		case TOP_DRINKS: {
		    			resourceID = R.drawable.neon_top_drinks_teal;
		    		}
		    		break;
		    		default: {
		    			resourceID = R.drawable.neon_kitchen_teal;
		    		}
	    		}
	    	break;
	    	case R.drawable.neon_title_purple:
	    		switch (screen) {
		    		case KITCHEN: {
		    			resourceID = R.drawable.neon_kitchen_purple;
		    		}
		    		break;
		    		case WHATS_NEW: {
		    			resourceID = R.drawable.neon_whats_new_purple;
		    		}
		    		break;
		    		case AWAITING_APPROVAL: {
		    			resourceID = R.drawable.neon_submissions_purple;
		    		}
		    		break;
		    		case TOP_DRINKS: {
		    			resourceID = R.drawable.neon_top_drinks_purple;
		    		}
		    		break;
		    		default: {
		    			resourceID = R.drawable.neon_kitchen_purple;
		    		}
	    		}
	    	break;
	    	case R.drawable.neon_title_pink:
	    		switch (screen) {
		    		case KITCHEN: {
		    			resourceID = R.drawable.neon_kitchen_pink;
		    		}
		    		break;
		    		case WHATS_NEW: {
		    			resourceID = R.drawable.neon_whats_new_pink;
		    		}
		    		break;
		    		case AWAITING_APPROVAL: {
		    			resourceID = R.drawable.neon_submissions_pink;
		    		}
		    		break;
		    		case TOP_DRINKS: {
		    			resourceID = R.drawable.neon_top_drinks_pink;
		    		}
		    		break;
		    		default: {
		    			resourceID = R.drawable.neon_kitchen_pink;
		    		}
	    		}
	    	break;
	    	// A title color that is not one of the seven falls back to the blue images.
	    	default: {
	    		switch (screen) {
	    			case WHATS_NEW: {
	    				resourceID = R.drawable.neon_whats_new_blue;
	    			}
	    			break;
	    			case AWAITING_APPROVAL: {
	    				resourceID = R.drawable.neon_submissions_blue;
	    			}
	    			break;
	    			case TOP_DRINKS: {
	    				resourceID = R.drawable.neon_top_drinks_blue;
	    			}
	    			break;
	    		}
			}
		break;
    	}
    	// This is the same key the saved state uses for titleColor, but here it holds the page's
    	// title image, not the color.
    	arguments.putInt("com.LEO.Mr_Bartender.Title_Color", resourceID);
    	return arguments;
    }
    
    void logTouchEvent(MotionEvent event) {
		String[] names = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE",
			    "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"
			  };
			  StringBuilder sb = new StringBuilder();
			  int action = event.getAction();
			  int actionCode = action & MotionEvent.ACTION_MASK;
			  // The action code must be below 10, the length of names. For example, 0x105 &
			  // ACTION_MASK (0xff) is 5, which gives "POINTER_DOWN".
			  sb.append("event Action_" ).append(names[actionCode]);
			  if (actionCode == MotionEvent.ACTION_POINTER_DOWN
			      || actionCode == MotionEvent.ACTION_POINTER_UP) {
			    sb.append("(pid ").append(
			        action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			    sb.append(")" );
			  }
			  sb.append("[" );
			  for (int i = 0; i < event.getPointerCount(); i++) {
			    sb.append("#" ).append(i);
			    sb.append("(pic " ).append(event.getPointerId(i));
			    sb.append(")=" ).append((int) event.getX(i));
			    sb.append(", " ).append((int) event.getY(i));
			    // The separator goes between pointers only, not after the last one.
			    if (i + 1 < event.getPointerCount())
			      sb.append(";" );
			  }
			  sb.append("]" );
    }
    
    final void cancelCountdown() {
    	if (countDownTimer != null) {
			countDownTimer.cancel();
		}
    }
    
    /**
     * Inflates the Home layout, hides the Activity's advertising bar, and wires up the buttons,
     * the logo, the "More..." item, the Facebook and Twitter icons, the title blink timer and the
     * title image.
     * 
     * @param inflater  Used to inflate the layout.
     * @param container  Parent of the inflated layout.
     * @param savedInstanceState  Not used.
     * @return  The inflated View for this Fragment.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With false, the returned view is not attached to container by this call.
		View view = inflater.inflate(R.layout.mr_bartender_main, container, false);
		
		this.getActivity().findViewById(R.id.AdvertisingLinearLayout).setVisibility(LinearLayout.GONE);

		AssetManager assets = getActivity().getAssets();
		// The font file must be in assets; createFromAsset throws if it cannot be loaded.
		Typeface qumpella = Typeface.createFromAsset(assets, "fonts/QumpellkaNo12.otf");
		
		Button browseButton = (Button)view.findViewById(R.id.BrowseButton);
		browseButton.setOnClickListener(new BrowseClickListener(this));
		browseButton.setTypeface(qumpella);

		// The Random button keeps its default typeface.
		Button randomButton = (Button)view.findViewById(R.id.RandomButton);
		randomButton.setOnClickListener(new RandomDrinkClickListener(this));
		
		Button kitchenButton = (Button)view.findViewById(R.id.KitchenButton);
		kitchenButton.setOnClickListener(new KitchenClickListener(this));
		kitchenButton.setTypeface(qumpella);
		
		Button searchButton = (Button)view.findViewById(R.id.SearchButton);
		searchButton.setOnClickListener(new SearchClickListener2(this));
		searchButton.setTypeface(qumpella);
		
		Button addDrinkButton = (Button)view.findViewById(R.id.AddDrinkButton);
		addDrinkButton.setOnClickListener(new AddDrinkClickListener(this));
		addDrinkButton.setTypeface(qumpella);
		
		ImageView logoView = (ImageView)view.findViewById(R.id.LogoImageView);
		logoView.setOnClickListener(new BartenderSoundClickListener(this));
		
		// The "More..." item opens the More dialog.
		LinearLayout moreView = (LinearLayout)view.findViewById(R.id.MoreLinearLayout);
		moreView.setOnClickListener(new MoreClickListener(this));
		
		// The Facebook and Twitter icons dim while pressed.
		ImageView facebookView = (ImageView)view.findViewById(R.id.FacebookImageView);
		facebookView.setOnClickListener(new FacebookClickListener(this));
		// Both icons share one touch listener, which returns false so their click listeners still
		// fire.
		facebookView.setOnTouchListener(this.iconTouchListener);
		ImageView twitterView = (ImageView)view.findViewById(R.id.TwitterImageView);
		twitterView.setOnClickListener(new TwitterClickListener(this));
		twitterView.setOnTouchListener(this.iconTouchListener);
		
		// The logo fades in while the service is not yet bound.
		// serviceBound is true only after bindService succeeds in onAttach(Activity) and until onDestroy()
		// unbinds. The fade plays only when no binding is held.
		if (!this.serviceBound) {
			Animation logoAnimation = new AlphaAnimation(0, 1);
			logoAnimation.setDuration(2500);
			// The logo keeps the final alpha of 1 after the 2500 ms fade.
			logoAnimation.setFillAfter(true);
			logoView.setAnimation(logoAnimation);
		}
		
		Chronometer chronometer = (Chronometer)view.findViewById(R.id.Chronometer);
		// TitleBlinkListener counts seconds from this base. stop and start leave the base as it
		// is, so the blink rhythm continues from view creation.
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.setOnChronometerTickListener(new TitleBlinkListener(this));
		
		ImageView titleView = (ImageView)view.findViewById(R.id.TitleImageView);
		titleView.setImageResource(this.titleColor);
		titleView.setOnTouchListener(new ColorSwipeListener(this));
		return view;
	}

	/**
     * Restores the title color, either from the saved state or from the Shared Preferences, and
     * any saved dialogs.
     * 
     * @param savedInstanceState  If the fragment is being re-created from a previous saved state, this
     *                            is the state.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			// Saved state is used as it is; only the preference value below is checked against the
			// title drawables.
			this.titleColor = savedInstanceState.getInt("com.LEO.Mr_Bartender.Title_Color");
		} else {
			SharedPreferences titlePrefs = this.getActivity().getSharedPreferences("Mr_Bartender_Title_Color", Context.MODE_PRIVATE);
			// 0 means no color was ever stored, since 0 is never a valid resource ID.
			int preferenceColor = titlePrefs.getInt("Mr_Bartender_Title_Color", 0);
			
			if (preferenceColor != 0) {
				// Just as an assurance, make sure the previously-saved title color is getting
				// restored from a valid reference.
				boolean isFound = false;
				// A stored ID is kept only if it matches one of the seven title drawables;
				// otherwise the blue default stays.
				switch (preferenceColor) {
					case R.drawable.neon_title_blue:
					case R.drawable.neon_title_green:
					case R.drawable.neon_title_pink:
					case R.drawable.neon_title_purple:
					case R.drawable.neon_title_red:
					case R.drawable.neon_title_teal:
					case R.drawable.neon_title_yellow:
					{
						isFound = true;
					}
					break;
				}
				
				if (isFound) {
					this.titleColor = preferenceColor;
				}
			}
		}
		
		if (savedInstanceState != null) {
			// These tags must match the ones onSaveInstanceState(Bundle) saves under.
			this.updateDialog = (UpdateCheckDialogFragment)this.getActivity().getSupportFragmentManager().getFragment(savedInstanceState, "CheckForUpdatesDialog");
			this.waitDialog = (WaitDialogFragment)this.getActivity().getSupportFragmentManager().getFragment(savedInstanceState, "WaitDialog");
		}
	}
    
    /**
     * Slides the hand icon across the screen once; the Shared Preferences remember that it was shown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	SharedPreferences shared = this.getActivity().getSharedPreferences("Mr_Bartender_Hand_Icon", Context.MODE_PRIVATE);
    	// The flag is stored under "Mr_Bartender_Last_Update" in the "Mr_Bartender_Hand_Icon"
    	// file.
    	boolean hasAnimated = shared.getBoolean("Mr_Bartender_Last_Update", false);
    	
    	if (!hasAnimated) {
    		ImageView imageView = new ImageView(this.getActivity());
    		imageView.setId(R.drawable.hand_icon);
    		Drawable image = this.getResources().getDrawable(R.drawable.hand_icon);
    		image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
    		imageView.setImageDrawable(image);
    		
    		RelativeLayout layout = (RelativeLayout)this.getView().findViewById(R.id.RootRelativeLayout);
    		ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    		((RelativeLayout.LayoutParams)params).topMargin = 20;
    		layout.addView(imageView, params);
    		Display display = this.getActivity().getWindowManager().getDefaultDisplay();
    		
    		int width = display.getWidth();
    		// Despite the "dp" in the name, the value is used as pixels. For example, a width of
    		// 480 gives the arguments 0, 480, 0, 0, 20, 460.
    		int defaultStartXdp = 20;
    		int defaultEndXdp = defaultStartXdp;
    		this.handAnimation = new NeonTitleAnimation(this, 0, width, 0, 0, defaultEndXdp, width - defaultStartXdp);
    		// The slide starts after 500 ms, runs for 2500 ms, speeds up as it goes, and stays at
    		// its final position.
    		this.handAnimation.setStartOffset(500);
    		this.handAnimation.setDuration(2500);
    		this.handAnimation.setRepeatCount(0);
    		this.handAnimation.setFillEnabled(true);
    		this.handAnimation.setFillAfter(true);
    		this.handAnimation.setInterpolator(new AccelerateInterpolator(1.1f));
    		
    		Animation.AnimationListener listener = new HandAnimationListener(this);
    		this.handAnimation.setAnimationListener(listener);
    		imageView.setAnimation(this.handAnimation);
    		this.handAnimation.startNow();
    		// The flag is written as soon as the slide starts, not when it ends, so the slide is
    		// never repeated even if it is interrupted. commit writes synchronously.
    		shared.edit().putBoolean("Mr_Bartender_Last_Update", true).commit();
    	}
    }

    /**
     * Saves the title color and any dialogs that are currently added.
     * 
     * @param outState  Bundle to hold the states of this Fragment, to be placed in
     *                  <i>savedInstanceState</i> Bundles
     */
    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// onCreate(Bundle) reads this value back under the same key.
		outState.putInt("com.LEO.Mr_Bartender.Title_Color", this.titleColor);
		
		if (this.updateDialog != null) {
			if (this.updateDialog.isAdded()) {
				// Saved only when isAdded() is true, under the tag onCreate(Bundle) restores.
				this.getActivity().getSupportFragmentManager().putFragment(outState, "CheckForUpdatesDialog", this.updateDialog);
			}
		}
		
		if (this.waitDialog != null) {
			if (this.waitDialog.isAdded()) {
				this.getActivity().getSupportFragmentManager().putFragment(outState, "WaitDialog", this.waitDialog);
			}
		}
	}

    @Override
    public void onStop() {
    	super.onStop();
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }
    
    /**
     * Registers the update-check receiver, starts the title blink timer and registers the
     * accelerometer listener.
     */
    @Override
	public void onResume() {
		super.onResume();
		
		// Created once and reused on every later onResume().
		if (this.serviceReceiver == null) {
			this.serviceReceiver = new UpdateCheckReceiver(this);
		}
		
		// Only broadcasts with exactly this action reach the receiver.
		IntentFilter filter = new IntentFilter("com.LEO.Mr_Bartender.SERVICE_CHECKING_FOR_UPDATES");
		this.getActivity().registerReceiver(this.serviceReceiver, filter);
		
		Chronometer title = (Chronometer)this.getView().findViewById(R.id.Chronometer);
		title.start();
		
		// Null before onAttach(Activity) has run, and in that case no listener is registered.
		if (this.sensorManager != null) {
	    	this.sensorManager.registerListener(this.accelerometerListener,
	                this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
	                SensorManager.SENSOR_DELAY_NORMAL);
	    }
	}

    /**
     * Saves the state into a throwaway Bundle, unregisters the update-check receiver, clears the
     * pending flags, stops the title blink timer and unregisters the accelerometer listener.
     */
    @Override
	public void onPause() {
		super.onPause();
		
		Bundle bundle = new Bundle();
		// The Bundle is discarded afterwards.
		this.onSaveInstanceState(bundle);
		
		if (this.serviceReceiver != null) {
			// The receiver is unregistered here each time onResume() registers it.
			this.getActivity().unregisterReceiver(this.serviceReceiver);
		}
		
		this.pendingRandomClick = false;
		
		this.pickingRandomDrink = false;
		
		Chronometer title = (Chronometer)this.getView().findViewById(R.id.Chronometer);
		// Stopping only halts the ticks; the base stays the same.
		title.stop();
		
		if (this.sensorManager != null) {
	        this.sensorManager.unregisterListener(this.accelerometerListener);
	    }
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!this.serviceBound) {
			Intent intent = new Intent(activity, DataService.class);
			// serviceBound holds the result of bindService. If it is false, the next onAttach(Activity)
			// call tries to bind again.
			this.serviceBound = activity.bindService(intent, this.serviceConnection, Context.BIND_IMPORTANT);
		}
		
		this.sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
		
        this.filteredAcceleration = 0.00f;
        // Both start at GRAVITY_EARTH, so a first reading at rest of about 9.8 gives a delta near
        // 0 instead of a 9.8 spike.
        this.currentAcceleration = SensorManager.GRAVITY_EARTH;
        this.lastAcceleration = SensorManager.GRAVITY_EARTH;

        try {
            // The host Activity must implement MoreActionHandler; otherwise attaching fails with
            // ClassCastException.
            this.listener = (MoreActionHandler)activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement callback OnAppPurchaseClickListener.");
        }
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// The flag is cleared after unbinding, because unbindService on a connection that is not
    	// bound throws IllegalArgumentException.
    	if (this.serviceBound) {
    		this.getActivity().unbindService(this.serviceConnection);
    		this.serviceBound = false;
    	}
    	
    	SharedPreferences titlePrefs = this.getActivity().getSharedPreferences("Mr_Bartender_Title_Color", Context.MODE_PRIVATE);
    	// This is written on every call, and onCreate(Bundle) reads it back on the next start that has no
    	// saved state.
    	titlePrefs.edit().putInt("Mr_Bartender_Title_Color", this.titleColor).commit();
    }
	
}
