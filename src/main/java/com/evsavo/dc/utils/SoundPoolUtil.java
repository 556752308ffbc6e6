package com.evsavo.dc.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.util.SparseIntArray;

/**
 * Plays short sound effects from raw resources on the music stream. A sample is loaded once, on
 * its first play, and plays once loading finishes.
 */
public class SoundPoolUtil implements OnLoadCompleteListener {

	private static SoundPoolUtil instance;
	private static Context context;
	private SoundPool soundPool;
	private SparseIntArray sampleIds = new SparseIntArray();

	private SoundPoolUtil() {
		soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(this);
	}

	/**
	 * Every call replaces the shared context used by play, so the latest caller's context is used.
	 */
	public static SoundPoolUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SoundPoolUtil();
		}
		SoundPoolUtil.context = context;
		return instance;
	}

	/**
	 * The first call for a resource loads it, and it plays once loading finishes; later calls play
	 * the loaded sample again.
	 */
	public void play(int resId) {
		int sampleId = sampleIds.get(resId);
		if (sampleId == 0) {
			sampleIds.put(resId, soundPool.load(context, resId, 1));
		} else {
			soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// Plays at full volume on both channels, without looping, at normal speed.
		soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
	}
}
