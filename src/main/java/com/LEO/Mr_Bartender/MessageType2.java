/*
 * Maps integer message codes to their message type; code 0 is the only one, used for likeability
 * uploads.
 */
package com.LEO.Mr_Bartender;

import java.util.HashMap;
import java.util.Map;

enum MessageType2{
	MSG_UPLOAD_LIKEABILITY_DATA(0);

	private static final Map codeToMessage = new HashMap();

    static {
        for (MessageType2 messageType : MessageType2.values()) {
        	codeToMessage.put(messageType.code, messageType);
        }
    }
    
    private final int code;


	MessageType2(int code) {
        this.code = code;
    }
    

    /**
     * Returns null for any code other than 0.
     */
    public static MessageType2 fromCode(int code) {
        return (MessageType2) codeToMessage.get(code);
    }

    public int getCode() {
        return code;
    }	
}
