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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

/**
 * The list given to the constructor is also ArrayAdapter's backing list, so it is shared, not
 * copied.
 */
public class DrinkListAdapter extends ArrayAdapter {
        private ArrayList drinks;
        final TopDrinksFragment fragment;

        public DrinkListAdapter(TopDrinksFragment fragment, Context context, int rowResId, ArrayList drinks) {
            super(context, rowResId, drinks);
            this.fragment = fragment;
            this.drinks = drinks;
        }

        public void replaceItems(ArrayList newDrinks)
        {   // Clear the items and then add them all
            // Edits the shared list in place so ArrayAdapter sees the change. Passing the
            // adapter's own list would leave it empty.
            this.drinks.clear();
            this.drinks.addAll(newDrinks);
            // Let whoever registered know that the data set changed
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            Bitmap bitMap = null;
            // Rows are recycled; a new row is inflated only when none is passed in.
            if (v == null) {
                // Grab the particular view from the layout xml
                LayoutInflater vi = (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.custom_top_drink_list, null);
            }
            // A null item leaves a reused row showing its old contents.
            DrinkItem3 drinkItem = (DrinkItem3)drinks.get(position);

            if (drinkItem != null) {
                ImageView drinkImageView = null;
                TextView myTextView = null;
                drinkImageView = (ImageView)v.findViewById(R.id.DrinkPicImageView);
                // Image lookup order: the bundled asset, then the copy under filesDir/images/,
                // then the question-mark drawable.
                // try to create the bitmap from the file in assets
                try (InputStream assetStream = fragment.getActivity().getAssets().open(drinkItem.imageName)) {
                    bitMap = BitmapFactory.decodeStream(assetStream);
                    bitMap = BitmapUtils.processBitmap(bitMap);
                } catch(IOException ioe) {
                    // fall back to the stored images below
                }
                // Both a missing asset and one that fails to decode leave bitMap null here.
                if (bitMap == null) {
                    // try to create the bitmap from the file in the images folder
                    String basePath = fragment.getActivity().getFilesDir().getAbsolutePath();
                    basePath = basePath + "/images/";
                    try (FileInputStream fileStream = new FileInputStream(basePath + drinkItem.imageName)) {
                        bitMap = BitmapFactory.decodeStream(fileStream);
                        bitMap = BitmapUtils.processBitmap(bitMap);
                    } catch(IOException fe){

                    }
                }
                if(bitMap != null){
                    drinkImageView.setImageBitmap(bitMap);
                } else {
                    Log.e("Mr_Bartender_Top_Drinks", "Unable to Load Picture: " + drinkItem.imageName);
                    drinkImageView.setImageResource(R.drawable.blue_question_mark);
                }

                myTextView = (TextView)v.findViewById(R.id.DrinkNameTextView);
                myTextView.setText(drinkItem.name);
                // Set the text to go back and forth on itself
                myTextView.setSelected(true);
                // Add the likes
                myTextView = (TextView)v.findViewById(R.id.NumOfLikesTextView);

                DecimalFormat formatter = new DecimalFormat();
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                symbols.setGroupingSeparator(',');
                formatter.setDecimalFormatSymbols(symbols);

                // Comma grouping: 12345 likes shows as "Likes: 12,345".
                myTextView.setText(("Likes: " + formatter.format(drinkItem.likes)));
                myTextView.setSelected(true);
                // Add the number
                myTextView = (TextView)v.findViewById(R.id.RankingTextView);
                formatter = new DecimalFormat();
                symbols = new DecimalFormatSymbols();
                symbols.setGroupingSeparator(',');
                formatter.setDecimalFormatSymbols(symbols);
                // Rank is position plus one, so position 0 shows "#1" and position 999 shows
                // "#1,000".
                myTextView.setText("#" + formatter.format((position + 1)));
            }

            return v;
        }
    }
