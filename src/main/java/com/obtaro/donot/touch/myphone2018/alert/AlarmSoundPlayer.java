/*
 * Plays one of nine bundled sounds on a loop through a single MediaPlayer, which playSound frees
 * and replaces on each call, so at most one sound plays at a time.
 */
package com.obtaro.donot.touch.myphone2018.alert;

import android.content.Context;
import android.media.MediaPlayer;

public class AlarmSoundPlayer {
	MediaPlayer player = null;
	Context context;
	/**
	 * Indexed by playSound's argument; a value outside 0 to 8 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	int[] soundIds = new int[9];
	
	public AlarmSoundPlayer(Context context) {
		this.context = context;
		// sound assets!
		soundIds[0] = R.raw.s1;
		soundIds[1] = R.raw.s2;
		soundIds[2] = R.raw.s3;
		soundIds[3] = R.raw.s4;
		soundIds[4] = R.raw.women1;
		soundIds[5] = R.raw.women2;
		soundIds[6] = R.raw.women3;
		soundIds[7] = R.raw.man1;
		soundIds[8] = R.raw.dog;
	}
	
	public void stopSound() 
	{
		// Acts only while the player is playing. release() stops and frees any existing player.
		if (player != null && player.isPlaying()) 
		{
			release();
	}
}
	
	public void playSound(int sound) {
		release();
		player = MediaPlayer.create(context, soundIds[sound]);
		player.setLooping(true);
		player.start();
	}
	
	/**
	 * Nulls the field after freeing it, so further calls do nothing.
	 */
	public void release() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
