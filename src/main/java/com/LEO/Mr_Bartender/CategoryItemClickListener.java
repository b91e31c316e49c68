package com.LEO.Mr_Bartender;

import android.view.View;
import android.widget.AdapterView;

/**
 * Maps a row position in the category list to a drink category. If that category's adapter is not
 * yet built, its data is loaded first; otherwise it is shown directly.
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final BrowseCategoryFragment fragment;

	CategoryItemClickListener( BrowseCategoryFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		//parent gives you parent list
		//v gives you clicked view
		//position gives you index of clicked view
		//id gives you the row id of the clicked item

		LoadMessageType loadMessage = null;
		MessageType showMessage = null;
		//the position follows the order of the category list...  the order here matters...
		switch (position) {
			// Position 0 lands here, and so does any position past 5. Positions must follow the
			// order of the names from getCategoryNames.
			default:
				if (fragment.cocktailsAdapter == null) {
					loadMessage = LoadMessageType.MSG_LOAD_COCKTAILS;
				} else {
					showMessage = MessageType.MSG_SHOW_COCKTAILS;
				}
				break;
			case 1:
				if (fragment.martinisAdapter == null) {
					loadMessage = LoadMessageType.MSG_LOAD_MARTINIS;
				} else {
					showMessage = MessageType.MSG_SHOW_MARTINIS;
				}
				break;
			case 2:
				if (fragment.margaritasAdapter == null) {
					loadMessage = LoadMessageType.MSG_LOAD_MARGARITAS;
				} else {
					showMessage = MessageType.MSG_SHOW_MARGARITAS;
				}
				break;
			case 3:
				if (fragment.hotDrinksAdapter == null) {
					loadMessage = LoadMessageType.MSG_LOAD_HOT_DRINKS;
				} else {
					showMessage = MessageType.MSG_SHOW_HOT_DRINKS;
				}
				break;
			case 4:
				if (fragment.shotsAdapter == null) {
					loadMessage = LoadMessageType.MSG_LOAD_SHOTS;
				} else {
					showMessage = MessageType.MSG_SHOW_SHOTS;
				}
				break;
			case 5:
				if (fragment.classicsAdapter == null) {
					loadMessage = LoadMessageType.MSG_LOAD_CLASSICS;
				} else {
					showMessage = MessageType.MSG_SHOW_CLASSICS;
				}
				break;
		}

		// The loader's reply comes back as the matching MSG_SHOW_* message carrying the data. The
		// direct show passes a non-null placeholder obj because CategoryMessageHandler drops null
		// objects.
		if (loadMessage != null) {
			//need to load first before it can potentially show
			fragment.loader.handler.sendMessage(fragment.loader.handler.obtainMessage(loadMessage.getMessageId()));
		} else {
			//can skip the loader because the data has already been loaded
			fragment.handler.sendMessage(fragment.handler.obtainMessage(showMessage.getCode(), "Never Used but Always Checked"));
		}
	}  //end of onItemClick
}
