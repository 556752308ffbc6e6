/*
 * Plays a looping alarm sound from the app's assets on the alarm audio stream, together with a
 * repeating vibration, through one lazily created shared instance. play stops any current sound,
 * loads the chosen asset and prepares it synchronously. onPrepared, called back by the player
 * after preparation, starts the looped playback and the vibration. destory stops both but keeps
 * the player, so the next play reuses it and replaces whatever was sounding.
 */
package com.evsavo.dc.utils;

import android.app.Service;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Vibrator;

import java.io.IOException;

public class MediaplayerUtil implements OnPreparedListener, OnCompletionListener {

	private static MediaplayerUtil instance;
	private MediaPlayer player;
	/**
	 * play uses position as an index into this array, so only 0 and 1 are valid. Any other value
	 * throws ArrayIndexOutOfBoundsException, which the catch blocks in play do not cover.
	 */
	private String[] alarmSet = { "Beep1.mp3", "Beep2.mp3" };
	private Vibrator vibrator;
	private PlayerListener listener;

	private MediaplayerUtil() {
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_ALARM);// 设置声音类型
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
	}

	/**
	 * The first call creates the instance and every later call returns the same one; the check is
	 * not synchronized.
	 */
	public static MediaplayerUtil getInstance() {
		if (instance == null) {
			instance = new MediaplayerUtil();
		}
		return instance;
	}

	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	public void play(Context context, int position) throws IllegalStateException, IOException {
		
		if (player != null) {
			try {
				if (player.isPlaying()) {					
					player.stop();				
				}				
				AssetManager assetManager = context.getAssets();
				AssetFileDescriptor fileDescriptor = assetManager.openFd(alarmSet[position]);
				// reset returns a previously used player to the idle state that setDataSource
				// requires; without it, a second play would fail there with IllegalStateException.
				player.reset();
				player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
				fileDescriptor.close();
				player.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (vibrator == null) {
			vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
		}
	}

	@Override
	public void onPrepared(MediaPlayer player2) {
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
		if (vibrator != null) {
			// From index 0 the pattern means: wait 100 ms, vibrate 100 ms, pause 100 ms, vibrate
			// 1000 ms. Repeat index 0 loops it until destory calls cancel.
			vibrator.vibrate(new long[] { 100, 100, 100, 1000 }, 0);
		}
	}

	public void destory() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
	}
	
	public interface PlayerListener {

		public void play();

		public void stop();

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

}
