/*
 * A final class that declares no members.
 */
package com.LEO.Mr_Bartender;

public final class ResourceIds {
	
}
