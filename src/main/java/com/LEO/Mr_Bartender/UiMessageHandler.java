package com.LEO.Mr_Bartender;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Runs on the main thread and applies row lists from the loader thread to the adapter and the list
 * view.
 */
class UiMessageHandler implements Handler.Callback {
        final TopDrinksFragment fragment;

        UiMessageHandler(TopDrinksFragment _fragment) {
            fragment = _fragment;
        }

        @Override
        public boolean handleMessage(Message msg)
        {   // Process Msg here
            // Right now there is only one message for the update of the entire GUI
            UiMessage message = null;

            // Checked before the code lookup, so any message without a list is dropped.
            if( msg.obj == null ){
                Log.e("Mr_Bartender_Top_Drinks", "Fragment received null object in message");
                return true;
            }
            // While getActivity() is null the update is dropped, and its rows are not stored anywhere.
            if( fragment.getActivity() == null ){
                Log.e("Mr_Bartender_Top_Drinks", "Fragment unable to process message " + msg.what + " because activity for the given fragment is null");
                return true;
            }

            if((message = UiMessage.fromCode(msg.what)) == null)
            {
                Log.i("Mr_Bartender_Top_Drinks", "Enum translation failed. Received Unknown Message");
                return true;
            }
            // Preform the UI Update
            ListView rankingList;
            switch(message)
            {
                case MSG_UPDATE_ALL:
                    ArrayList drinkItems = (ArrayList)msg.obj;
                    fragment.dataLoader.loadState.onLoadingChanged(false);
                    // The first list becomes the adapter's backing list; later lists are copied
                    // into it.
                    if( fragment.adapter == null )
                    {
                        // Create the adapter the first time
                        fragment.adapter = new DrinkListAdapter(
                                fragment,
                                fragment.getActivity(),
                                R.layout.custom_top_drink_list,
                                drinkItems
                        );
                    } else {   // If we have an adapter - just clear and add in the all
                        fragment.adapter.replaceItems(drinkItems);
                    }

                    // Otherwise only the adapter is updated, and onCreateView attaches it when the
                    // view is created.
                    if( fragment.isVisible() )
                    {   // Grab the list from the base view
                        // The footer goes in before setAdapter, which older Android versions
                        // require. It is added only once, and removed through the id set below
                        // once the service reports everything loaded.
                        rankingList = (ListView)fragment.getView().findViewById(R.id.TopRankingList);
                        // Add the Footer Progress bar
                        if( rankingList.getFooterViewsCount() < 1 )
                        {   // Create the footer for the first time with the inflater
                            LayoutInflater inflater = (LayoutInflater)fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View footer = inflater.inflate(R.layout.custom_footer, null, true);
                            // Giving the footer its layout id is what lets it be found again for
                            // removal.
                            footer.setId(R.layout.custom_footer);
                            rankingList.addFooterView(footer);
                        }

                        // Set the adapter the first time on this view
                        if( rankingList.getAdapter() == null )
                            rankingList.setAdapter(fragment.adapter);
                        // Restore the list view if necessary
                        if(fragment.listState != null)
                            rankingList.onRestoreInstanceState(fragment.listState);

                        // Remove the progress bar
                        fragment.getView().findViewById(R.id.ProgressBar).setVisibility(View.GONE);
                        // Remove the footer when everything is loaded
                        if( fragment.dataService.topDrinksRanking.isComplete() )
                            rankingList.removeFooterView( rankingList.findViewById(R.layout.custom_footer) );
                    }
                    break;
                default:
                    Log.i("Mr_Bartender_Top_Drinks", "Received Unknown Message");
                    break;
            }
            return true;
        }


    }
