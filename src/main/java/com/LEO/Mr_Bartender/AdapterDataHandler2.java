/*
 * Runs on the loader thread's looper and turns the data service's top-drinks ranking into list
 * rows for the fragment's UI thread. On MSG_LOAD_ALL_VALUES it reads getRanking(0) and builds one
 * DrinkItem3 per ranked drink, holding its name, likes and an image file name. It then sends the
 * whole list to the fragment's uiHandler as MSG_UPDATE_ALL. The service is reached through
 * loader.fragment.dataService, so the service must already be bound when a message arrives.
 */
package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

class AdapterDataHandler2 implements Handler.Callback {

        final AdapterDataThread3 loader;

        AdapterDataHandler2(AdapterDataThread3 loader_) {
            loader = loader_;
        }

        @Override
        public boolean handleMessage(Message msg)
        {
            ArrayList<RankedDrink> ranking = null;
            AdapterMessage message = null;
            // fromCode returns null for a code that has no enum constant. Returning true marks the
            // message as handled, so the Handler does no further processing.
            if((message = AdapterMessage.fromCode(msg.what)) == null)
            {
                Log.w("CreateAdapterDataThread", "Enum translation failed. Received Unknown Message");
                return true;
            }

            switch(message)
            {
                case MSG_LOAD_ALL_VALUES:
                    ranking = loader.fragment.dataService.topDrinksRanking.getRanking(0);
                    // A null ranking posts nothing, so the list keeps the rows it already shows.
                    if( ranking == null )
                    {
                        Log.e("CreateAdapterDataThread", "Ranking data is null. Return");
                        return true;
                    }

                    // Copy over
                    DrinkItem3 suggestedDrink;
                    // A fresh list is built on every load and becomes the message object. This
                    // thread does not touch it after sending.
                    ArrayList<DrinkItem3> adapterValues = new ArrayList<DrinkItem3>();
                    for( int i = 0; i < ranking.size(); i++)
                    {
                        suggestedDrink = new DrinkItem3(loader.fragment);
                        // Simply copy in names and images
                        suggestedDrink.name = ranking.get(i).name;
                        suggestedDrink.likes = ranking.get(i).likes;
                        // For example, a base name "x" gives "x_42.jpg". A null from imageNameOf
                        // selects the question-mark asset instead.
                        String imageBase = loader.fragment.dataService.drinkCatalog.imageNameOf(ranking.get(i).name);
                        // Default to the blue question mark.
                        suggestedDrink.imageName = ((imageBase == null) ? "blue-question-mark.png" : (imageBase + "_42.jpg"));
                        adapterValues.add(suggestedDrink);
                    }
                    // Put them on the UI thread
                    loader.fragment.uiHandler.sendMessage(
                            loader.fragment.uiHandler.obtainMessage(UiMessage.MSG_UPDATE_ALL.getCode(), adapterValues)
                    );
                    break;
                default:
                    Log.w("CreateAdapterDataThread", "Received Unknown Message");
                    break;
            }
            return true;
        }
    }
