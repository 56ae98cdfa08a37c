package com.mivorio.dev623845.app675533;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Base for interstitial helpers. It holds one pending action and runs it before the ad, after it,
 * or without it, depending on getState.
 */
public abstract class InterstitialHelperBase {

	public static class AudioServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				String playerState = intent.getStringExtra("");
				// valueOf throws IllegalArgumentException when the extra is missing or names no
				// known state.
				AudioPlayer.PlayerState currentState = AudioPlayer.PlayerState.valueOf(playerState);
				switch (currentState) {
					case Preparing:
					case Playing:
					case Stopped:
					default:
						break;
					case Paused:
						// Only the first pause while playback is pending is captured; the flag is
						// cleared right after.
						if (audioPlaybackPending) {
							pendingAudioItem = intent.getParcelableExtra("");
							audioPlaybackPending = false;
						}
						break;
				}
			}
		}
	}
	static LocalBroadcastManager localBroadcastManager;
	static AudioServiceReceiver audioReceiver;
	static AudioItem pendingAudioItem;
	static boolean audioPlaybackPending;
	static Context appContext;

	/**
	 * Removes audioReceiver from the local broadcast manager, so it gets no more broadcasts. The
	 * static reference is cleared even after a logged exception.
	 */
	static void unregisterAudioReceiver() {
		if (audioReceiver != null) {
			try {
				localBroadcastManager.unregisterReceiver(audioReceiver);
			} catch (IllegalArgumentException ex) {
				Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + ex.getMessage());
				ex.printStackTrace();
			}
			audioReceiver = null;
		}
	}

	boolean ready = true;
	private Runnable pendingAction;

	protected abstract boolean isAvailable();
	protected abstract boolean canStartFrom(Activity activity);

	/**
	 * Stores the action. In BEFORE_AD state it runs at once. If no ad is shown, or the state is
	 * AFTER_REQUEST, it runs now. Otherwise finishAndContinue or continueAfterAd runs it later.
	 * The done signal is sent here only when no ad is shown; for a shown ad they send it.
	 */
	public final boolean showAd(Runnable action) {
		boolean shown;

		this.pendingAction = action;
		if (getState() == PlaybackState.BEFORE_AD) {
			runPendingAction();
		}

		shown = shouldShow();
		if (!shown || getState() == PlaybackState.AFTER_REQUEST) {
			runPendingAction();
			if (!shown) {
				AdHelper.onInterstitialDone();
			}
		}

		return shown;
	}

	protected abstract int getState();

	protected abstract boolean isReady();

	/**
	 * Cleared after running, so one action runs at most once even if several paths reach here.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	protected abstract boolean shouldShow();

	protected abstract void show();

	protected void onDismissed() {
		// Do nothing
	}

	protected final void finishAndContinue() {
		// After the ad closes, the action runs only for AFTER_CLOSE or AFTER_ANY. The done signal
		// is always sent.
		if (getState() == PlaybackState.AFTER_CLOSE || getState() == PlaybackState.AFTER_ANY) {
			runPendingAction();
		}
		AdHelper.onInterstitialDone();
	}

	protected final void continueAfterAd() {
		// Unlike finishAndContinue, only AFTER_ANY runs the action here.
		if (getState() == PlaybackState.AFTER_ANY) {
			runPendingAction();
		}
		AdHelper.onInterstitialDone();
	}
}
