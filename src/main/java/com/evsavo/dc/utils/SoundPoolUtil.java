package com.evsavo.dc.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;

/**
 * Plays short sound effects from raw resources on the music stream. Each play loads the sample and
 * plays it once loading finishes.
 */
public class SoundPoolUtil implements OnLoadCompleteListener {

	private static SoundPoolUtil instance;
	private static Context context;
	private SoundPool soundPool;

	private SoundPoolUtil() {
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(this);
	}

	/**
	 * Every call replaces the shared context used by play, so the latest caller's context is used.
	 */
	public static SoundPoolUtil getInstance(Context contet) {
		if (instance == null) {
			instance = new SoundPoolUtil();
		}
		context = contet;
		return instance;
	}

	/**
	 * Each call loads the resource again and gets a new sample id. Repeated plays keep adding
	 * samples to the pool.
	 */
	public void play(int resId) {
		soundPool.load(context, resId, 1);
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// Plays at full volume on both channels, without looping, at normal speed.
		soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
}
