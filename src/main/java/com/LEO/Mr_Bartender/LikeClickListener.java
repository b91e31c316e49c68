/*
 * Toggles the like state before the server answers. A click flips the local flag and drink.liked,
 * updates the thumb image and sends a LikeUpdate to the drink layout thread's handler. Further
 * clicks are ignored until onLikeConfirmed is called. A false answer flips both flags back and
 * restores the image if the view is still present.
 */
package com.LEO.Mr_Bartender;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

class LikeClickListener implements View.OnClickListener {

	public LikeClickListener(DrinkDisplayFragment dd, boolean liked) {
		drinkDisplay = dd;
		this.liked = false;
		awaitingConfirm = false;
		this.liked = liked;
	}

	final DrinkDisplayFragment drinkDisplay;
	private boolean liked;
	/**
	 * True from sending an update until its confirmation arrives, which blocks a second upload
	 * while one is pending.
	 */
	private boolean awaitingConfirm;

	public synchronized void onLikeConfirmed(boolean confirmed) {
		// Either answer ends the wait and lets clicks through again; a failure also reverts.
		awaitingConfirm = false;
		if (!confirmed) {
			Log.d("Mr_Bartender_Drink_Display",
					"State not confirmed, revert back");
			liked = !liked;
			drinkDisplay.drink.liked = !drinkDisplay.drink.liked;
			ImageView iv = (ImageView) drinkDisplay.getView().findViewById(
					R.id.LikeImageView);
			if (iv != null) {
				if (liked)
					iv.setImageResource(R.drawable.thumbs_up_green_48);
				else
					iv.setImageResource(R.drawable.thumbs_up_grey_48);
			}
		}
	}

	@Override
	synchronized public void onClick(View v) {
		if (awaitingConfirm) // Do Nothing
			return;

		ImageView iv = (ImageView) v;

		liked = !liked;
		drinkDisplay.drink.liked = !drinkDisplay.drink.liked;

		if (liked)
			iv.setImageResource(R.drawable.thumbs_up_green_48);
		else
			iv.setImageResource(R.drawable.thumbs_up_grey_48);

		LikeUpdate update = new LikeUpdate(drinkDisplay);
		// Only NONE and LIKE are used here: a like goes from NONE to LIKE, an unlike from LIKE to
		// NONE.
		if (liked) {
			update.oldState = LikeState.NONE;
			update.newState = LikeState.LIKE;
		} else {
			update.oldState = LikeState.LIKE;
			update.newState = LikeState.NONE;
		}
		drinkDisplay.drinkLayoutThread.handler.sendMessage(drinkDisplay.drinkLayoutThread.handler
				.obtainMessage(MessageType2.MSG_UPLOAD_LIKEABILITY_DATA.getCode(), update));
		// Both methods are synchronized on this listener, so a confirmation cannot run until this
		// click has set the flag.
		awaitingConfirm = true;
	}
}
