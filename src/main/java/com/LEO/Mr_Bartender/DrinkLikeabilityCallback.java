/*
 * Handles a like or dislike change for one drink on a Handler: turns the LikeUpdate in the message
 * into one of five change kinds, sends it through the owner's jsonFetcher, and reads the like and
 * dislike counts back into owner.drink. On success it records the choice through the fragment's
 * dataService and posts the new counts to the fragment's handler; on failure it posts a
 * communication error instead. The counts in owner.drink are shared with the owning loader.
 */
package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.LEO.ui.ActionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DrinkLikeabilityCallback implements Handler.Callback {
    final DrinkLayoutInfoLoader owner;
    
    DrinkLikeabilityCallback(DrinkLayoutInfoLoader loader) {
        owner = loader;
    }
	
	
	@Override
	public boolean handleMessage(Message msg) {
		Log.i("CreateDrinkLayoutInfoThread", 
				"CreateDrinkLayoutInfoThreadCallback  received message = " + msg.what);
		
		// When getActivity() returns null the message is only logged and dropped, and it still counts as
		// handled.
		if (null == owner.fragment.getActivity())
		{
			Log.e("CreateDrinkLayoutInfoThread",
					"Fragment unable to process message " + msg.what + 
					" because activity for the given fragment is null");
		}
		else 
		{
			// fromCode returns null for any code that no MessageType2 carries, so for example any
			// msg.what other than 0 lands in the branch below.
			MessageType2 msgType = MessageType2.fromCode(msg.what);

			// An unknown type is logged, but when the fragment has no view the message is dropped
			// without any log.
			if (null == msgType) {
				Log.i("CreateDrinkLayoutInfoThread", "Enum translation failed. Received Unknown Message");
			}
			else if (null != owner.fragment.getView())
			{
				switch(msgType)
				{
					case MSG_UPLOAD_LIKEABILITY_DATA:
	                    boolean success = false;
	                    LikeChangeType action;
	
	                    // msg.obj must be a LikeUpdate, since its states are read outside the try
	                    // below.
	                    LikeUpdate likeUpdate = (LikeUpdate)msg.obj;	                    
	                    
	                    // A new LIKE gives LIKE_ONLY from NONE and LIKE_DISLIKE from any other old
	                    // state, and a new NONE always gives LIKE_SUBTRACT. Any other new state
	                    // gives DISLIKE_ONLY from NONE and DISLIKE_LIKE otherwise.
	                    if (likeUpdate.newState == LikeState.LIKE )
	                    {
	                    	if (likeUpdate.oldState == LikeState.NONE)
	                    		action = LikeChangeType.LIKE_ONLY;
	                    	else
	                    		action = LikeChangeType.LIKE_DISLIKE;
	                    }
	                    else if (likeUpdate.newState == LikeState.NONE )
	                    {
	                    	action = LikeChangeType.LIKE_SUBTRACT;
	                    }
	                    else
	                    {
	                    	if (likeUpdate.oldState == LikeState.NONE)
	                    		action = LikeChangeType.DISLIKE_ONLY;
	                    	else
	                    		action = LikeChangeType.DISLIKE_LIKE;
	                    }

	                    try 
	                    {
		                    JSONObject jsonResult;
		                    String jsonResultString;
		                    
		                    // The second setLikeDislike argument is true for the like actions.
		                    // The third is true only for the two switching actions, and the fourth
		                    // only for LIKE_SUBTRACT.
		                    switch (action) {
		                        case LIKE_ONLY:
		                        	jsonResultString = owner.jsonFetcher.setLikeDislike(owner.drink.name, true, false, false);
		                       	   break;
		                        case LIKE_DISLIKE:
		                        	jsonResultString = owner.jsonFetcher.setLikeDislike(owner.drink.name, true, true, false);
		                        	break;
		                        case LIKE_SUBTRACT:
		                        	jsonResultString = owner.jsonFetcher.setLikeDislike(owner.drink.name, true, false, true);
		                        	
		                        	break;
		                        case DISLIKE_ONLY:
		                        	jsonResultString = owner.jsonFetcher.setLikeDislike(owner.drink.name, false, false, false);
		                        	break;
		                        case DISLIKE_LIKE:
		                        	jsonResultString = owner.jsonFetcher.setLikeDislike(owner.drink.name, false, true, false);
		                        	break;
		                        // "????" is not valid JSON, so the JSONArray constructor throws,
		                        // the JSONException catch runs, and success stays false.
		                        default:
		                        	Log.e("CreateDrinkLayoutInfoThread", "Action has bad value. JSON exception will be triggered.");
		                        	jsonResultString = "????";
		                    }
	        			
	                    	// The reply must be a JSON array of objects. Each non-empty object
	                    	// with number_of_likes overwrites the counts, so the last such object
	                    	// wins. An empty array leaves success false.
	                    	JSONArray jsonResultArray = new JSONArray(jsonResultString);
	        		
	        		
		            		for (int i = 0; i < jsonResultArray.length(); i++) {
		            			jsonResult = jsonResultArray.getJSONObject(i);

		            			if (jsonResult.length() > 0) {
		            				if (jsonResult.has("number_of_likes")) {
		            					owner.drink.likes = jsonResult.getInt("number_of_likes");
			                        	// likes is already overwritten when this read throws
			                        	// on a missing key.
			                        	owner.drink.dislikes = jsonResult.getInt("number_of_dislikes");
			                        	success = true;
					}
					else {
						// getString throws a JSONException when errorMsg is also missing, which
						// ends the loop through the catch below.
						Log.e("CreateDrinkLayoutInfoThread", 
								"Script failed. Error Msg = " + 
								jsonResult.getString("errorMsg"));
					}
				}
				else {
					// An empty object makes the counts change locally instead. For example,
					// LIKE_DISLIKE with 4 likes and 2 dislikes gives 5 and 1. The last else covers
					// DISLIKE_LIKE, and success is set even though the server gave no counts.
					Log.e("CreateDrinkLayoutInfoThread", "Script failed to select. Make up numbers");
					
					if (action == LikeChangeType.LIKE_ONLY) 
					{
						owner.drink.likes++;
					}
					else if (action == LikeChangeType.LIKE_SUBTRACT)
					{
						owner.drink.likes--;
					}
					else if (action == LikeChangeType.LIKE_DISLIKE)
					{
						owner.drink.likes++;
						owner.drink.dislikes--;
					}
					else if (action == LikeChangeType.DISLIKE_ONLY)
					{
						owner.drink.dislikes++;
					}
					else
					{
						owner.drink.dislikes++;
						owner.drink.likes--;
					}
		        	success = true;
		        }
		    }
	    } 
	    catch (ActionException e) 
	    {
	        Log.e("CreateDrinkLayoutInfoThread", "HTTP Connection Issue, Unable to set drink likeability");
	    }
	    catch (JSONException ex) 
	    {
	        Log.e("CreateDrinkLayoutInfoThread", "JSON parsing error, unable to set drink likeability.");
	    }
	    catch (Exception ex) 
	    {
	        Log.e("CreateDrinkLayoutInfoThread", "General Exception Caught. Unable to set drink likeability.");
	    }

		
                    // success is true only after the counts came from the server or were changed
                    // locally. The second setLikeability argument is true for the three like
                    // actions, and the third is true only for LIKE_SUBTRACT.
                    if (success) 
                    {
                        switch(action) {
                            case LIKE_ONLY:
                            case LIKE_DISLIKE:
			    	owner.fragment.dataService.setLikeability(owner.drink.name, true, false);
                            	break;
                            case LIKE_SUBTRACT:
			    	owner.fragment.dataService.setLikeability(owner.drink.name, true, true);
                            	break;
                            case DISLIKE_ONLY:
                            case DISLIKE_LIKE:
			    	owner.fragment.dataService.setLikeability(owner.drink.name, false, false);
                            	break;
	                    default:
	                    	Log.e("CreateDrinkLayoutInfoThread", "Unable to update database likeability. Unknown action.");
	                    	break;
                        }
                            
        			// The counts travel as the message's two int arguments, likes first and
        			// dislikes second.
        			owner.fragment.handler.sendMessage(
        					owner.fragment.handler.obtainMessage(DisplayMessage.MSG_SHOW_LIKEABILITY_DATA.getCode(), 
        														owner.drink.likes, 
        														owner.drink.dislikes));
        		}
        		else 
        		{
        			// The error message carries no counts, so the receiver keeps whatever it
        			// showed before.
        			owner.fragment.handler.sendMessage(
        					owner.fragment.handler.obtainMessage(DisplayMessage.MSG_COMMUNICATION_ERROR_LIKEABILITY.getCode()));
                    }
                    break;
                default:
                	Log.i("CreateDrinkLayoutInfoThread", "Received Unknown Message");
                	break;
				}
			}
		}
		// Returning true for every message, including dropped or unknown ones, keeps the Handler
		// from running its own handleMessage.
		return true;
	}
}
