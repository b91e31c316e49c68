/*
 * Defines seven message kinds, each with an integer code from 0 to 6. fromCode turns a code back
 * into its constant through a map filled once at class load, and it returns null for an unknown
 * code such as 7.
 */
package com.LEO.Mr_Bartender;

import java.util.HashMap;
import java.util.Map;

enum MessageType {
	MSG_SHOW_CATEGORIES (0),
	MSG_SHOW_COCKTAILS (1),
	MSG_SHOW_MARTINIS (2),
	MSG_SHOW_MARGARITAS (3),
	MSG_SHOW_HOT_DRINKS (4),
	MSG_SHOW_SHOTS (5),
	MSG_SHOW_CLASSICS (6)
;
	
    private final static Map<Integer, MessageType> messagesByCode =
            new HashMap<Integer, MessageType>();
    static {
        for (MessageType messageType : MessageType.values()) {
            messagesByCode.put(messageType.getCode(), messageType);
        }
    } 
	
	private final int code;
	
	private MessageType (int code) {
        this.code = code;
    }
	
    public static MessageType fromCode (int code) {
        return messagesByCode.get(code);
    }
    
    public int getCode() {
        return code;
    }
}
