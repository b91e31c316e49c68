package com.LEO.Mr_Bartender;

import android.content.Context;
import android.content.res.AssetManager;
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

public class FavoritesAdapter extends ArrayAdapter {

  //A reference to the fragment that owns this adapter
  final FavoritesFragment fragment;
  private ArrayList drinks;
  
  /**
   * The list is kept for getView and must hold FavoriteItem elements.
   */
  public FavoritesAdapter(FavoritesFragment parentFragment, Context parentContext, int viewResource, ArrayList drinkList) {
    super(parentContext, viewResource, drinkList);
    fragment = parentFragment;
    drinks = drinkList;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    //This method gets called for every item in the list
    //convertView is the recycled view that has scrolled off screen
    View v = convertView;
    Bitmap drinkPic;
    
    if(v == null) {
      //if null then create a new view 
      LayoutInflater vi = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflated with no parent, so the layout parameters on the row's root in XML are ignored.
      v = vi.inflate(R.layout.custom_browse_drinks_letter, null);
    }
    
    FavoriteItem item = (FavoriteItem) drinks.get(position);
    if (item != null) {
      
      drinkPic = null;
      
      //Get the drink image
      ImageView drinkPicView = (ImageView) v.findViewById(R.id.DrinkPicImageView);      
      
      // "null_42.jpg" marks a drink with no image name. Such rows skip both lookups and get the
      // placeholder.
      if(!item.picFileName.equalsIgnoreCase("null_42.jpg")) {
        //first try to get the picture from the APK
          AssetManager aMgr = fragment.getActivity().getAssets();
          // Assets are tried first. Any IOException falls through to <files dir>/images/.
          try (InputStream inStream = aMgr.open(item.picFileName)) {
            drinkPic = BitmapFactory.decodeStream(inStream);
            drinkPic = BitmapUtils.processBitmap(drinkPic);
          } catch (IOException e) {
            Log.w("Mr_Bartender_Favorites", "Unable to Load Picture from resources: " + item.picFileName + "." + e.toString());
          }       
          
          // Also reached when the asset existed but could not be decoded.
          if(drinkPic == null) {
            //If the picture was not in APK then try local
            String pathName = fragment.getActivity().getFilesDir().getAbsolutePath() + "/images/";
            try (FileInputStream fileStream = new FileInputStream(pathName + item.picFileName)) {
              drinkPic = BitmapFactory.decodeStream(fileStream);
              drinkPic = BitmapUtils.processBitmap(drinkPic);
            } catch (IOException e1) {
                //picture not found
              Log.e("Mr_Bartender_Favorites", "Unable to load picture from storage directory, file not found: " + item.picFileName + "." + e1.toString());
            }      
          }
      }
      
      if(drinkPic != null) {
        drinkPicView.setImageBitmap(drinkPic);
      }
      else {
        // The placeholder also replaces a recycled row's previous picture.
        drinkPicView.setImageResource(R.drawable.blue_question_mark);
      }
      TextView nameView = (TextView) v.findViewById(R.id.DrinkNameTextView);
      nameView.setText(item.name);
    }
      
    return v;
  }
}
