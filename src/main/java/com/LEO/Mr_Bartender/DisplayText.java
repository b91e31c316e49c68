/*
 * Holds a title and subtitle, both starting empty, plus its fragment.
 */
package com.LEO.Mr_Bartender;

class DisplayText {
	public String title, subtitle;
	final AwaitingApprovalFragment fragment;
	
	DisplayText(AwaitingApprovalFragment fragment){
		this.fragment = fragment;
		title = "";
		subtitle = "";
	}
}
