/*
 * Pairs each constant with an integer message code. A table built once at class load lets fromCode
 * turn a code back into its constant.
 */
package com.LEO.Mr_Bartender;

import java.util.HashMap;
import java.util.Map;

enum DisplayMessage {
	MSG_SHOW_DRINK_DATA(0), MSG_SHOW_LIKEABILITY_DATA(1), MSG_SHOW_DRINK_IMAGE(
			2), MSG_COMMUNICATION_ERROR_IMAGE(3), MSG_COMMUNICATION_ERROR_LIKEABILITY(
			4), MSG_RESHOW_DRINK_DATA(5);

	private static final Map byCode = new HashMap();
	private final int code;

	private DisplayMessage(int code) {
		this.code = code;
	}

	/**
	 * A code with no constant, such as 6, gives null rather than an exception.
	 */
	public static DisplayMessage fromCode(int code) {
		return (DisplayMessage) byCode.get(code);
	}

	static {
		for (DisplayMessage t : DisplayMessage.values()) {
			byCode.put(t.code, t);
		}
	}

	public int getCode() {
		return code;
	}

};
