/*
 * Codes for results posted to the fragment's handler. AdapterDataCallback sends
 * MSG_UPDATE_ASCENDING or MSG_UPDATE_DESCENDING with items, and MSG_END_REACHED with a SortOrder.
 */
package com.LEO.Mr_Bartender;

import java.util.HashMap;
import java.util.Map;

enum UpdateMessage
{
	MSG_UPDATE_ASCENDING(0),
	MSG_UPDATE_DESCENDING(1),
	MSG_END_REACHED(2),
	MSG_DISPLAY_ASCENDING(3),
	MSG_DISPLAY_DESCENDING(4);

	private final int code;

	private UpdateMessage(int code)
	{
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}

	private static final Map codeMap = new HashMap();

	static
	{
		for( UpdateMessage enumVal : values() )
		{
			codeMap.put(enumVal.getCode(), enumVal);
		}
	}

	/**
	 * Returns null for a code that matches no constant.
	 */
	public static UpdateMessage fromCode(int code)
	{
		return (UpdateMessage)codeMap.get(code);
	}
}
