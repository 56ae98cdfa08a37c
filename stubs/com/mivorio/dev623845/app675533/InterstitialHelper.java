/*
 * Stand-in for the interstitial ad service, which is not part of this program: it never has an
 * ad to show, so InterstitialHelperBase.showAd runs the pending action at once.
 */
package com.mivorio.dev623845.app675533;

import android.app.Activity;

final class InterstitialHelper extends InterstitialHelperBase {

	@Override
	protected boolean isAvailable() {
		return false;
	}

	@Override
	protected boolean canStartFrom(Activity activity) {
		return false;
	}

	@Override
	protected int getState() {
		return PlaybackState.AFTER_CLOSE;
	}

	@Override
	protected boolean isReady() {
		return false;
	}

	@Override
	protected boolean shouldShow() {
		return false;
	}

	@Override
	protected void show() {
	}
}
