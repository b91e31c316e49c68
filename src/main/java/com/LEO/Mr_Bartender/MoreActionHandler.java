/*
 * The More dialog's fifth option calls this through the host's listener field.
 */
package com.LEO.Mr_Bartender;

public interface MoreActionHandler {

    public void onMoreAction();
}
