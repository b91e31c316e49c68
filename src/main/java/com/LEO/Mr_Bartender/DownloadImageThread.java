package com.LEO.Mr_Bartender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;

// Downloads a drink image on its own thread, falling back to a cached copy or a bundled asset.
class DownloadImageThread implements Runnable {
    Thread thread;	
	private String imageName;
	final DrinkDisplayFragment fragment;
	/** Taken when the thread is made, as the page may be left while the thread works. */
	private final Context context;
	private String logTag;
	/**
	 * Kept here, not in fragment.drink, which the UI thread replaces while this thread runs; the
	 * picture reaches the drink through the handler's message.
	 */
	private Bitmap image = null;
	
	/**
	 * A null name is replaced so the concatenated paths never end in "null.jpg".
	 */
	DownloadImageThread(DrinkDisplayFragment fragment, String name){
		this.fragment =  fragment;
		context = fragment.getActivity().getApplicationContext();
		logTag = "DownloadImageThread";
    
		if (name != null) {
			imageName = name;
		}
		else {
			imageName = "" ;
		}
		
		// The thread starts only after every field is assigned, so run() sees them.
		thread = new Thread(this, "DownloadImageThread");
		thread.start();
	}

    /** Saves a scaled, watermarked copy of the drink image to external storage. */
    private boolean cacheImage() {
        String dataStoreFolder, fileName;
        float ratio;
        float actualWidth, actualHeight;
        Bitmap scaledBitmap, template;
        Canvas c;
        Paint textPaint, bitmapPaint;
        
        // Returns false when storage is not writable, a fresh copy exists, or the write fails.
        // Returns true only after writing.
        if (!fragment.isExternalStorageWritable()) {
            return false;
        }
        
        dataStoreFolder = Environment.getExternalStorageDirectory().getPath() + "/com.LEO.Mr_Bartender/StoredImages";
        File dataStore = new File(dataStoreFolder);
        
        if (!dataStore.exists()){
            // mkdirs also creates the parent folder.
            dataStore.mkdirs();
            Log.i(logTag, "Created com.LEO.Mr_Bartender folder on SD card.");
        }
            
        fileName = imageName + ".jpg";        
        File outputFile = new File(dataStoreFolder + "/" + fileName);
    
        // A copy younger than 30 days is kept. Only older copies are rewritten.
        if (outputFile.exists()) {
            long lastUpdateTime = outputFile.lastModified();
            Date lastModified = new Date(lastUpdateTime);
            Date todayDate = new Date();
            Calendar cutoff= Calendar.getInstance();
            cutoff.setTime(todayDate);  
            cutoff.add(Calendar.DAY_OF_MONTH, -30);   //reduce date by 30 days
        
            if (lastModified.before(cutoff.getTime())) { //if date value is less than CURRENT_DATE-30
                Log.i(logTag, "Cached Image File is old. Replace");
            }
            else 
            {
                return false;
            }
    	}
    
    
    	// For scale, we need to know if we image needs to be scaled by the height or the width. 
    	actualHeight = (float) image.getHeight();
    	actualWidth = (float) image.getWidth();
    	// The longer side becomes 150 px. For example, 300x600 gives ratio 0.5 and 75x150, and
    	// 600x300 gives 150x75. A square goes to the else branch as 150x150.
    	ratio = actualWidth/actualHeight;
    
    	// rather than maintaining the original recipe size, which can be anything, I standardize the image.
    	if (actualHeight > actualWidth)
    	{
    		scaledBitmap = Bitmap.createScaledBitmap(image, (int)(150*ratio), 150, false);
    	}
    	else
    	{
    		scaledBitmap = Bitmap.createScaledBitmap(image, 150, (int)(150/ratio), false);
    	}

        template = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    
        // This is the Canvas object that we will draw the scaled bitmap image and watermark on.
        c = new Canvas(template);
        c.drawColor(Color.BLACK);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(100);
        textPaint.setTextSize(15);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setAntiAlias(true);
    
        bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
    
        // Start by drawing in the bitmap on the canvas.
        c.drawBitmap(scaledBitmap, 0, 0 , bitmapPaint);
         
		//draw the Mr. Bartender string.
        c.drawText("Mr. Bartender", c.getWidth()/2, (int) ((c.getHeight()/2) - (textPaint.descent() + textPaint.ascent())/2) , textPaint);
        
        // The logo box is 67x25, inset 5 px from the bottom-right corner. For 150x75 that is
        // (78,45)-(145,70).
        int rightEdge = scaledBitmap.getWidth() - 5;
        int bottomEdge = scaledBitmap.getHeight() - 5;
    	Rect rect = new Rect(rightEdge-67, bottomEdge-25, rightEdge, bottomEdge);
    
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.leo_logo_48);
        // The text paint is reused, so this alpha also fades the logo.
        textPaint.setAlpha(150);
        c.drawBitmap(bitmap, null, rect, textPaint);
        
        int maxFilesize = 5000;
        ByteArrayOutputStream scaledImage = new ByteArrayOutputStream();
        int quality = 100;
        
        // Lower the JPEG quality until the image fits the size limit.
        do {
            quality -=10;
            // Each pass starts with a fresh stream, so the size checked is only the latest
            // encoding.
            if (scaledImage.size() != 0){
                try {
                    scaledImage.flush();
                    scaledImage.close();
                }
                catch (IOException e) {  
                    Log.e(logTag, e.toString()); 
                }
                scaledImage = new ByteArrayOutputStream();
            }
            template.compress(Bitmap.CompressFormat.JPEG, quality, scaledImage);
        } while( scaledImage.size() > maxFilesize);
        

		// This writes to the same path as outputFile and overwrites any older copy.
		try (FileOutputStream fOut = new FileOutputStream(dataStoreFolder + "/" + fileName)) {
			scaledImage.writeTo(fOut);
			scaledImage.flush();
			scaledImage.close();
		}
		 catch (FileNotFoundException e) {
	    	Log.e(logTag, "Unable to save image." + e.toString());
	        return false;
	    }
	    catch (IOException e) {
		    Log.e(logTag, "Unable to save image." + e.toString());
		    return false;
	    }
		return true;
    }

	@Override
	public void run() {
		int count = 0;
		boolean done = false;
		boolean success = false;
		boolean shouldCacheImage;

		// Only a decoded image or a fallback sets done and ends the loop. A null decode
		// repeats the download.
		do {
			try {
				// This may generate an exception. If it does, goto catch.
				URL url = new URL(WebDataCalls.serverUrl("http://www.drinkimages.example/apps/ios/bartender/res/drinks-v1/" + 
								  imageName + ".jpg"));

	           	URLConnection ucon = url.openConnection();
	            ucon.setConnectTimeout(5000);
	            BufferedInputStream bis = new BufferedInputStream(ucon.getInputStream(), 10000);

				// Decode the downloaded image into this thread's own image field.
	        	InputStream skipFullyInputStream = new SkipFullyInputStream(bis);
	        	image = BitmapFactory.decodeStream(skipFullyInputStream);	 
				bis.close();
	        	
	        	if (null != image)
	        	{
	        		done = true;
	        	}

				// On the 21st pass this throws even if that decode worked, so the fallback below
				// replaces the image.
				if (count >= 20) {
					Log.e(logTag, "Decode Stream issue");
					throw new Exception ("Unable to download Image");
				}
				count++;
				// success stays true only when the loop ends on the network path.
				success = true;
			}
			catch(Exception e) {            
				FileInputStream fs;
				boolean cachedImageLoaded = false;
				
				// The cached copy is tried first, and the bundled asset is tried only if that
				// fails.
				if (fragment.isExternalStorageWritable())
			    {			
					String compressedImageName = imageName + ".jpg";
				    String folder = Environment.getExternalStorageDirectory().getPath() + "/com.LEO.Mr_Bartender/StoredImages";
				    File file = new File(folder + "/" + compressedImageName);
				    
				    if (file.exists())
				    {
						try {					
							fs = new FileInputStream(folder + "/" + compressedImageName);
	            			image = BitmapFactory.decodeStream(fs);	
	            			fs.close();
	            			
	            			if (image == null)
	            			{
	            				Log.w(logTag, compressedImageName + " not decoded correctly.");
	            			}
	            			else
	            			{
	            				Log.i(logTag, "Using cached image for " + compressedImageName);
	            				cachedImageLoaded = true;
	            			}
	            		}
						catch(IOException f) {
								// Error loading file. Fall back.
							Log.e(logTag, "Unable to load compressed bitmap from device." 
									+ f.toString());
				 		} 
	            	}
			    }
			    if (!cachedImageLoaded)
			    {
            		int attempts = 0;
            		InputStream is;
			    	Log.e(logTag, "Network Exception Caught - use Network issue image.");
			    	// The share listeners tell this placeholder from a drink picture by its name.
			    	fragment.drink.imageUrl = "Network_Needed.png";
				
				
            		// Up to 21 decode attempts. An IOException stops at once and leaves the image
            		// null.
            		do {
            			attempts++;
						try {
							is = context.getAssets().open("Network_Needed.png");
	            			image = BitmapFactory.decodeStream(is);	
	            			is.close();
	            					
	            			if (image == null)
	            			{
	            				Log.w(logTag, new StringBuilder().append("Network_Needed.png").append(" not decoded correctly. Try again. Failed Attempts = #").append(attempts).toString());
	            			}
	            		}
            			catch(IOException i) {
							Log.e(logTag, "Unable to Load Picture: Network_Needed.png " + i.getMessage());
							break;
            			}
            		}while (image == null && attempts <= 20);
            	}
            	// Any fallback ends the outer loop with success false, so even a cached image is
            	// sent as an error.
            	done = true;
            	success = false;
            }
		}while (!done);

        // Caching is opt-in, defaults to off, and runs only after a real download has been handed
        // to the handler.
        if (success){
			Message msg = fragment.handler.obtainMessage(DisplayMessage.MSG_SHOW_DRINK_IMAGE.getCode(), image);	
       		
			Bundle extras = new Bundle();
			extras.putBoolean("LaunchCamera", false);
			msg.setData(extras);
			
			fragment.handler.sendMessage(msg);
			
			shouldCacheImage = context.getSharedPreferences("Mr_Bartender_Cache_Images", Context.MODE_PRIVATE)
	                .getBoolean("Mr_Bartender_Cache_Images", false);
	    	if (shouldCacheImage){
	        	cacheImage();
	    	}
	    }
	    else 
	    {
	    	// Both fallbacks can fail, and then the error message carries a null image.
	    	if (image == null) {
	    	    Log.e(logTag, "image for error is null");
			}
	        fragment.handler.sendMessage(
	        		fragment.handler.obtainMessage(DisplayMessage.MSG_COMMUNICATION_ERROR_IMAGE.getCode(), 
	                										image));
	    }
	}
}
