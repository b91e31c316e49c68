/*
 * Three-way check state, with a half-checked value between unchecked and checked.
 */
package com.LEO.Mr_Bartender;

public enum CheckState {NOT_CHECKED, HALF_CHECKED, CHECKED}
