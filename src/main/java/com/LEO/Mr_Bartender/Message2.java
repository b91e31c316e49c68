package com.LEO.Mr_Bartender;

/**
 * Base of work posted to WebDataThread's handler; type selects the work.
 */
public abstract class Message2
{
	MessageType3 type;
}
