package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

//Class used as the handler of Message objects received from the data service
class SearchMessageHandler implements Handler.Callback {
  //Reference to the fragment
  final SearchTabFragment fragment;

  SearchMessageHandler(SearchTabFragment parentFrag) {
    fragment = parentFrag;
  }

  /**
   * Even codes 0, 2 and 4 mean an empty result and clear the matching adapter. Odd codes 1, 3 and
   * 5 carry an ArrayList of DrinkItem and install a new adapter. Always returns true, even when
   * the message is dropped.
   */
  @Override
  public boolean handleMessage (Message msg) {
    ListView drinkListView;
    
    // The search is over. Its thread field is cleared here too, on the main thread: the thread
    // clears it when it ends, which can come before the key press that started it has stored it.
    if(msg.what <= 1) {
      fragment.drinkNameThread = null;
    } else if(msg.what <= 3) {
      fragment.ingredientNameThread = null;
    } else {
      fragment.ingredientChoiceThread = null;
    }
    
    //messages 0, 2 and 4 report an empty result and carry no object
    if(msg.what != 0 && msg.what != 2 && msg.what != 4 && msg.obj == null ) {
      Log.e("Mr_Bartender_Search","Fragment received null object in message");
    }
    else if(fragment.getActivity() == null) {
      Log.e("Mr_Bartender_Search","Fragment unable to process message " + msg.what + " because activity for the given fragment is null");
    }
    else {
      switch(msg.what) {
        //Handle drink list by name
        case 0:
          if(fragment.isVisible()) {
            //only display the toast if needed
            Toast.makeText(fragment.getActivity().getApplicationContext(), "No Drinks Found", Toast.LENGTH_SHORT).show();
            //reset the drink browse view to empty
            drinkListView = (ListView) fragment.getView().findViewById(R.id.DrinkByNameList);
            drinkListView.setAdapter(null);
          }
          // Cleared even when isVisible() is false, so the list stays empty the next time it is shown.
          fragment.drinkNameAdapter = null;
          break;
        case 1:
          // Stored before the isVisible() check, so the result is kept even when the list cannot be
          // updated now.
          fragment.drinkNameAdapter = new SearchDrinksAdapter(fragment, fragment.getActivity(), R.layout.custom_search_drinks_list, (ArrayList<DrinkItem>) msg.obj);
          if(fragment.isVisible()) {
            drinkListView = (ListView) fragment.getView().findViewById(R.id.DrinkByNameList);
            drinkListView.setAdapter(fragment.drinkNameAdapter);
            if(fragment.drinkNameListState != null) {
              // The saved list state is restored only after the adapter is set, so there are rows
              // to position.
              drinkListView.onRestoreInstanceState(fragment.drinkNameListState);
            }
          }
          break;
          
        //Handle drink list by ing name
        case 2:
          if(fragment.isVisible()) {
            //only display the toast if needed
            Toast.makeText(fragment.getActivity().getApplicationContext(), "No Drinks Found", Toast.LENGTH_SHORT).show();
            //reset the drink browse view to empty
            drinkListView = (ListView) fragment.getView().findViewById(R.id.DrinkByIngNameList);
            drinkListView.setAdapter(null);
            // The help text shows only while this list has no results. Case 3 hides it again.
            fragment.getView().findViewById(R.id.DrinkChoiceHelpTextView).setVisibility(View.VISIBLE);
          }
          fragment.ingredientNameAdapter = null;
          break;
        case 3:
          fragment.ingredientNameAdapter = new SearchDrinksAdapter(fragment, fragment.getActivity(), R.layout.custom_browse_drinks_letter, (ArrayList<DrinkItem>) msg.obj);
          if(fragment.isVisible()) {
            drinkListView = (ListView) fragment.getView().findViewById(R.id.DrinkByIngNameList);
            drinkListView.setAdapter(fragment.ingredientNameAdapter);
            fragment.getView().findViewById(R.id.DrinkChoiceHelpTextView).setVisibility(View.GONE);
            if(fragment.ingredientNameListState != null) {
              drinkListView.onRestoreInstanceState(fragment.ingredientNameListState);
            }
          }
          break;
          
        //Handle drink list by ing choice
        case 4:
          if(fragment.isVisible()) {
            //only display the toast if needed
            Toast.makeText(fragment.getActivity().getApplicationContext(), "No Drinks Found", Toast.LENGTH_SHORT).show();
            //reset the drink browse view to empty
            drinkListView = (ListView) fragment.getView().findViewById(R.id.DrinkByIngChoiceList);
            drinkListView.setAdapter(null);
          }
          fragment.ingredientChoiceAdapter = null;
          break;
        case 5:
          fragment.ingredientChoiceAdapter = new SearchDrinksAdapter(fragment, fragment.getActivity(), R.layout.custom_browse_drinks_letter, (ArrayList<DrinkItem>) msg.obj);
          if(fragment.isVisible()) {
            drinkListView = (ListView) fragment.getView().findViewById(R.id.DrinkByIngChoiceList);
            drinkListView.setAdapter(fragment.ingredientChoiceAdapter);
            if(fragment.ingredientChoiceListState != null) {
              drinkListView.onRestoreInstanceState(fragment.ingredientChoiceListState);
            }
          }
          break;
        default:
          // Unknown codes are logged, and still count as handled.
          Log.i("Mr_Bartender_Search", "Received Unknown Message");
      }//switch
    }//else
    
    return true;
  }//handleMessage
}
