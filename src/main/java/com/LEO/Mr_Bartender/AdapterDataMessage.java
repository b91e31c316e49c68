package com.LEO.Mr_Bartender;

import java.util.HashMap;
import java.util.Map;

/*****************************************************************************************
 * Enumeration for the messages that can be sent to the adapter data loader thread *
 *****************************************************************************************/
enum AdapterDataMessage {
	
	/**
	 * Codes must stay unique; codeLookup keeps only the last constant for a code.
	 */
	MSG_LOAD_VALUES(0);
	
	//Static reference to map so we don't have to keep creating it.
	private static final Map codeLookup = new HashMap();
	
	//Populate the class variable on first call only
    static {
        // The static block runs after the constants exist, so values() is complete.
        for (AdapterDataMessage code : AdapterDataMessage.values())
        	codeLookup.put(code.code, code);
    }
	
	private final int code;
	
	private AdapterDataMessage(int code) {
		this.code = code;
	}
	
	//Lookup the enumeration using the integer value
	public static AdapterDataMessage fromCode(int code) {
		
        // Returns null for an unknown code; the callback logs it and ignores it.
        return (AdapterDataMessage) codeLookup.get(code);
   
	}
	
	//Getter
	public int getCode() {
		return this.code;
	}
}
