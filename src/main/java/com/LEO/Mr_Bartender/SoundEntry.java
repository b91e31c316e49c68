/*
 * One loaded sound: a MediaPlayer built from a raw resource, plus stop and re-prepare flags kept
 * by SoundPlayer; manager.context must be set before an entry is built.
 */
package com.LEO.Mr_Bartender;

import android.media.MediaPlayer;

class SoundEntry
{
	boolean needsPrepare = false;
	boolean finished = false;
	final SoundPlayer manager;
	MediaPlayer player = null;
	
	SoundEntry(SoundPlayer soundPlayer, Integer reference)
	{
		manager = soundPlayer;
        player = MediaPlayer.create(manager.context, reference);
	}
}
