package com.LEO.Mr_Bartender;

/**
 * Base of work posted to DataService's worker threads (WebDataThread, DatabaseThread); type
 * selects the work.
 */
public abstract class Message2
{
	MessageType3 type;
}
