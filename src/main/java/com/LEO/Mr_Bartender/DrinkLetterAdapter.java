/*
 * Array adapter behind the kitchen's answer list, built by KitchenMessageCallback from the
 * DrinkItem2 list SearchThread sends. getView reuses or inflates a row, decodes the drink's
 * picture from the app's assets or, failing that, from the images folder under the app's files
 * directory, passes it through BitmapUtils.processBitmap, and sets the name. Pictures are decoded
 * again each time a row is bound; nothing is cached.
 */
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
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The kitchen's answer list: one row per drink that can be made, with its picture, looked up in
 * assets first and in the app's images folder second.
 */
class DrinkLetterAdapter extends ArrayAdapter<DrinkItem2> {
	final KitchenFragment fragment;
    /**
     * This is the same list handed to the superclass, so positions here match the adapter's items.
     */
    private ArrayList<DrinkItem2> drinks;
    
    /**
     * textViewResourceId goes only to the superclass; getView inflates its own row layout and
     * never uses the superclass's default view.
     */
    DrinkLetterAdapter (
    		KitchenFragment kitchenFragment, 
    		Context context, 
    		int textViewResourceId, 
    		ArrayList<DrinkItem2> drinkList
    ) {
        super(context, textViewResourceId, drinkList);
        this.fragment = kitchenFragment;
        this.drinks = drinkList;
    }
    
    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Recycled rows are reused, and only a fresh row is inflated.
        if (view == null) {
            // The inflater comes from the fragment's activity, so getView needs the fragment to be
            // attached.
            LayoutInflater vi = (LayoutInflater)fragment.getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(
                    R.layout.custom_browse_drinks_letter, null);
        }

        // position must lie within drinks, which is the list the superclass counts.
        DrinkItem2 drink = drinks.get(position);

        // A null entry in the list leaves the row as it was, whether freshly inflated or recycled.
        if (drink != null) {
            ImageView drinkPicImageView = (ImageView) view.findViewById(
                    R.id.DrinkPicImageView);

            // Declared before both tries so the two sources and the final check share it.
            Bitmap drinkBitmap;

            // Try to load bitmap from assets
            drinkBitmap = null;
            // A missing asset throws and undecodable data decodes to null. Both leave drinkBitmap
            // null for the next source.
            try (InputStream drinkInputStream = fragment.getActivity().getAssets().open(
                        drink.imageFile)) {

                drinkBitmap = BitmapFactory.decodeStream(drinkInputStream);
                // The decoded bitmap goes through BitmapUtils before use; the folder fallback
                // below does the same, so pictures from both sources are handled alike.
                drinkBitmap = BitmapUtils.processBitmap(drinkBitmap);
            } catch (IOException ex) {
                // we will handle this by checking the bitmap ref below
            }

            // Load bitmap from images sub-folder
            if (drinkBitmap == null) {
                // The same imageFile name is tried under filesDir/images/, e.g.
                // ".../images/mojito_42.jpg".
                String filesFolder = fragment.getActivity().getFilesDir()
                        .getAbsolutePath() + "/images/";
                // Opening a missing file throws FileNotFoundException, an IOException, so the
                // catch also covers a drink whose image is not in the folder.
                try (FileInputStream fileInputStream = new FileInputStream(filesFolder
                                    + drink.imageFile)) {
                    drinkBitmap = BitmapFactory
                            .decodeStream(fileInputStream);
                    drinkBitmap = BitmapUtils.processBitmap(drinkBitmap);
                } catch (IOException ex) {
                    // handle this by checking bitmap ref below
                }
            }
            
            // If both sources fail, the name is logged and the question-mark drawable is shown, so
            // a recycled row never keeps another drink's picture.
            if (drinkBitmap != null)
                drinkPicImageView.setImageBitmap(drinkBitmap);
            else {
            	Log.e("Mr_Bartender_Kitchen", "Unable to Load Picture: " 
            			+ drink.imageFile);
            	drinkPicImageView.setImageResource(R.drawable.blue_question_mark);
            }

            TextView drinkNameTextView = (TextView) view.findViewById(
                    R.id.DrinkNameTextView);
            drinkNameTextView.setText(drink.name);
            // Selecting the name is what lets a TextView run its marquee, if the row layout uses
            // one, for names longer than the row.
            drinkNameTextView.setSelected(true);
        }

        // When convertView was given this is the same recycled view, now rebound to this position.
        return view;
    }
    
}
