/*
 * Applies show messages to the browse screen. Each message code selects one category, whose
 * adapter is built from msg.obj the first time and kept in a fragment field afterwards. That
 * adapter is then bound to the CategoryList view together with the matching title, search-box
 * state and click listener. The category list uses a DrinkNameAdapter, and the six drink lists use
 * DrinkPictureAdapter. The loader sends freshly loaded lists here, while CategoryItemClickListener
 * sends a placeholder string once the adapter exists. The fragment's title, categoryType and
 * listViewState are shared state updated here.
 */
package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

class CategoryMessageHandler implements Handler.Callback {
	final BrowseCategoryFragment fragment;

	CategoryMessageHandler( BrowseCategoryFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Log.i("Mr_Bartender_Browse_Category", "MAIN UI received message = " + msg.what);

		// A null obj is rejected before anything else, which is why CategoryItemClickListener
		// attaches a placeholder string even though cached adapters never read it.
		if (msg.obj == null) {
			Log.e("Mr_Bartender_Browse_Category", "Fragment received null object in message");
		} else if (fragment.getActivity() == null) {
			Log.e("Mr_Bartender_Browse_Category", "Fragment unable to process message " + msg.what + " because activity for the given fragment is null");
		} else {
			MessageType enumMessage = MessageType.fromCode(msg.what);
			if (enumMessage == null) {
				Log.w("Mr_Bartender_Browse_Category", "Enum translation failed. Received Unknown Message");
			} else {
				ArrayList<SearchDrinkItem> drinkItems;
				ListView categoryList;
				switch (enumMessage) {
					case MSG_SHOW_CATEGORIES:
						// title and categoryType are set before the isAdded check, so they change
						// even when no view is updated.
						fragment.title = "Drink Categories";
						fragment.categoryType = MessageType.MSG_SHOW_CATEGORIES;

						// The list is taken from msg.obj only on the first show; later messages
						// reuse the cached adapter and ignore obj, so the unchecked cast below
						// only runs when a loaded list is expected.
						if (fragment.categoryAdapter == null) {
							ArrayList<String> categoryNames = (ArrayList<String>) msg.obj;
							fragment.categoryAdapter = new DrinkNameAdapter(fragment, fragment.getActivity(), R.layout.custom_textonly_drinks_list, categoryNames);
						}

						// Without an attached fragment the views are left alone, but the adapter
						// built above is still kept for the next show.
						if (fragment.isAdded()) {
							categoryList = (ListView) fragment.getView().findViewById(R.id.CategoryList);
							categoryList.setAdapter(fragment.categoryAdapter);
							// The category list gets categoryClickListener, which turns a row
							// position into a load or show message; the drink lists below get
							// itemClickListener instead.
							categoryList.setOnItemClickListener(fragment.categoryClickListener);
							((TextView) fragment.getView().findViewById(R.id.CategoryNameTextView)).setText(fragment.title);
							EditText search = (EditText) fragment.getView().findViewById(R.id.CategoryNameSearchEditText);
							// Search applies to drink lists only, so it is hidden and cleared when
							// returning to categories.
							search.setVisibility(View.GONE);
							search.setText("");
							//need to refresh all the sub-filters them on the way out...
							if (fragment.cocktailsAdapter != null) {
								// refreshFilter asks the adapter's DrinkFilter to restore all
								// items; adapters that are still null belong to categories never
								// opened and are skipped.
								fragment.cocktailsAdapter.refreshFilter();
							}
							if (fragment.martinisAdapter != null) {
								fragment.martinisAdapter.refreshFilter();
							}
							if (fragment.margaritasAdapter != null) {
								fragment.margaritasAdapter.refreshFilter();
							}
							if (fragment.hotDrinksAdapter != null) {
								fragment.hotDrinksAdapter.refreshFilter();
							}
							if (fragment.shotsAdapter != null) {
								fragment.shotsAdapter.refreshFilter();
							}
							if (fragment.classicsAdapter != null) {
								fragment.classicsAdapter.refreshFilter();
							}
							// A saved scroll state is applied once and then cleared, so only the
							// first show after it was saved restores it.
							if (fragment.listViewState != null) {
								categoryList.onRestoreInstanceState(fragment.listViewState);
								fragment.listViewState = null;
							}
						}
						break;
					case MSG_SHOW_COCKTAILS:
						fragment.title = "Cocktails";
						fragment.categoryType = MessageType.MSG_SHOW_COCKTAILS;
						// Same caching rule as the category list: msg.obj is cast only while
						// cocktailsAdapter is still null.
						if (fragment.cocktailsAdapter == null) {
							drinkItems = (ArrayList<SearchDrinkItem>) msg.obj;
							fragment.cocktailsAdapter = new DrinkPictureAdapter(fragment, fragment.getActivity(), R.layout.custom_browse_drinks_letter, drinkItems);
						}
						if (fragment.isAdded()) {
							categoryList = (ListView) fragment.getView().findViewById(R.id.CategoryList);
							categoryList.setAdapter(fragment.cocktailsAdapter);
							// Drink rows use itemClickListener rather than the category listener.
							categoryList.setOnItemClickListener(fragment.itemClickListener);
							((TextView) fragment.getView().findViewById(R.id.CategoryNameTextView)).setText(fragment.title);
							EditText search = (EditText) fragment.getView().findViewById(R.id.CategoryNameSearchEditText);
							// The search box is shown for drink lists, and unlike the category
							// case its text is not cleared here.
							search.setVisibility(View.VISIBLE);
							if (fragment.listViewState != null) {
								categoryList.onRestoreInstanceState(fragment.listViewState);
								fragment.listViewState = null;
								//need to ensure this filters after the listview gets restored...
								search.setText(search.getText());
							}
						}
						break;
					// Martinis, margaritas, hot drinks, shots and classics below repeat the
					// cocktails steps, each with its own title and adapter field.
					case MSG_SHOW_MARTINIS:
						fragment.title = "Martinis";
						fragment.categoryType = MessageType.MSG_SHOW_MARTINIS;
						if (fragment.martinisAdapter == null) {
							drinkItems = (ArrayList<SearchDrinkItem>) msg.obj;
							fragment.martinisAdapter = new DrinkPictureAdapter(fragment, fragment.getActivity(), R.layout.custom_browse_drinks_letter, drinkItems);
						}
						if (fragment.isAdded()) {
							categoryList = (ListView) fragment.getView().findViewById(R.id.CategoryList);
							categoryList.setAdapter(fragment.martinisAdapter);
							categoryList.setOnItemClickListener(fragment.itemClickListener);
							((TextView) fragment.getView().findViewById(R.id.CategoryNameTextView)).setText(fragment.title);
							EditText search = (EditText) fragment.getView().findViewById(R.id.CategoryNameSearchEditText);
							search.setVisibility(View.VISIBLE);
							if (fragment.listViewState != null) {
								categoryList.onRestoreInstanceState(fragment.listViewState);
								fragment.listViewState = null;
								//need to ensure this filters after the listview gets restored...
								search.setText(search.getText());
							}
						}
						break;
					case MSG_SHOW_MARGARITAS:
						fragment.title = "Margaritas";
						fragment.categoryType = MessageType.MSG_SHOW_MARGARITAS;
						if (fragment.margaritasAdapter == null) {
							drinkItems = (ArrayList<SearchDrinkItem>) msg.obj;
							fragment.margaritasAdapter = new DrinkPictureAdapter(fragment, fragment.getActivity(), R.layout.custom_browse_drinks_letter, drinkItems);
						}
						if (fragment.isAdded()) {
							categoryList = (ListView) fragment.getView().findViewById(R.id.CategoryList);
							categoryList.setAdapter(fragment.margaritasAdapter);
							categoryList.setOnItemClickListener(fragment.itemClickListener);
							((TextView) fragment.getView().findViewById(R.id.CategoryNameTextView)).setText(fragment.title);
							EditText search = (EditText) fragment.getView().findViewById(R.id.CategoryNameSearchEditText);
							search.setVisibility(View.VISIBLE);
							if (fragment.listViewState != null) {
								categoryList.onRestoreInstanceState(fragment.listViewState);
								fragment.listViewState = null;
								//need to ensure this filters after the listview gets restored...
								search.setText(search.getText());
							}
						}
						break;
					case MSG_SHOW_HOT_DRINKS:
						fragment.title = "Hot Drinks";
						fragment.categoryType = MessageType.MSG_SHOW_HOT_DRINKS;
						if (fragment.hotDrinksAdapter == null) {
							drinkItems = (ArrayList<SearchDrinkItem>) msg.obj;
							fragment.hotDrinksAdapter = new DrinkPictureAdapter(fragment, fragment.getActivity(), R.layout.custom_browse_drinks_letter, drinkItems);
						}
						if (fragment.isAdded()) {
							categoryList = (ListView) fragment.getView().findViewById(R.id.CategoryList);
							categoryList.setAdapter(fragment.hotDrinksAdapter);
							categoryList.setOnItemClickListener(fragment.itemClickListener);
							((TextView) fragment.getView().findViewById(R.id.CategoryNameTextView)).setText(fragment.title);
							EditText search = (EditText) fragment.getView().findViewById(R.id.CategoryNameSearchEditText);
							search.setVisibility(View.VISIBLE);
							if (fragment.listViewState != null) {
								categoryList.onRestoreInstanceState(fragment.listViewState);
								fragment.listViewState = null;
								//need to ensure this filters after the listview gets restored...
								search.setText(search.getText());
							}
						}
						break;
					case MSG_SHOW_SHOTS:
						fragment.title = "Shots";
						fragment.categoryType = MessageType.MSG_SHOW_SHOTS;
						if (fragment.shotsAdapter == null) {
							drinkItems = (ArrayList<SearchDrinkItem>) msg.obj;
							fragment.shotsAdapter = new DrinkPictureAdapter(fragment, fragment.getActivity(), R.layout.custom_browse_drinks_letter, drinkItems);
						}
						if (fragment.isAdded()) {
							categoryList = (ListView) fragment.getView().findViewById(R.id.CategoryList);
							categoryList.setAdapter(fragment.shotsAdapter);
							categoryList.setOnItemClickListener(fragment.itemClickListener);
							((TextView) fragment.getView().findViewById(R.id.CategoryNameTextView)).setText(fragment.title);
							EditText search = (EditText) fragment.getView().findViewById(R.id.CategoryNameSearchEditText);
							search.setVisibility(View.VISIBLE);
							if (fragment.listViewState != null) {
								categoryList.onRestoreInstanceState(fragment.listViewState);
								fragment.listViewState = null;
								//need to ensure this filters after the listview gets restored...
								search.setText(search.getText());
							}
						}
						break;
					case MSG_SHOW_CLASSICS:
						fragment.title = "Classics";
						fragment.categoryType = MessageType.MSG_SHOW_CLASSICS;
						if (fragment.classicsAdapter == null) {
							drinkItems = (ArrayList<SearchDrinkItem>) msg.obj;
							// Classics use the same picture adapter and row layout as the numbered
							// categories.
							fragment.classicsAdapter = new DrinkPictureAdapter(fragment, fragment.getActivity(), R.layout.custom_browse_drinks_letter, drinkItems);
						}
						if (fragment.isAdded()) {
							categoryList = (ListView) fragment.getView().findViewById(R.id.CategoryList);
							categoryList.setAdapter(fragment.classicsAdapter);
							categoryList.setOnItemClickListener(fragment.itemClickListener);
							((TextView) fragment.getView().findViewById(R.id.CategoryNameTextView)).setText(fragment.title);
							EditText search = (EditText) fragment.getView().findViewById(R.id.CategoryNameSearchEditText);
							search.setVisibility(View.VISIBLE);
							if (fragment.listViewState != null) {
								categoryList.onRestoreInstanceState(fragment.listViewState);
								fragment.listViewState = null;
								//need to ensure this filters after the listview gets restored...
								search.setText(search.getText());
							}
						}
						break;
					// Codes that map to a MessageType without a case here are only logged.
					default:
						Log.w("Mr_Bartender_Browse_Category", "Received Unknown Message");
						break;
				}
			}
		}
		// true marks the message handled whether it was applied, rejected or unknown.
		return true;
	}
}
