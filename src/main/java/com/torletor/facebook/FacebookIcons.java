package com.torletor.facebook;

/**
 * Drawable resource ids used by the Facebook views.
 */
public final class FacebookIcons {
    /**
     * Literal values, not R references, so they do not follow regenerated resource ids.
     */
    public static final int close = 2130837524;
    public static final int facebook_icon = 2130837545;
}
