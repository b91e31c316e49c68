/*
 * Names the load requests sent to the loader thread's handler, each tied to a fixed message id,
 * and maps ids back to constants.
 */
package com.LEO.Mr_Bartender;

import java.util.HashMap;
import java.util.Map;

enum LoadMessageType {
	MSG_LOAD_CATEGORIES(0),
	MSG_LOAD_COCKTAILS(1),
	MSG_LOAD_MARTINIS(2),
	MSG_LOAD_MARGARITAS(3),
	MSG_LOAD_HOT_DRINKS(4),
	MSG_LOAD_SHOTS(5),
	MSG_LOAD_CLASSICS(6);

	private final int messageId;

	LoadMessageType(int id) {
		this.messageId = id;
	}

	public int getMessageId() {
		return this.messageId;
	}

	/**
	 * Filled once from values(); fromId yields null for any id with no constant, such as -1.
	 */
	private static final Map<Integer,LoadMessageType> messageById = new HashMap<Integer,LoadMessageType>();
	static {
		LoadMessageType[] msgTypes = values();
		for( LoadMessageType msg: msgTypes ){
			messageById.put(msg.messageId, msg);
		}
	}

	public static LoadMessageType fromId(int id) {
		return messageById.get(id);
	}
}
