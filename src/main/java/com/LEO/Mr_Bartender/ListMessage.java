package com.LEO.Mr_Bartender;

import java.util.HashMap;
import java.util.Map;

/*****************************************************************************************
 * Enumeration for the various messages that can be sent to the WhatsNewFragment *
 *****************************************************************************************/
enum ListMessage {
	
	MSG_UPDATE_ADAPTER(0),	
	MSG_END_REACHED(1),
	MSG_DISPLAY_ADAPTER(2);
	
	//Static reference to map so we don't have to keep creating it.
	private static final Map codeLookup = new HashMap();
	
	//Populate the class variable on first call only
    static {
        for (ListMessage code : ListMessage.values())
        	codeLookup.put(code.code, code);
    }
	
	private final int code;
	
	private ListMessage(int code) {
		this.code = code;
	}
	
	//Lookup the enumeration using the integer value
	public static ListMessage fromCode(int code) {
		
        return (ListMessage) codeLookup.get(code);
   
	}
	
	//Getter
	public int getCode() {
		return this.code;
	}
}
