package com.LEO.Mr_Bartender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.LEO.ui.BitmapUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.util.ArrayList;

/*****************************************************************************
 * Adapter showing the drink names and pictures of the whats new list.      *
 ****************************************************************************/
public class DrinkNameAdapter2 extends ArrayAdapter {

	//Data structures
	private ArrayList items;
	
	//Indicates that the end of the list is reached when the value is true
	private boolean endReached = false;
	
	final WhatsNewFragment fragment;
		
	/**
	 * items is the same list the ArrayAdapter displays, so addItems appends to the shown data.
	 */
	public DrinkNameAdapter2(WhatsNewFragment fragment, Context context, int textViewResourceId, ArrayList items ) {
		
		super(context, textViewResourceId, items );
		
		this.items =  items;
		
		//Set up pointer to the fragment
		this.fragment = fragment;
		
	}

	public ArrayList getItems() {
		return this.items;
	}
	
	/**
	 * Notifies the list, so it runs on the handler thread of WhatsNewHandlerCallback.
	 */
	public void addItems(ArrayList items) {
		
		//Add any items
		this.items.addAll(items);
		
		//Notify the view that data has changed
		this.notifyDataSetChanged();
	}
	
	/**
	 * Once true, FooterScrollListener stops requesting pages and removes the footer.
	 */
	public void setEndReached(boolean state) {
		this.endReached = state;
	}
	
	public boolean isEndReached() {
		return this.endReached;
	}
	
	@Override
	public View getView( int position, View view, ViewGroup parent) {
		
		// Recycled rows are reused; a row is inflated only when no view is passed in.
		if ( view == null ) {
    		
    		LayoutInflater vi = (LayoutInflater) this.fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		view = vi.inflate(R.layout.custom_browse_drinks_letter, null);
    	
    	}
		
		Bitmap bitmap = null;
		
		//Get the current object
		DrinkItem4 item = (DrinkItem4)items.get(position);
			
			if ( item != null ) {
				
				ImageView imageView = (ImageView)view.findViewById(R.id.DrinkPicImageView);
				
		    	// Images are looked up in order: assets first, then the images directory under
		    	// getFilesDir(), then the drawable question mark.
		    	//Use the file name to load the image
		    	try (InputStream assetStream = this.fragment.getActivity().getAssets().open(item.imageFile)) {
		    		
		            bitmap = BitmapFactory.decodeStream(assetStream);
		            bitmap = BitmapUtils.processBitmap(bitmap);
		      		       		
		    	}
		 
		    	catch (IOException ex) {
		    	}
				
				//If the bitmap is null, the picture was not found in the asset directory
				if(bitmap == null) {
					
					//The directory where the image should be stored
					String appDir   = this.fragment.getActivity().getFilesDir().getAbsolutePath() + "/images/";

					//Try to load the image from the image directory
					// A missing file leaves bitmap null and falls through to the question
					// mark.
					try (FileInputStream fileStream = new FileInputStream(appDir + item.imageFile)) {
						
			            bitmap = BitmapFactory.decodeStream(fileStream);
			            bitmap = BitmapUtils.processBitmap(bitmap);
			      		       		
					} catch (IOException e) {
					}
					
				}
				
				//If the bitmap is still null, fall back to the question mark image
				if(bitmap == null) {
    			
    				Log.e("Mr_Bartender_Whats_New", "Unable to Load Picture: " + item.imageFile);
    				
    				//If the picture is null, set it with a question mark
    				imageView.setImageResource(R.drawable.blue_question_mark);
				
    			} else {
    				
    				//Set the image
    				imageView.setImageBitmap(bitmap);
    				
    			}
				
				TextView text = (TextView)view.findViewById(R.id.DrinkNameTextView);
				text.setText(item.name);
				// Selected state is what lets a TextView run a marquee on long names when its
				// layout enables one.
				text.setSelected(true);
				
			}
		
		
		return view;
		
	}

}
