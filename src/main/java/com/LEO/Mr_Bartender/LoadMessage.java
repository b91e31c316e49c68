/*
 * Codes for the two load requests sent to the data thread. fromCode maps a message's what value
 * back to its constant.
 */
package com.LEO.Mr_Bartender;

import java.util.HashMap;
import java.util.Map;

enum LoadMessage
{
	MSG_LOAD_ASCENDING_VALUES(0),
	MSG_LOAD_DESCENDING_VALUES(1);

	private final int code;

	private LoadMessage(int code)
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
		for( LoadMessage enumVal : values() )
		{
			codeMap.put(enumVal.getCode(), enumVal);
		}
	}

	/**
	 * Returns null for an unknown code, which AdapterDataCallback logs and ignores.
	 */
	public static LoadMessage fromCode(int code)
	{
		return (LoadMessage)codeMap.get(code);
	}
}
