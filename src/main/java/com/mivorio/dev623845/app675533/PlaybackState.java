/*
 * Holds constants only, with a private constructor so that no instance is made; RulesTest shows
 * what each value does to the pending action.
 */
package com.mivorio.dev623845.app675533;

/**
 * When an interstitial helper runs its pending action, as returned by getState.
 */
final class PlaybackState {
	/** Before the ad is shown. */
	static final int BEFORE_AD = 0;
	/** As soon as the ad is requested. */
	static final int AFTER_REQUEST = 1;
	/** Once the ad is closed. */
	static final int AFTER_CLOSE = 2;
	/** Once the ad is closed or otherwise done. */
	static final int AFTER_ANY = 3;

	private PlaybackState() {
	}
}
