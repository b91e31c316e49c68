/*
 * Serializable record of a drink's details, ingredient list, vote counts and per-user flags. The
 * Bitmap field is transient, so serializing a Drink, as WebDataThread does for failed uploads,
 * keeps the picture only through imageBytes. copyOf builds its own ingredient list but shares the
 * Bitmap and the byte array with the source.
 */
package com.LEO.Mr_Bartender;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public class Drink implements Serializable
{
	/**
	 * The instructions. Empty means a picture for a drink already on the server; WebDataThread then
	 * updates it instead of creating it.
	 */
	String serverId = "";
	String name = "";
	String category = "";
	String glass = "";
	String imageUrl = "";
	String category2 = "";
	String courtesyName = "";
	String courtesyUrl = "";
	
	/**
	 * Transient: left out when serialized and null after reading back; imageBytes carries the
	 * picture instead.
	 */
	transient Bitmap image = null;
	ArrayList<String> ingredients = new ArrayList<String>();
	byte[] imageBytes = null;
	
	int likes = 0;
	int dislikes = 0;
	int version = 0;
	int count = 1;
	
	boolean checked = false;
	boolean uploaded = false;
	boolean favorite = false;
	boolean liked = false;
	boolean disliked = false;

	public static Drink copyOf(Drink input)
	{
		Drink output = new Drink();

		output.name = input.name;
		output.image = input.image;
		output.serverId = input.serverId;
		output.category = input.category;
		output.category = input.category;
		output.glass = input.glass;
		output.favorite = input.favorite;
		output.imageUrl = input.imageUrl;
		output.likes = input.likes;
		output.imageBytes = input.imageBytes;
		output.checked = input.checked;
		output.uploaded = input.uploaded;
		output.dislikes = input.dislikes;
		output.version = input.version;
		output.count = input.count;
		output.category2 = input.category2;
		output.courtesyName = input.courtesyName;
		output.courtesyUrl = input.courtesyUrl;
		output.liked = input.liked;
		output.disliked = input.disliked;
		
		// A fresh list, so adding or removing ingredients on the copy leaves the source's list
		// untouched; the strings themselves are shared.
		output.ingredients = new ArrayList();
		for (String val : input.ingredients)
		{
			output.ingredients.add(val);
		}
		return output;
	}
}
