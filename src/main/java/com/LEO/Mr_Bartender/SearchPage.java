/*
 * Names the three pages a search can show.
 */
package com.LEO.Mr_Bartender;

enum SearchPage {
    ANSWER_LIST,
    INGREDIENT_LIST,
    WEBVIEW
}
