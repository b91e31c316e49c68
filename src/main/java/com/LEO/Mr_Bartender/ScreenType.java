/*
 * Labels each screen request; FragmentShowTask does nothing for RANDOM and animates SETTINGS.
 */
package com.LEO.Mr_Bartender;

enum ScreenType {

    SETTINGS,
    FAVORITES,
    RANDOM,
    BROWSE,
    KITCHEN,
    ADD,
    SEARCH,
    TOP_DRINKS,
    WHATS_NEW,
    AWAITING_APPROVAL,
    BROWSE_CATEGORY
}
