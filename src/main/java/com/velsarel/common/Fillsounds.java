/*
 * Holds a 26-stream SoundPool of spoken letter clips, A to Z, and plays or stops them by letter
 * index. The constructor reads the music stream volume once, fillsound must run before
 * playanimalsound, and stopsound acts only on the stream that playanimalsound started last.
 */
package com.velsarel.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.velsarel.learnabcd.R;

public class Fillsounds {
	int streamId;
	int streamID_animal;
	float volume;
	AudioManager audiomanager;

	int sound_animal;
	// one sound per letter A to Z
	public int[] sound_array = new int[26];
	int sound_comp, sound_priv;

	/**
	 * Up to 26 clips can sound at once, all routed to the music stream.
	 */
	public SoundPool sounds = new SoundPool(26, AudioManager.STREAM_MUSIC, 0);
 
	public Fillsounds(Context context) 
	{

		audiomanager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// Read only here, so later changes to the device volume do not reach playback; the same
		// value is passed for left and right channels.
		volume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void fillsound(Context context) {
		
		// Each load returns a sound ID that play takes later; index 0 is A and 25 is Z, so callers
		// pass a letter's position in the alphabet.
		sound_array[0] = sounds.load(context, R.raw.a_is_for_apple, 1);
		sound_array[1] = sounds.load(context, R.raw.b_is_for_bird, 1);
		sound_array[2] = sounds.load(context, R.raw.c_is_for_cat, 1);
		sound_array[3] = sounds.load(context, R.raw.d_is_for_dog, 1);
		sound_array[4] = sounds.load(context, R.raw.e_is_for_elephant, 1);
		sound_array[5] = sounds.load(context, R.raw.f_is_for_fish, 1);
		sound_array[6] = sounds.load(context, R.raw.g_is_for_grapes, 1);
		sound_array[7] = sounds.load(context, R.raw.h_is_for_horse, 1);
		sound_array[8] = sounds.load(context, R.raw.i_is_for_icecream, 1);
		sound_array[9] = sounds.load(context, R.raw.j_is_for_jam, 1);
		sound_array[10] = sounds.load(context, R.raw.k_is_for_kite, 1);
		sound_array[11] = sounds.load(context, R.raw.l_is_for_lion, 1);
		sound_array[12] = sounds.load(context, R.raw.m_is_for_monkey, 1);
		sound_array[13] = sounds.load(context, R.raw.n_is_for_notebook, 1);
		sound_array[14] = sounds.load(context, R.raw.o_is_for_orange, 1);
		sound_array[15] = sounds.load(context, R.raw.p_is_for_parrot, 1);
		sound_array[16] = sounds.load(context, R.raw.q_is_for_queen, 1);
		sound_array[17] = sounds.load(context, R.raw.r_is_for_rabbit, 1);
		sound_array[18] = sounds.load(context, R.raw.s_is_for_snake, 1);
		sound_array[19] = sounds.load(context, R.raw.t_is_for_tree, 1);
		sound_array[20] = sounds.load(context, R.raw.u_is_for_umbrella, 1);
		sound_array[21] = sounds.load(context, R.raw.v_is_for_violin, 1);
		sound_array[22] = sounds.load(context, R.raw.w_is_for_watch, 1);
		sound_array[23] = sounds.load(context, R.raw.x_is_for_xylophone, 1);
		sound_array[24] = sounds.load(context, R.raw.y_is_for_yarn, 1);
		sound_array[25] = sounds.load(context, R.raw.z_is_for_zebra, 1);
	}

	/**
	 * id must be 0 to 25, or the array index throws. The result is the stream ID from SoundPool, 0
	 * if playback did not start; priority 1, no loop, normal rate.
	 */
	public int playanimalsound(int id)
	{
	
		Log.d("In playanimalsound soind_id=" + sound_array[id], "***");
		streamID_animal = sounds.play(sound_array[id], volume, volume, 1, 0, 1f);
		Log.d("In playanimalsound streamID_animal=" + streamID_animal, "***");
		return streamID_animal;

	}

	public void stopsound(int streamToStop) {
		// An ID from an earlier play is ignored, so only the most recently started clip can be
		// stopped here.
		if (streamID_animal == streamToStop) {
			sounds.stop(streamToStop);
		}
	}

}
