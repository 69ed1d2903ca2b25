package com.obvivo.memory.island.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.obvivo.kids.game.memory.R;

/**
 * Plays the game's sounds by index: 2 a pair, 3 a card flip, 4 a button click. Nothing plays
 * while the SOUND_ON option is off. initSounds runs once, when the application starts
 * (Memory.onCreate).
 */
public class SoundManager {
	private static SoundPool soundPool;
	private static final SparseIntArray sounds = new SparseIntArray();

	public static void initSounds(Context context) {
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sounds.put(2, soundPool.load(context, R.raw.ptwiiing, 1));
		sounds.put(3, soundPool.load(context, R.raw.pop, 1));
		sounds.put(4, soundPool.load(context, R.raw.zoop, 1));
	}

	public static void playSound(int index, float speed) {
		if (LocalPreferenceManager.getBoolean("SOUND_ON", true)) {
			soundPool.play(sounds.get(index), 1.0f, 1.0f, 1, 0, speed);
		}
	}
}
