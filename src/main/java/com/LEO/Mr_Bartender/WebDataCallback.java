/*
 * Runs on WebDataThread's looper and turns each WorkMessage into one call on that thread: an image
 * download, a drink upload or a top-drinks refresh.
 */
package com.LEO.Mr_Bartender;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WebDataCallback implements Handler.Callback
{
	final WebDataThread thread;
	
	WebDataCallback(WebDataThread thread)
	{
		this.thread = thread;
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		try
		{
			WorkMessage workMsg = (WorkMessage)msg.obj;
			if (workMsg.type == MessageType3.MSG_DOWNLOAD_DRINK_IMAGE)
			{
				// Adds the "_42.jpg" suffix, which also becomes the saved file name.
				thread.downloadDrinkImage(workMsg.imageName + "_42.jpg");
			}
			else if (workMsg.type == MessageType3.MSG_UPLOAD_DRINK_DATA)
			{
				thread.uploadDrink(workMsg.drink);
			}			
			else if (workMsg.type == MessageType3.MSG_DOWNLOAD_TOP_DRINKS)
			{
				thread.refreshTopDrinks();
			}			
			// Other message types match no branch and are still reported as handled.
			return true;
		}
		catch(Exception e)
		{
			Log.e("WebDataThread", "WebDataThreadCallback: " + e.toString());
			e.printStackTrace();
			// Any exception, including an obj that is not a WorkMessage, is logged; false lets the
			// Handler fall back to its own handleMessage.
			return false;
		}
	}	
}
