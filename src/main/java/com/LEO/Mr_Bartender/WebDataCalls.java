/*
 * Client for a drink server's PHP scripts. Most calls put their arguments in a script URL's query
 * string, pass that URL through serverUrl so a system property can redirect the host, and post it
 * with a new DefaultHttpClient. The fetch and like/dislike calls return the reply body as text and
 * throw ActionException when the connection or the read fails. The upload calls parse a JSON array
 * reply and return the result flag of its first object; on any failure they return false and leave
 * a message in errorMessage, which getErrorMessage hands back once and then clears.
 * downloadThumbImage reads a thumbnail bitmap over a plain URLConnection and retries while
 * decoding yields null.
 */
package com.LEO.Mr_Bartender;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.LEO.ui.ActionException;

/**
 * Keeps no connection between calls; the only state that changes is errorMessage, which the three
 * upload methods write and getErrorMessage reads.
 */
public final class WebDataCalls 
{
	private final String logTag = "WebDataCalls";
	/**
	 * Last failure text from uploadNewDrink, uploadImage or uploadDrinkUpdate; each of them resets
	 * it to "" on entry, and the fetch methods and downloadThumbImage never touch it.
	 */
	private String errorMessage = "";
	
	/**
	 * The one server-address setting: when the system property "bartender.server" holds a base URL
	 * (e.g. http://127.0.0.1:8080), it replaces the scheme and host of the given address, and the
	 * path is kept. Unset, the given address is used as it is.
	 */
	static String serverUrl(String url)
	{
		// The property is read on every call, so setting or clearing it at runtime affects the
		// next request.
		String server = System.getProperty("bartender.server");
		return server == null ? url : server + url.substring(url.indexOf('/', "http://".length()));
	}
	
	/*************************************************************************
     * public method returning the last error message and clearing it.
     * @returns String
     ***********************************************************************/
	public String getErrorMessage()
	{
		// The local copy is needed because the field is cleared before returning; a second call
		// returns "" until another upload fails.
		String errorMessage = this.errorMessage;
		this.errorMessage = "";
		
		return errorMessage;
	}
	
	/*************************************************************************
     * public Method to fetch current drink update information
     * @param int versionNumber
     * @returns String data
     ***********************************************************************/
	public String fetchDrinkUpdates(int versionNumber)
	{
		InputStream is = null;
		String result = null;
		// The arguments travel in the query string, e.g. versionNumber 12 gives
		// "getDrinkUpdates.php?version_number=12&short=1"; an int needs no URL encoding.
		final String getNewUpdateData = "getDrinkUpdates.php?version_number="+versionNumber+"&short=1";
		
		/************************************************
		 *  Start Checking for new drink updates online.
		 ***********************************************/
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The form body carries only this single fixed pair; the method's own arguments are all in
		// the URL, not in this body.
		nameValuePairs.add(new BasicNameValuePair("year", "1970"));
		
		Log.d(logTag, "Post:"+getNewUpdateData);
		
		//http post
		try{
			// A new client is built for every request, so no connection or cookie is reused across
			// calls.
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(serverUrl("http://www.drinkhost.example/bartender/scripts/"+getNewUpdateData));
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        // execute blocks the calling thread until the response headers arrive, so this method
	        // must run off Android's main thread.
	        HttpResponse response = httpclient.execute(httppost);
	        HttpEntity entity = response.getEntity();
	        is = entity.getContent();
		}catch(Exception e){
				Log.e(logTag, "Error in http connection:"+e.toString());
				// A failure to connect and a failure to read the reply raise ActionException with
				// the two boolean flags set the other way round, so callers can tell the two
				// stages apart.
				throw new ActionException(e.toString(), true, false);
		}
		//convert response to string
		try{
				// ISO-8859-1 maps every byte to exactly one char, so decoding never fails on odd
				// bytes; a UTF-8 reply with non-ASCII letters comes back as two or more chars per
				// letter.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				// readLine drops the line ending and the loop adds "\n", so a body "a\r\nb"
				// becomes "a\nb\n" and an empty body gives "".
				while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
				}
				result = sb.toString();
				is.close();
		}catch(Exception e){
				Log.e("log_tag", "Error converting result "+e.toString());
				// Raised only after the connection succeeded, for example when the stream breaks
				// while reading.
				throw new ActionException(e.toString(), false, true);
		}
		
		/*******************************
		 * return result data
		 ******************************/
		return result;
	}
	
	/*************************************************************************
     * public Method to fetch like/dislike ranking information
     * @param int startRange
     * @param int numberToGet
     * @returns String data
     ***********************************************************************/
	public String fetchLikeDislikeRanking(int startRange, int numberToGet)
	{
		InputStream is = null;
		String result = null;
		// For startRange 20 and numberToGet 10 the script part is
		// "getLikeDislikeRanking.php?startRange=20&numberToGet=10"; no range check is made, so
		// negative values are sent as they are.
		final String getRankingData = "getLikeDislikeRanking.php?startRange="+startRange+"&numberToGet="+numberToGet;
		
		/************************************************
		 *  Start fetching the ranking online.
		 ***********************************************/
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("year", "1970"));
		
		Log.d(logTag, "Post:"+getRankingData);
		
		//http post
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(serverUrl("http://www.drinkhost.example/bartender/scripts/"+getRankingData));
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        HttpResponse response = httpclient.execute(httppost);
	        HttpEntity entity = response.getEntity();
	        is = entity.getContent();
		}catch(Exception e){
				Log.e(logTag, "Error in http connection:"+e.toString());
				// Same flag pair as the other fetch methods for a connection failure, so callers
				// can treat all the fetch methods the same way.
				throw new ActionException(e.toString(), true, false);
		}
		//convert response to string
		try{
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
				}
				result = sb.toString();
				is.close();
		}catch(Exception e){
				Log.e("log_tag", "Error converting result "+e.toString());
				// Flags set the other way round from the connection stage, marking a failure while
				// reading the reply body.
				throw new ActionException(e.toString(), false, true);
		}
		
		/*******************************
		 * return result data
		 ******************************/
		return result;
	}
	
	/*************************************************************************
     * public Method to fetch awaiting entries.
     * @param int startRange
     * @param int numberToGet
     * @param int ascending
     * @returns String data
     ***********************************************************************/
	public String fetchAwaiting(int startRange, int numberToGet, int ascending)
	{
		InputStream is = null;
		String result = null;
		// The ascending flag is passed as the given int, e.g. startRange 0, numberToGet 5,
		// ascending 1 gives "getAwaiting.php?startRange=0&numberToGet=5&ascending=1".
		final String query = "getAwaiting.php?startRange="+startRange+"&numberToGet="+numberToGet+"&ascending="+ascending;
		
		/************************************************
		 *  Start fetching awaiting entries online.
		 ***********************************************/
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("year", "1970"));
		
		Log.d(logTag, "Post:"+query);
		
		//http post
		try{
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(serverUrl("http://www.drinkhost.example/bartender/scripts/"+query));
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        HttpResponse response = httpclient.execute(httppost);
	        HttpEntity entity = response.getEntity();
	        is = entity.getContent();
		}catch(Exception e){
				Log.e(logTag, "Error in http connection:"+e.toString());
				// A failed post for awaiting entries raises the same connection-stage
				// ActionException as the other fetches.
				throw new ActionException(e.toString(), true, false);
		}
		//convert response to string
		try{
				BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
				}
				result = sb.toString();
				is.close();
		}catch(Exception e){
				Log.e("log_tag", "Error converting result "+e.toString());
				throw new ActionException(e.toString(), false, true);
		}
		
		/*******************************
		 * return result data
		 ******************************/
		return result;
	}
	
	/*************************************************************************
     * public Method get specific drinks like/dislike information
     * @param String drinkName
     * @returns String data
     ***********************************************************************/
	public String fetchLikeDislike(String drinkName)
	{
		InputStream is = null;
		String result = null;
		final String query;
		
		/************************************************
		 *  Start download post 
		 ***********************************************/
		try
		{
			// The name is URL-encoded because it goes in the query string: "Gin Fizz" becomes
			// "Gin+Fizz" and "&" becomes "%26", so it cannot split into extra parameters.
			query = "getLikeDislike.php?name="+URLEncoder.encode(drinkName, "UTF-8");
				
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("year", "1970"));
			
			Log.d(logTag, "Post:"+query);
			
			//http post
			try{
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(serverUrl("http://www.drinkhost.example/bartender/scripts/"+query));
				
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		        HttpResponse response = httpclient.execute(httppost);
		        HttpEntity entity = response.getEntity();
		        is = entity.getContent();
			}catch(Exception e){
					Log.e(logTag, "Error in http connection:"+e.toString());
					// ActionException is thrown without a throws clause, so it is unchecked and
					// passes straight through the outer catch, which only handles
					// UnsupportedEncodingException.
					throw new ActionException(e.toString(), true, false);
			}
			//convert response to string
			try{
					BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
					}
					result = sb.toString();
					is.close();
			}catch(Exception e){
					Log.e("log_tag", "Error converting result "+e.toString());
					throw new ActionException(e.toString(), false, true);
			}
			
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "Error in http connection:"+e.toString());
			throw new ActionException(e.toString(), true, false);
		}
		
		/*******************************
		 * return result data
		 ******************************/
		return result;
	}
	
	/*************************************************************************
     * public Method set specific drinks like/dislike information
     * @param String drinkName
     * @param boolean like
     * @param boolean toggle
     * @param boolean subtract
     * @returns String data
     ***********************************************************************/
	public String setLikeDislike(String drinkName, boolean like, boolean toggle, boolean subtract)
	{
		InputStream is = null;
		String result = null;
		final String setDrinkData;
		// Each boolean is sent as 0 or 1; like true, toggle false, subtract true gives
		// "&like=1&toggle=0&subtract=1" after the encoded name.
		final int isLike = (like)? 1:0;
		final int toggleNum = (toggle)? 1:0;
		final int subtractNum = (subtract)? 1:0;
		
		/************************************************
		 *  Start download post 
		 ***********************************************/
		try
		{
			setDrinkData = "setLikeDislike.php?name="+URLEncoder.encode(drinkName, "UTF-8")+"&like="+isLike+"&toggle="+toggleNum+"&subtract="+subtractNum;
				
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("year", "1970"));
			
			// Unlike the fetch methods, this logs the full resolved URL, so the log shows where
			// the request really went.
			Log.d(logTag, "Post:"+serverUrl("http://www.drinkhost.example/bartender/scripts/"+setDrinkData));
			
			//http post
			try{
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(serverUrl("http://www.drinkhost.example/bartender/scripts/"+setDrinkData));
				
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		        HttpResponse response = httpclient.execute(httppost);
		        HttpEntity entity = response.getEntity();
		        is = entity.getContent();
			}catch(Exception e){
					Log.e(logTag, "Error in http connection:"+e.toString());
					// A failed post of a like or dislike raises the connection-stage
					// ActionException; nothing is retried.
					throw new ActionException(e.toString(), true, false);
			}
			//convert response to string
			try{
					BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
					}
					result = sb.toString();
					is.close();
			}catch(Exception e){
					Log.e("log_tag", "Error converting result "+e.toString());
					// The server's reply text is returned unparsed, so the caller must interpret
					// it.
					throw new ActionException(e.toString(), false, true);
			}
			
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "Error in http connection:"+e.toString());
			throw new ActionException(e.toString(), true, false);
		}
		
		/*******************************
		 * return result data
		 ******************************/
		return result;
	}
	
	/*************************************************************************
     * Method to upload a new drink to drink table in DB Server
     * @param Drink newDrink
     * @returns boolean (success or not)
     ***********************************************************************/	
	boolean uploadNewDrink(Drink newDrink)
	{
		// Starts false so that every exception path, which only records a message, ends by
		// returning false.
		boolean output      = false;
		// Cleared first so that a message from an earlier call never sticks to a later success.
		errorMessage = "";
	
		String constructedData;
		HttpClient client   = null;
		HttpEntity resEntity = null;
		InputStream is       = null;
	
		try 
		{	
			constructedData    = "uploadNewDrink.php?";
			constructedData += "name="+URLEncoder.encode(newDrink.name, "UTF-8");
			constructedData += "&description="+URLEncoder.encode(newDrink.serverId, "UTF-8");
			// Ingredients become numbered parameters in list order: ["Rum", "Lime"] gives
			// "&i0=Rum&i1=Lime"; an empty list adds none.
			for(int i=0;i<newDrink.ingredients.size();i++)
			{
				constructedData += "&i"+i+"="+URLEncoder.encode(newDrink.ingredients.get(i), "UTF-8");
			}
			constructedData += "&courtesy="+URLEncoder.encode(newDrink.courtesyName, "UTF-8");
			constructedData += "&courtesy_web="+URLEncoder.encode(newDrink.courtesyUrl, "UTF-8");
			constructedData += "&image_name="+URLEncoder.encode(newDrink.imageUrl, "UTF-8");
			// The category is appended in its string form without URL encoding, unlike the fields
			// above.
			constructedData += "&category="+newDrink.category;
			
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("year", "1970"));
			
			Log.d(logTag, "Post:" + constructedData);
		
			client = new DefaultHttpClient();
			// Forces HTTP/1.1 for this client instead of the library default.
			client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, 
		                      HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(serverUrl("http://www.drinkhost.example/bartender/scripts/"+constructedData));
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client.execute(httppost);
		    resEntity = response.getEntity();
		    is = resEntity.getContent();

		    // Stays false until the JSON reply has been read, so a read or parse failure below
		    // still returns false.
		    output = false;
		    Log.i(logTag, "uploadNewDrinkDataToServer = " + response.getStatusLine());
		
		    /**************************
		     * Convert Response to JSON
		     *************************/
		    Log.d(logTag, "Convert Post to JSON String.");
		
		    String jsonString;
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
			}

			jsonString = sb.toString();
		   	// The reply must be a JSON array whose first element is an object, e.g.
		   	// [{"result":false,"errorMsg":"exists"}] returns false with errorMessage "exists"; a
		   	// bare object or an empty array throws JSONException.
		   	JSONObject jsonResponse = new JSONArray(jsonString).getJSONObject(0);
		    output = jsonResponse.getBoolean("result");
		    if(!output)
		    {
			    // The text is read only on failure; if "errorMsg" is missing, getString throws and
			    // the JSONException text becomes the message instead.
			    errorMessage = jsonResponse.getString("errorMsg");
		    }
		    Log.d(logTag,"UploadResult = "+output+", with error message"+errorMessage);
			
		} catch (MalformedURLException e) {
		    Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
		    errorMessage = e.toString();
		} catch (SocketTimeoutException e) {
			Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
			errorMessage = e.toString();
		} catch (ClientProtocolException e) {
			Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
			errorMessage = e.toString();
		} catch (IOException e) {
			Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
			errorMessage = e.toString();
		} catch(JSONException e) {
			Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
			errorMessage = e.toString();
		} catch(IllegalStateException e) {
			Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
			errorMessage = e.toString();
		} finally {
	    try{
	    	if (is != null) {
	    		is.close();
	        }
		 	if (resEntity != null) {
		 		resEntity.consumeContent();
		 	}
		 	if (client != null) {
		 		client.getConnectionManager().shutdown();
		 	}
		 } catch (IOException e) {
			 	Log.e(logTag,"Error caught in finally{}.");
				// A cleanup failure overwrites errorMessage but leaves output alone, so a true
				// result can come back with a non-empty message.
				errorMessage = e.toString();
		 }
		}
	
		/*****************************
		 * Return result 
		 ******************************/
		return output;
	}
	
	/*************************************************************************
     * Method to upload a new drink image to DB Server
     * @param byte[] imageBytes the full drink image, JPEG-compressed
     * @param String imageName the drink's image name
     * @returns boolean (success or not)
     ***********************************************************************/	
	boolean uploadImage(byte[] imageBytes, String imageName)
	{
		InputStream is  = null;
		boolean output  = false;
		// Reset so the message seen after this call belongs to this upload only.
		errorMessage    = "";
		HttpClient httpclient       = null;
		HttpEntity resEntity        = null;
		
	    try 
	    {	    	    	        
	    	// imageName becomes the file name of the single multipart part "image". The bytes are
	    	// sent as given.
	    	ByteArrayBody imageFileBody = new ByteArrayBody(imageBytes, imageName);
	    	
	        httpclient = new DefaultHttpClient();
	        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
	        // The image travels in the request body, so this URL carries no query string.
	        HttpPost httppost = new HttpPost(serverUrl("http://www.drinkhost.example/bartender/scripts/uploadImage.php"));

	        // BROWSER_COMPATIBLE mode writes part headers the way a web browser form post does;
	        // the single part is named "image".
	        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	        reqEntity.addPart("image", imageFileBody);
	        httppost.setEntity(reqEntity);

	        Log.d(logTag, "Sending Image by executing request" + httppost.getRequestLine());

	        HttpResponse response = httpclient.execute(httppost);
	        resEntity = response.getEntity();
	        is = resEntity.getContent();

		    // Reset before the reply is read, so only a parsed result flag of true can make this
		    // method succeed.
		    output = false;
		    Log.i(logTag, "Image Http Upload Status = " + response.getStatusLine());
	    	    
		    /**************************
		     * Convert Response to JSON
		     *************************/
		    Log.d(logTag, "Convert Image Upload to JSON String.");
		
		    String jsonString;
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

		    jsonString = sb.toString();
		    // The reply has the same shape as for uploadNewDrink: the first object of a JSON
		    // array, holding "result" and, on failure, "errorMsg".
		    JSONObject jsonResponse = new JSONArray(jsonString).getJSONObject(0);
		    output = jsonResponse.getBoolean("result");
		    if(!output)
		    {
		    	errorMessage = jsonResponse.getString("errorMsg");
		    }
		    Log.d(logTag,"UploadResult = "+output+", with error message"+errorMessage);
	    } catch (MalformedURLException e) {
	    	// Each failure is only logged and recorded in errorMessage, so the method returns
	    	// false instead of throwing.
	    	Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
	    	errorMessage = e.toString();
	    } catch (SocketTimeoutException e) {
	    	Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
	    	errorMessage = e.toString();
	    } catch (ClientProtocolException e) {
	    	Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
	    	errorMessage = e.toString();
	    } catch (IOException e) {
	    	Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
	    	errorMessage = e.toString();
	    } catch(JSONException e) {
	    	Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
	    	errorMessage = e.toString();
	    } catch(IllegalStateException e) {
	    	Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
	    	errorMessage = e.toString();
	    } finally {
	    	// Cleanup order matches uploadNewDrink: stream, entity, then the connection manager;
	    	// each step is skipped if the failure came before that object existed.
	    	try{
	    		if (is != null) {
	    			is.close();
	    		}
            	if (resEntity != null) {
            		resEntity.consumeContent();
            	}
            	if (httpclient != null) {
            		httpclient.getConnectionManager().shutdown();
            	}
            } catch (IOException e) {
            	Log.e(logTag,"Error caught in finally{}.");
            	errorMessage = e.toString();
            }
	    }
	
		/*****************************
		 * Return result 
		 ******************************/
		return output;
	}
	
	/*************************************************************************
     * public Method to download thumb image from Server, retrying while
     * the decoded bitmap is null
     * @param String thumbName
     * @return Bitmap
     ***********************************************************************/
	public Bitmap downloadThumbImage(String thumbName)
	{
		Log.i(logTag, "Download Thumb Image From Web - "+thumbName);
		
		// thumbName is appended without URL encoding, so a name with spaces or reserved characters
		// is sent as it is.
		final String strImagePath =  "http://www.drinkhost.example/bartender/mini_pictures/"+thumbName;
		boolean done = false;
	    Bitmap decodedBitmap = null;
	    int retry = 0;
	    
	    do
	    {
	    		// Only a null decode causes a retry; any exception, including a bad URL or a
	    		// failed connect, jumps to the catch and ends the loop after one attempt.
	    		try 
	    		{	
	                URL url;
	                url = new URL(serverUrl(strImagePath));
	               	URLConnection urlConnection = url.openConnection();
	                // Only the connect phase is limited, to 5000 ms; each retry opens a new
	                // connection with the same limit.
	                urlConnection.setConnectTimeout(5000);
	                // A 10000-byte buffer sits between the socket and the decoder.
	                BufferedInputStream bis = new BufferedInputStream(urlConnection.getInputStream(), 10000);
	                SkipFullyInputStream sfis = new SkipFullyInputStream(bis);
	                // BitmapFactory.decodeStream returns null instead of throwing when the bytes
	                // do not form an image, and that null is what drives the retry loop.
	                decodedBitmap = BitmapFactory.decodeStream (sfis);
	                bis.close();
	               	if(decodedBitmap != null)
	               	{
	               		done = true;
	               	}
	               	// The stream is closed after each decode. A bitmap that decodes on the first
	               	// pass still increments retry before the loop exits. Decoding is tried up to 21 times, while
	               	// retry runs 0 to 20. On the pass where retry is already 20, the exception is
	               	// thrown even if that pass decoded a bitmap. The catch below then ends the
	               	// loop, and that bitmap is still returned.
	               	if(retry < 20)
	               	{
	               		retry++;
	               	}else{
	               		Log.e(logTag, "Decode Stream issue");
	               		throw new Exception("Unable to download Image");
	               	}
	    		} catch (Exception e) {
	    			// After this, decodedBitmap is returned as it stands, which is null unless the
	    			// final pass decoded a bitmap before throwing.
	    			Log.e(logTag, "Network Exception Caught - Unable to download thumb image - "+thumbName);
	    			done = true;
	    		}
	    } while(!done);
            
		/*****************************
		 * Return result 
		 ******************************/
	    return decodedBitmap;
	}
	
	/*************************************************************************
     * Method to upload a drink update to DB Server
     * @param Drink updatedDrink
     * @returns boolean (success or not)
     ***********************************************************************/	
	boolean uploadDrinkUpdate(Drink updatedDrink)
	{
		// Built once inside the try, since URLEncoder.encode can throw.
		final String uploadData;
		// Cleared on entry, as in the other upload methods.
		errorMessage = "";
		InputStream is       = null;
		HttpEntity resEntity = null;
		HttpClient client   = null;
		boolean output       = false;
		
		/**************************************
		 * Upload updated drink values. 
		 *************************************/
		try {
			// Only name, courtesyName, courtesyUrl and imageUrl are sent. Any other Drink field is
			// left as it is on the server.
			uploadData = "uploadDrinkUpdate.php?"+"name="+URLEncoder.encode(updatedDrink.name, "UTF-8")
													+"&courtesy="+URLEncoder.encode(updatedDrink.courtesyName, "UTF-8")
													+"&courtesy_web="+URLEncoder.encode(updatedDrink.courtesyUrl, "UTF-8")
													+"&image_name="+URLEncoder.encode(updatedDrink.imageUrl, "UTF-8");
			
			uploadData.trim();
			
			Log.d(logTag, "Post:" + uploadData);
			
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("year", "1970"));
				
			client = new DefaultHttpClient();
			client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, 
			                         HttpVersion.HTTP_1_1);
			// The whole update rides in the query string; the form body again holds only the fixed
			// pair.
			HttpPost httppost = new HttpPost(serverUrl("http://www.drinkhost.example/bartender/scripts/"+uploadData));
			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client.execute(httppost);
			resEntity = response.getEntity();
			is = resEntity.getContent();
		
			// Reset before parsing, so a failure while reading or parsing the reply leaves the
			// method returning false.
			output = false;
		
		    /**************************
		     * Convert Response to JSON
		     *************************/
		    Log.d(logTag, "Convert Post to JSON String.");
		
		    String jsonString;
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
			}

		    jsonString = sb.toString();
		    // Same reply shape as the other uploads: the first object of a JSON array with a
		    // "result" flag and, when false, an "errorMsg" text.
		    JSONObject jsonResponse = new JSONArray(jsonString).getJSONObject(0);
		    output = jsonResponse.getBoolean("result");
		    if(!output)
		    {
		    	errorMessage = jsonResponse.getString("errorMsg");
		    }
		    Log.d(logTag,"UploadResult = "+output+", with error message"+errorMessage);
		} catch (MalformedURLException e) {
			Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
			errorMessage = e.toString();
		} catch (SocketTimeoutException e) {
			Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
			errorMessage = e.toString();
		} catch (ClientProtocolException e) {
			Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
			errorMessage = e.toString();
		} catch (IOException e) {
			Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
			errorMessage = e.toString();
		} catch(JSONException e) {
			Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
			errorMessage = e.toString();
		} catch(IllegalStateException e) {
			Log.e(logTag,"uploadNewDrinkDataToServer() - "+e.toString());
			errorMessage = e.toString();
		} finally {
			// Releases the stream, entity and client in the same order as the other uploads,
			// whether the upload succeeded or not.
			try{
				if (is != null) {
					is.close();
				}
				if (resEntity != null) {
					resEntity.consumeContent();
				}
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			} catch (IOException e) {
				Log.e(logTag,"Error caught in finally{}.");
				// Replaces any earlier message with the cleanup error, while the returned flag
				// keeps the value it had before the finally block.
				errorMessage = e.toString();
			}
		}
	
		/*****************************
		 * Return result 
		 ******************************/
		return output;
	}
}
