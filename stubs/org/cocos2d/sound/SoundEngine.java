// Stand-in for the cocos2d-android engine's sound: there is no audio device here, so it plays
// nothing. It keeps what would be heard: the background track, whether it loops, whether it is
// paused, and the last effect.
package org.cocos2d.sound;

import android.content.Context;

public class SoundEngine {
	private static final SoundEngine sharedEngine = new SoundEngine();
	private int sound;
	private boolean looping;
	private boolean paused;
	private int lastEffect;

	public static SoundEngine sharedEngine() {
		return sharedEngine;
	}

	public void preloadSound(Context context, int resId) {
	}

	public void playSound(Context context, int resId, boolean loop) {
		sound = resId;
		looping = loop;
		paused = false;
	}

	public void playEffect(Context context, int resId) {
		lastEffect = resId;
	}

	public void pauseSound() {
		paused = true;
	}

	public void resumeSound() {
		paused = false;
	}

	public void realesAllSounds() {
		sound = 0;
		looping = false;
		paused = false;
		lastEffect = 0;
	}

	public int getSound() {
		return sound;
	}

	public boolean isLooping() {
		return looping;
	}

	public boolean isPaused() {
		return paused;
	}

	public int getLastEffect() {
		return lastEffect;
	}
}
