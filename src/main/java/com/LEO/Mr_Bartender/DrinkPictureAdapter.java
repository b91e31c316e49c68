package com.LEO.Mr_Bartender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.LEO.ui.BitmapUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.util.ArrayList;

/*
 ***************************************************************************************************
 * This Adapter holds the drink names and image assets to populate the browse list
 * of drinks.
 *
 * This object is pretty simple to implement.  Just pass in an ArrayList of SearchDrinkItems.  If you do
 * not want pictures to show, then use the DrinkNameAdapter object, instead.
 *
 ***************************************************************************************************
 */
public class DrinkPictureAdapter extends ArrayAdapter {

	public ArrayList drinks;
	ArrayList allDrinks;
	final BrowseCategoryFragment fragment;
	private Filter filter;

	public DrinkPictureAdapter(BrowseCategoryFragment fragment, Context context, int resourceId, ArrayList drinks) {
		super(context, resourceId, drinks);
		this.fragment = fragment;
		// ArrayList.clone is shallow: allDrinks shares the item objects but keeps the full,
		// unfiltered list. drinks is the same list ArrayAdapter holds.
		allDrinks = (ArrayList) drinks.clone();  //keep a copy of all the drinks
		this.drinks = drinks;  //that are displayed in the browse
		filter = new DrinkFilter( this );
	}

	/**
	 * Puts every item back into view; does nothing if there is no filter.
	 */
	public void refreshFilter() {
		if( filter != null ) {
			((DrinkFilter)filter).restoreAllItems();
		}
	}

	@Override
	public android.widget.Filter getFilter() {
		// Rebuilt if missing, so callers always get a filter.
		if(filter == null){
			filter = new DrinkFilter( this );
		}
		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {
			LayoutInflater layoutInflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int resId = R.layout.custom_browse_drinks_letter;
			// With a null parent, the row root's layout_* attributes are not applied.
			v = layoutInflater.inflate(resId, null);
		}

		// Indexed against drinks, the currently displayed list, not allDrinks.
		SearchDrinkItem item = (SearchDrinkItem) drinks.get(position);
		if (item != null) {
			ImageView imageViewDrinkPic = (ImageView) v.findViewById(R.id.DrinkPicImageView);
			Bitmap bitmap = null;
			// Looks in the app assets first. A missing asset throws IOException and leaves
			// bitmap null.
			try (InputStream assetStream = fragment.getActivity().getAssets().open(item.imageFile)) {
				bitmap = BitmapFactory.decodeStream(assetStream);
				bitmap = BitmapUtils.processBitmap(bitmap);

			} catch (IOException e1) {
				//ok to ignore exception.  such an exception signals that the asset does not exist
				//and will later be loaded from the internal file system
			}

			// bitmap is also null when the asset exists but decodeStream could not decode it.
			if (bitmap == null) {
				//not in the assets, so try the internal images directory
				String picSystemPath = fragment.getActivity().getFilesDir().getAbsolutePath() + "/images/";
				// Second lookup, e.g. files/images/mojito_42.jpg under the app's files
				// directory.
				try (FileInputStream fileStream = new FileInputStream(picSystemPath + item.imageFile)) {
					bitmap = BitmapFactory.decodeStream(fileStream);
					bitmap = BitmapUtils.processBitmap(bitmap);
				} catch (IOException e) {
					//ok to ignore exception.  such an exception signals that the assets nor the internal file directory contains the asset
				}
			}

			if( bitmap!=null ) {
				imageViewDrinkPic.setImageBitmap(bitmap);
			} else {
				//if all else fails, then set a place holder pic. something has likely gone wrong
				Log.e("Mr_Bartender_Browse_Category", "Unable to Load Picture: " + item.imageFile);
				// Used only when neither location gives a bitmap.
				imageViewDrinkPic.setImageResource(R.drawable.blue_question_mark);
			}

			TextView textViewDrinkName = (TextView) v.findViewById(R.id.DrinkNameTextView);
			textViewDrinkName.setText(item.name);
			textViewDrinkName.setSelected(true);  //start the marquee selection
		}

		return v;
	}

}  //end of DrinkPictureAdapter...
