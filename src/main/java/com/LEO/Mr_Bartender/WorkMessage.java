/*
 * Work message payload, read by WebDataCallback: imageName for image downloads and drink for
 * uploads.
 */
package com.LEO.Mr_Bartender;

public class WorkMessage extends Message2
{
	String imageName;
	Drink drink;
}
