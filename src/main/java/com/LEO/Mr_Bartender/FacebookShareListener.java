/*
 * Shares the displayed drink on Facebook through a feed dialog. On the first click it borrows the
 * activity's Facebook object. It then posts at once if the session is valid; otherwise it asks for
 * authorization, and FacebookAuthListener calls postToWall after login. FacebookWallPostListener
 * handles the result of the feed dialog.
 */
package com.LEO.Mr_Bartender;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.android.Facebook;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class FacebookShareListener implements View.OnClickListener{
	
	FacebookShareListener(DrinkDisplayFragment fragment)
	{
		drinkDisplay=fragment;
		facebook=null;
	}

	final DrinkDisplayFragment drinkDisplay;
	/**
	 * Null until the first click; postToWall relies on onClick having set it.
	 */
	Facebook facebook;
	
	public void postToWall(){
		Bundle parameters = new Bundle();
		parameters.putString("name", drinkDisplay.drink.name);
		parameters.putString("caption", "Get Mr. Bartender for Android | iPhone | iPad. It's Free!!!");
		
		String description="";
		// Ingredients are joined by comma and space with serverId last. For example, Gin and Tonic
		// give "Gin, Tonic, " followed by the serverId.
		for(String ing:drinkDisplay.drink.ingredients)
		{
			description+=ing+", ";
		}
		description+=drinkDisplay.drink.serverId;
		Log.d("Mr_Bartender_Drink_Display", "description for facebook"+description);
		parameters.putString("description", description);
		// Drinks showing the image-needed or network-needed picture get a fixed artwork picture.
		// Any other drink gets a URL built from imageUrl with .jpg appended.
		if(drinkDisplay.drink.imageUrl.contains("Martini_Image_Needed.png")||drinkDisplay.drink.imageUrl.contains("Network_Needed.png"))
			parameters.putString("picture", "http://www.mixwell-studio.example/apps/Mr_Bartender/App_Store_Art.png");
		else
		{
			Log.d("Mr_Bartender_Drink_Display", "Drink image name: "+drinkDisplay.drink.imageUrl);
			
			parameters.putString("picture", "http://www.mixwell-studio.example/apps/ios/bartender/res/drinks-v1/"+drinkDisplay.drink.imageUrl+".jpg");
		}
		String site="http://www.mixwell-studio.example/Site/bartender/index.php?search&name=";
		String encodedName="";
		try {
			encodedName = URLEncoder.encode(drinkDisplay.drink.name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("Mr_Bartender_Drink_Display", "Unable to convert image name to html format. Use home page. "+e.toString());
			site="http://www.mixwell-studio.example/";
		}
		parameters.putString("link", site+encodedName);
		facebook.dialog(drinkDisplay.getActivity(),"feed" , parameters, new FacebookWallPostListener(this));	
	}

	@Override
	public synchronized void onClick(View v) 
	{
		// The hosting activity must be Mr_Bartender_Activity_Main, or this cast throws
		// ClassCastException.
		if(facebook==null)
			facebook=((Mr_Bartender_Activity_Main)drinkDisplay.getActivity()).facebook;
		if(!facebook.isSessionValid())
		{
			Log.d("Mr_Bartender_Drink_Display", "Facebook session is not valid. Request authorize.");
			facebook.authorize(drinkDisplay.getActivity(), new String[]{}, new FacebookAuthListener(this));
		}
		else
		{
			postToWall();
		}
	}
}
