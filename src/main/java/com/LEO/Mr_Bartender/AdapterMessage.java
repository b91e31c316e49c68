package com.LEO.Mr_Bartender;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the loader thread's int message codes to enum constants, so Handler messages carry a plain
 * int but can be switched on as an enum.
 */
enum AdapterMessage {
    MSG_LOAD_ALL_VALUES(0);




    private final int code;
    AdapterMessage(int _code) {
        this.code = _code;
    }

    private static final Map codeMap = new HashMap();
    static {
        for(AdapterMessage m : AdapterMessage.values() )
            codeMap.put(m.code, m);
    }

    public static AdapterMessage fromCode(int code)
    {   // Use a hash map instead of a switch statement
        // A code with no constant yields null. Callers treat that as an unknown message.
        return (AdapterMessage) codeMap.get(code);
    }

    public int getCode()
    {
        return this.code;
    }
}
