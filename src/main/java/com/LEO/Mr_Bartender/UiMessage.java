/*
 * Maps UI handler message codes to enum constants. fromCode returns null for any code without a
 * constant, and UiMessageHandler logs and drops such messages.
 */
package com.LEO.Mr_Bartender;

import java.util.HashMap;
import java.util.Map;

enum UiMessage
    {
        /**
         * Code 0 is also used by AdapterMessage. The two don't clash because each enum's codes go
         * to a different Handler.
         */
        MSG_UPDATE_ALL(0);

        private final int code;
        UiMessage(int _code) {
            this.code = _code;
        }

        private static final Map codeMap = new HashMap();
        static {
            for(UiMessage m : UiMessage.values() )
                codeMap.put(m.code, m);
        }

        public static UiMessage fromCode(int code)
        {   // Use a hash map instead of a switch statement
            return (UiMessage) codeMap.get(code);
        }

        public int getCode()
        {
            return this.code;
        }
    }
