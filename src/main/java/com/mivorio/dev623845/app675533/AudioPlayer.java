/*
 * Only holds the PlayerState enum; the private constructor keeps it from being instantiated.
 */
package com.mivorio.dev623845.app675533;

/**
 * The states that the audio player reports in its broadcasts. The player itself is not part of
 * this program.
 */
public final class AudioPlayer {
	public enum PlayerState {
		Preparing, Playing, Paused, Stopped
	}

	private AudioPlayer() {
	}
}
