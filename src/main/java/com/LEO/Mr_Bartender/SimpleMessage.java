/*
 * A work message that carries nothing beyond its type.
 */
package com.LEO.Mr_Bartender;

public class SimpleMessage extends Message2
{
}
