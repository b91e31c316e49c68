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

//This class is used to display the drink names for selection
public class SearchDrinksAdapter extends ArrayAdapter {

  //A reference to the fragment that owns this adapter
  final SearchTabFragment fragment;
  
  private ArrayList drinks;
  
  /**
   * The list is kept here as well as handed to ArrayAdapter, so getView reads the same list the
   * adapter counts. Its elements must be DrinkItem.
   */
  public SearchDrinksAdapter(SearchTabFragment parentFragment, Context parentContext, int viewResource, ArrayList drinkList) {
    super(parentContext, viewResource, drinkList);
    fragment = parentFragment;
    drinks = drinkList;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    //This method gets called for every item in the list
    //convertView is the recycled view that has scrolled off screen
    View v = convertView;
    // Set for each row so a recycled view's old picture is always replaced, either by a decoded
    // image or by the placeholder.
    Bitmap drinkPic;
    
    if(v == null) {
      //if null then create a new view 
      LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflated with no parent, so the layout parameters on the row's root in XML are ignored.
      v = inflater.inflate(R.layout.custom_search_drinks_list, null);
    }
    
    DrinkItem item = (DrinkItem) drinks.get(position);    
    if (item != null) {
      
      drinkPic = null;
      
      //Get the drink image
      ImageView drinkPicView = (ImageView) v.findViewById(R.id.DrinkPicImageView);      
      
      //first try to get the picture from the APK
      // Assets are tried first. Any IOException, including a missing asset, falls through to the
      // app's files directory.
      AssetManager aMgr = fragment.getActivity().getAssets();
      try (InputStream inStream = aMgr.open(item.picFileName)) {
        drinkPic = BitmapFactory.decodeStream(inStream);
        drinkPic = BitmapUtils.processBitmap(drinkPic);
      } catch (IOException e) {
        //Failure is OK, local storage is tried next
      }       
      
      // Also reached when decodeStream returned null for an asset it could not decode.
      if(drinkPic == null) {
        //If the picture was not in APK then try local
        String pathName = fragment.getActivity().getFilesDir().getAbsolutePath() + "/images/";
        // For example, pic.jpg is read from <files dir>/images/pic.jpg.
        try (FileInputStream fileStream = new FileInputStream(pathName + item.picFileName)) {
          drinkPic = BitmapFactory.decodeStream(fileStream);  
          drinkPic = BitmapUtils.processBitmap(drinkPic);
        } catch (IOException e1) {
          //picture not found
        }      
      }


      if(drinkPic != null) {
        drinkPicView.setImageBitmap(drinkPic);
      }
      else {
        Log.e("Mr_Bartender_Search", "Unable to Load Picture: " + item.picFileName);
        // The placeholder also replaces any picture a recycled row still showed.
        drinkPicView.setImageResource(R.drawable.blue_question_mark);
      }
      
      //item text
      TextView nameView = (TextView) v.findViewById(R.id.DrinkNameTextView);
      nameView.setText(item.name);   
      nameView.setSelected(true);          //helps with the dancing ellipse if the text is too long      
    }
    // An empty ingredient string, the DrinkItem default, leaves the ingredient view as the layout
    // or a recycled row left it.
    if (!item.ingredients.equalsIgnoreCase("")) {
      TextView ingredientView = (TextView) v.findViewById(R.id.IngredientTextView);
      ingredientView.setText(item.ingredients);
      ingredientView.setSelected(true);          //helps with the dancing ellipse if the text is too long
      ingredientView.setVisibility(View.VISIBLE);
    }
    
    
    
    
    return v;
  }
}
