/*
 * Holds two attribute id arrays, and for each attribute name its index into the matching array, so
 * code that reads styled attributes can look each value up by position.
 */
package com.LEO.Mr_Bartender;

/**
 * Styleable attribute ids of MySwitch and its text appearance, with the index of each attribute.
 */
public final class SwitchStyleable{

	/**
	 * Sixteen ids; each MySwitch_ constant below is an index from 0 to 15 into this array, e.g.
	 * MySwitch_thumb=0 picks the first entry.
	 */
	public static final int[] MySwitch={
		0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
		0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
		0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
		0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
	};
	/**
	 * The constants are listed by name, not by index; their sixteen values cover 0 to 15 once
	 * each.
	 */
	public static final int MySwitch_backgroundMask=15;
	public static final int MySwitch_leftBackground=13;
	public static final int MySwitch_pushStyle=4;
	public static final int MySwitch_rightBackground=14;
	public static final int MySwitch_switchMinHeight=11;
	public static final int MySwitch_switchMinWidth=10;
	public static final int MySwitch_switchPadding=12;
	public static final int MySwitch_switchTextAppearanceAttrib=9;
	public static final int MySwitch_textOff=3;
	public static final int MySwitch_textOn=2;
	public static final int MySwitch_textOnThumb=5;
	public static final int MySwitch_thumb=0;
	public static final int MySwitch_thumbExtraMovement=6;
	public static final int MySwitch_thumbTextPadding=7;
	public static final int MySwitch_track=1;
	public static final int MySwitch_trackTextPadding=8;
	/**
	 * Eight ids; the mySwitchTextAppearanceAttrib_ constants index this array from 0 to 7, e.g.
	 * textColor=0 picks the first entry.
	 */
	public static final int[] mySwitchTextAppearanceAttrib={
		0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
		0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
	};
	public static final int mySwitchTextAppearanceAttrib_textAllCaps=7;
	public static final int mySwitchTextAppearanceAttrib_textColor=0;
	public static final int mySwitchTextAppearanceAttrib_textColorHighlight=4;
	public static final int mySwitchTextAppearanceAttrib_textColorHint=5;
	public static final int mySwitchTextAppearanceAttrib_textColorLink=6;
	public static final int mySwitchTextAppearanceAttrib_textSize=1;
	public static final int mySwitchTextAppearanceAttrib_textStyle=2;
	public static final int mySwitchTextAppearanceAttrib_typeface=3;
};
