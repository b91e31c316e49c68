/*
 * Kinds of work message; WebDataCallback acts on the image-download, drink-upload and top-drinks
 * types.
 */
package com.LEO.Mr_Bartender;

public enum MessageType3
{
	MSG_DOWNLOAD_DRINK_IMAGE,
	MSG_UPLOAD_DRINK_DATA,
	MSG_LOAD_DATABASE,
	MSG_UPDATE_DATABASE,
	MSG_RESYNCH_DATABASE,
	MSG_DOWNLOAD_TOP_DRINKS;
}
