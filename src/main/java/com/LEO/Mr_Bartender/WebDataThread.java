/*
 * Runs network work on its own background thread. The constructor starts the thread. Its run
 * method deletes upload files over an hour old, sets up a looper and a handler driven by
 * WebDataCallback, queues a top-drinks download and then handles messages. An upload sends the
 * drink data and then its image, reports progress through notifications and broadcasts, and saves
 * failed non-duplicate drinks to disk. Downloaded images are stored in the app's files directory,
 * and top-drink rankings are fetched as JSON into the service's shared DrinkRanking.
 */
package com.LEO.Mr_Bartender;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.LEO.ui.ActionException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WebDataThread implements Runnable
{
	/**
	 * Assigned on the worker thread inside run, so it stays null from construction until that
	 * thread has prepared its looper.
	 */
	public Handler handler = null;
	private final String imageDir = "images";
	private final String threadName = "WebDataThread";
	private final String uploadDir = "DataToUpload";	
	Thread thread; 
	private WebDataCalls client = null;
	final DataService service;	
	
	WebDataThread(DataService service)
	{
		client = new WebDataCalls();
		// Must be set before the thread starts below, since run uses service straight away.
		this.service = service;
		thread = new Thread(this, threadName); 
		thread.start();
	}
	
	private void deleteOldUploadFiles()
	{
		String path = service.getFilesDir().getAbsolutePath() + "/" + uploadDir;
	   	File folder = new File(path);
	   	// listFiles gives null when the folder does not exist yet, and then there is nothing to
	   	// delete.
	   	File[] fileList = folder.listFiles();
	   	if (fileList != null)
	   	{
	   		Log.d(threadName, "Number of files to check for deletion: " + fileList.length);
	   		for (int i= 0; i < fileList.length ; ++i)
	   		{
	   			long lastMod = fileList[i].lastModified();
	   			long now = new Date().getTime();
	   			Log.d(threadName, "Time Difference of file = " + (now - lastMod));
		   		// 1000*60*60 is 3,600,000 ms: a file saved 90 minutes ago is deleted, while one
		   		// saved 30 minutes ago stays until a later start.
		   		if (now - lastMod > 1000*60*60)//Over 1 hour old
		   		{
		   			Log.i(threadName, "Delete upload file: " + fileList[i].toString() + ". Over 1 hour old.");
		   			fileList[i].delete();
		   		}
	   		}
	   	}	
	}
	/**
	 * An empty serverId (no instructions: a picture for an existing drink) means the drink is
	 * updated on the server; otherwise it is created. The
	 * image is uploaded only after the data upload succeeds.
	 */
	void uploadDrink(Drink drink)
	{
		boolean updateDrink = false;
		// The same stamp goes into the start, success and failure intents, so receivers can match
		// them to one upload.
		long stamp = new Date().getTime();
		if (drink.serverId.equalsIgnoreCase(""))
		{
			updateDrink =true;
		}
		Intent broadcastIntent = new Intent("com.LEO.Mr_Bartender.SERVICE_DRINK_UPLOADED");
		broadcastIntent.putExtra("com.LEO.Mr_Bartender.Update Drink Name", drink.name);
		broadcastIntent.putExtra("com.LEO.Mr_Bartender.TIME_STAMP", stamp);
		service.showNotification(UploadStatus.UPLOADING, broadcastIntent);
		service.handler.post(new UploadToast(service,drink.name));
		boolean success = !updateDrink?client.uploadNewDrink(drink): client.uploadDrinkUpdate(drink); 
		
		Log.d(threadName,"Upload Drink Information to MYSQL = " + success);
		if (success)
		{
			success = client.uploadImage(drink.imageBytes, drink.imageUrl);
		}
		Log.d(threadName,"Upload Drink Image to Server = " + success);
		// Success here means both steps passed; a data upload that succeeds followed by a failed
		// image upload is treated as a failed upload.
		if (success)
		{
			// Removes any copy saved by an earlier failed attempt; the file is named only by the
			// drink name, so drinks with the same name share one file.
			String path = service.getFilesDir().getAbsolutePath() + "/" + uploadDir + "/" + drink.name + ".ser";
			Log.d(threadName,"Remove File From Path: " + path);
			//Delete saved file from drink.
			File file = new File(path);
			file.delete();
			
			broadcastIntent = new Intent("com.LEO.Mr_Bartender.SERVICE_DRINK_UPLOADED");
			broadcastIntent.putExtra("com.LEO.Mr_Bartender.Update Drink Name", drink.name);
			broadcastIntent.putExtra("com.LEO.Mr_Bartender.TIME_STAMP", stamp);
			
			service.showNotification(UploadStatus.COMPLETED, broadcastIntent);
			service.sendBroadcast(broadcastIntent);
		}
		else
		{
			String errorMsg = client.getErrorMessage();
			Log.d(threadName,"errorMsg = " + errorMsg);
			boolean isDuplicate = errorMsg.contains("Duplicate");
			Log.d(threadName, "extra = " + isDuplicate);
			// Duplicate errors write no retry file but are still broadcast, with the flag set so
			// receivers can tell them apart.
			if (!isDuplicate)
			{
			//save Drink data to continue upload later.
			String dir = service.getFilesDir().getAbsolutePath();
			File uploadFolder = new File(dir + "/" +uploadDir);
			if (!uploadFolder.exists())
			{
				uploadFolder.mkdir();
			}
			
			    try
			        {
			        	// Files written here are deleted by deleteOldUploadFiles at a later thread
			        	// start once they are over an hour old.
			        	String fileName = drink.name + ".ser";
			        	String filePath = uploadFolder.getAbsolutePath() + "/" +fileName;
			        	Log.d(threadName, "Save File: " + filePath);
			            FileOutputStream fileOut = new FileOutputStream(filePath);
			            ObjectOutputStream out = new ObjectOutputStream(fileOut);
			            // The transient Bitmap is not written; imageBytes carries the picture in
			            // the saved file.
			            out.writeObject(drink);
						out.flush();
						out.close();

			        }
			        catch (FileNotFoundException fnfex)
			        {
			        	Log.e(threadName,"File Not Found During Save - " + fnfex.toString());
			        }
			        catch(IOException ioe)
			        {
	           	    	Log.e(threadName,"Exception during save - " + ioe.toString());				        
	            	}
			}
		    broadcastIntent = new Intent("com.LEO.Mr_Bartender.SERVICE_DRINK_UPLOAD_FAILED");
		    broadcastIntent.putExtra("com.LEO.Mr_Bartender.Update Drink Name", drink.name);
		    broadcastIntent.putExtra("com.LEO.Mr_Bartender.Duplicate Entry", isDuplicate);
			broadcastIntent.putExtra("com.LEO.Mr_Bartender.TIME_STAMP", stamp);
		    
		    service.showNotification(UploadStatus.UPLOAD_FAILED, broadcastIntent);		
		    service.sendBroadcast(broadcastIntent);

		}						
	}

	void downloadDrinkImage(String imageName)
	{
		Log.d(threadName,"Attempt to download Drink Image " + imageName);
		boolean saveImageSuccessful = false;
		
		Bitmap photo = client.downloadThumbImage(imageName);
		// A null download saves nothing and is reported nowhere else.
		if (photo != null)
		{
		  Log.d(threadName,"Image Downloaded Successfully, now Save to device");
		  //save image to phone
		  String dir = service.getFilesDir().getAbsolutePath();
		  File internalFolder = new File(dir + "/"+ imageDir + "/");
		  if (!internalFolder.exists())
		  {
		  			internalFolder.mkdir();
		  }
		  try
		  {
			  File imageFile = new File(internalFolder, imageName);
			  FileOutputStream fos = new FileOutputStream(imageFile);
			  // Written as JPEG at quality 100 under the given name, replacing any earlier file of
			  // that name.
			  photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			  fos.flush();
			  fos.close();
			  saveImageSuccessful =  true;
		  }
		  catch (FileNotFoundException fnfe)
		  {
			  Log.e(threadName, "Unable to save image." +fnfe.toString());
		  }
		  catch (IOException ioe)
		  {
			  Log.e(threadName, "Unable to save image." +ioe.toString());
		  }
		  if (saveImageSuccessful)
		  {
			  Log.d(threadName,"Imaged Saved to phone");
		  }
		}
	}
	private boolean loadTopDrinks(ArrayList rankings, int startPos, int numberToDownload)
	{
    	String jsonData;
    	boolean success = true;
    	try
    	{
    		jsonData = client.fetchLikeDislikeRanking(startPos, numberToDownload);
		   	// Each element must be an object with Drink_Name, number_of_likes and
		   	// number_of_dislikes. Entries are added to rankings as they are parsed, so a failure
		   	// partway leaves the earlier ones in the list.
		   	JSONArray drinkData = new JSONArray(jsonData);
		   	RankedDrink rank;
		   	JSONObject entry;

			for (int i = 0; i < drinkData.length(); ++i)
		   	{
				entry = drinkData.getJSONObject(i);
				rank = new RankedDrink(entry.getString("Drink_Name"),entry.getInt("number_of_likes"), entry.getInt("number_of_dislikes"));
				rankings.add(rank);
			}
    	}
    	catch (ActionException hcex)
    	{
			Log.e(threadName,"HTTP Connection Issue, unable to get Top Drink Data");
			success = false;
		}
    	catch (JSONException jsonex)
    	{
			Log.e(threadName,"JSON parsing error, unable to get Top Drink Data");
			success = false;
    	}
    	catch(Exception ex)
    	{
    		Log.e(threadName, "General Exception Caught. unable to get Top Drink Data");
    		success = false;
    	}
    	return success;
	}
	
	final void refreshTopDrinks()
	{
		ArrayList rankings = new ArrayList();
		int startPos = 0; //decide based on whether above refresh time or not.
		int maxNumber = 500; //Will not download more than 500.
		int numberToDownload = 50;
		boolean deleteOld = false;
		// First call: create the ranking and load 50 from position 0 as a full replace.
		if (service.topDrinksRanking == null)
		{
			Log.i(threadName,"Create top drink ranking Data First Time");
			service.topDrinksRanking = new DrinkRanking();
			deleteOld = true;
		}
		else
		{
			long now = new Date().getTime();
			// More than 30,000 ms since the last replace: reload from the top, asking for 50 more
			// than are held. For example, 100 held means 150 are requested from position 0 and the
			// list is replaced.
			if (now - service.topDrinksRanking.getLastUpdated() > 30*1000)
			{
				startPos = 0;
				numberToDownload = service.topDrinksRanking.size() + 50;
				deleteOld = true;
			}
			else
			{
				// Within 30 seconds: fetch the next 50 after those already held and append them.
				// For example, with 100 held, fetching starts at position 100.
				startPos = service.topDrinksRanking.size();
			}
		}
		
		// Only the append case can reach this, since the other cases start at 0; once 500 or more
		// are held, nothing more is requested.
		if (startPos >= maxNumber)
		{
			startPos = maxNumber;
			numberToDownload = 0;
		}
     	boolean success = loadTopDrinks(rankings, startPos, numberToDownload);
		
		// A failed refresh keeps the list it would have replaced; a failed append adds what was
		// parsed.
		if (deleteOld)
		{
			if (success)
				service.topDrinksRanking.replaceRanking(rankings);
		}
		else
		{
			service.topDrinksRanking.appendRanking(rankings);		
		}
		// Asking for 50 and getting 50 leaves the list incomplete, since more may follow. Getting
		// 30 marks it complete, and an empty result, including the capped request of 0, also marks
		// it complete.
		if ( rankings.size() >= numberToDownload && rankings.size() != 0)
		{
			service.topDrinksRanking.setComplete(false);
		}
		else
		{
			service.topDrinksRanking.setComplete(true);				
		}
		if (success)
		{
	     	Log.i(threadName,"Service Send Braodcast- SERVICE_UPDATE_TOP_DRINK");
        	service.sendBroadcast(new Intent("com.LEO.Mr_Bartender.SERVICE_UPDATE_TOP_DRINK"));
		}
		else
		{
	     	Log.w(threadName,"Service Send Braodcast- SERVICE_CONNECTION_ERROR");
        	service.sendBroadcast(new Intent("com.LEO.Mr_Bartender.SERVICE_CONNECTION_ERROR"));			
		}
	}

	@Override
	public void run() {
		try
		{
			deleteOldUploadFiles();
			// Must come before the Handler is built, since a Handler built without a looper
			// argument binds to the current thread's looper.
			Looper.prepare();
			
			handler = new Handler(new WebDataCallback(this)); 
			WorkMessage msg = new WorkMessage();
			msg.type = MessageType3.MSG_DOWNLOAD_TOP_DRINKS;
			// Queued before the loop starts, so this first top-drinks download is the first
			// message handled.
			handler.sendMessage(handler.obtainMessage(0, msg));
			
			Looper.loop();
		}
		catch (Throwable t)
		{
			// Anything thrown from setup or from the loop is logged and ends this thread.
			Log.e(threadName, "Looper For hread WebDataThread halted due to an error", t);
		}
	}
}
