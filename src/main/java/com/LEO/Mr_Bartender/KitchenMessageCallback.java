/*
 * Handler callback that applies the kitchen's background results on the main thread, switching on
 * msg.what. The ingredient list's message is handled even after the activity is gone, since it
 * only stores the adapter and touches views that still exist; search results need the activity for
 * dialogs and the adapter's context, so without one they are only logged. Each search result first
 * clears answerThread and closes the search dialog, then shows the too many dialog, the none found
 * dialog, or the answer list.
 */
package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The kitchen's handler callback on the main thread. SearchThread sends 0 (too many ingredients
 * selected, obj = the count), 1 (no drink found) and 2 (obj = the DrinkItem2 answers);
 * CreateExpandableListAdapterDataThread sends 3 (obj = the ingredient list's adapter). Adapters are
 * kept in the fragment even when no view can show them now, so onCreateView can bind them later.
 */
class KitchenMessageCallback implements Handler.Callback {

	KitchenMessageCallback(final KitchenFragment kitchenFragment) {
		this.kitchenFragment = kitchenFragment;
	}

	final KitchenFragment kitchenFragment;
	private final String logTag = "Mr_Bartender_Kitchen";

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 3) {
			kitchenFragment.ingredientAdapter = (KitchenExpandableListAdapter) msg.obj;
			// The list is loaded, so onStart() no longer needs to wait for it.
			kitchenFragment.ingredientThread = null;
			if (kitchenFragment.getView() != null) {
				ExpandableListView ingredientList = (ExpandableListView) kitchenFragment.getView().findViewById(R.id.KitchenExpandableListView);
				ingredientList.setAdapter(kitchenFragment.ingredientAdapter);
				// The saved state is applied after setAdapter, so it acts on the newly set
				// adapter's groups and rows.
				if (kitchenFragment.ingredientListState != null) {
					ingredientList.onRestoreInstanceState(kitchenFragment.ingredientListState);
				}
			}
			// onStart() raised the wait dialog while the list was loading; the thread waited for
			// READY, so nothing is left to wait for.
			if (kitchenFragment.waitDialog != null && kitchenFragment.waitDialog.isAdded()) {
				kitchenFragment.waitDialog.dismiss();
			}
		}
		else if (kitchenFragment.getActivity() == null) {
			// Messages 0 to 2 need getActivity for dialogs and the adapter's context, so they are
			// dropped here, and answerThread is not cleared on this path.
			Log.e(logTag, "Fragment unable to process message " + msg.what + " because activity for the given fragment is null");
		}
		else {
			// The search is over. Cleared here too, on the main thread: SearchThread clears it when
			// it ends, which can come before the click that started it has stored it.
			kitchenFragment.answerThread = null;
			// Every search outcome ends the search dialog.
			if (kitchenFragment.searchDialog != null && kitchenFragment.searchDialog.isAdded()) {
				kitchenFragment.searchDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				kitchenFragment.tooManyResultsDialog = new TooManyResultsDialogFragment();
				// The count arrives boxed as an Integer in msg.obj, so the cast fails if anything
				// else is sent with code 0.
				kitchenFragment.tooManyResultsDialog.setSelectedCount((Integer) msg.obj);
				kitchenFragment.tooManyResultsDialog.show(kitchenFragment.getActivity().getSupportFragmentManager(), "TooManyResultsDialog");
				break;
			case 1:
				kitchenFragment.noneFoundDialog = new NoneFoundDialogFragment();
				// The catalog's filter flag goes to the dialog as its images-only setting.
				kitchenFragment.noneFoundDialog.setImagesOnly(kitchenFragment.service.drinkCatalog.isFiltered());
				kitchenFragment.noneFoundDialog.show(kitchenFragment.getActivity().getSupportFragmentManager(), "NoneFoundDialog");
				break;
			case 2:
				// The list from msg.obj becomes the adapter's backing list; no copy is made here.
				kitchenFragment.answerAdapter = new DrinkLetterAdapter(kitchenFragment, kitchenFragment.getActivity(), R.layout.custom_browse_drinks_letter, (ArrayList<DrinkItem2>) msg.obj);
				if (kitchenFragment.getView() != null) {
					ListView answerList = (ListView) kitchenFragment.getView().findViewById(R.id.KitchenAnswerListView);
					answerList.setAdapter(kitchenFragment.answerAdapter);
					if (kitchenFragment.answerListState != null) {
						answerList.onRestoreInstanceState(kitchenFragment.answerListState);
					}
					// The reverse of closing the answer panel in onBackKey.
					kitchenFragment.getView().findViewById(R.id.KitchenAnswerRelativeLayout).setVisibility(View.VISIBLE);
					kitchenFragment.getView().findViewById(R.id.KitchenSearchRelativeLayout).setVisibility(View.INVISIBLE);
				}
				// The clink plays even when no view was there to show the answers.
				kitchenFragment.playGlassClink();
				break;
			default:
				// Unknown codes are logged, and still count as handled.
				Log.i(logTag, "Received Unknown Message");
			}
		}
		return true;
	}
}
