/*
 * Tests three rules without any screen: when SettingsHolder asks for a rating, when an
 * interstitial helper runs its pending action for each PlaybackState, and which broadcasts the
 * shared audio receiver acts on. The helper rules use a stub subclass whose show does nothing, so
 * no ad appears and only the run count changes.
 */
package com.mivorio.dev623845.app675533;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** An interstitial helper whose state and answer to shouldShow the test sets. */
	private static final class Helper extends InterstitialHelperBase {
		final int state;
		final boolean hasAd;
		int runs;
		/**
		 * runs counts how often the action ran; the test reads it after each step to see when the
		 * helper ran it.
		 */
		final Runnable action = () -> runs++;

		Helper(int state, boolean hasAd) {
			this.state = state;
			this.hasAd = hasAd;
		}

		/**
		 * Every check other than shouldShow passes, so hasAd alone decides whether an ad is due.
		 */
		@Override protected boolean isAvailable() { return true; }
		@Override protected boolean canStartFrom(Activity activity) { return true; }
		@Override protected int getState() { return state; }
		@Override protected boolean isReady() { return true; }
		@Override protected boolean shouldShow() { return hasAd; }
		@Override protected void show() { }
	}

	@Test
	public void ratingIsDueOnlyWithAStoreAndEnoughOpenings() {
		Context context = RuntimeEnvironment.getApplication();
		MivorioActivity.SettingsHolder settings = new MivorioActivity.SettingsHolder();
		for (int i = 0; i < MivorioActivity.SettingsHolder.PROMPT_AFTER_OPENINGS; i++) {
			// A "none" store is never counted, so after five such calls the count is still zero.
			assertFalse(settings.shouldShowRating(context, "none"));
		}
		for (int i = 1; i < MivorioActivity.SettingsHolder.PROMPT_AFTER_OPENINGS; i++) {
			assertFalse(settings.shouldShowRating(context, "play"));
		}
		// Only the fifth call with a named store returns true, which also shows that the "none"
		// calls left the count alone.
		assertTrue(settings.shouldShowRating(context, "play"));
	}

	@Test
	public void pendingActionRunsBeforeWithoutOrAfterTheAdAsTheStateSays() {
		Helper before = new Helper(PlaybackState.BEFORE_AD, false);
		// BEFORE_AD without an ad: showAd returns false, and the action has run once
		// finishAndContinue has been called.
		assertFalse(before.showAd(before.action));
		before.finishAndContinue();
		assertEquals(1, before.runs);

		Helper noAd = new Helper(PlaybackState.AFTER_CLOSE, false);
		noAd.showAd(noAd.action);
		// AFTER_CLOSE with no ad due runs the action inside showAd.
		assertEquals(1, noAd.runs);

		Helper afterRequest = new Helper(PlaybackState.AFTER_REQUEST, true);
		assertTrue(afterRequest.showAd(afterRequest.action));
		// AFTER_REQUEST runs the action as soon as the ad is requested, and showAd returns true.
		assertEquals(1, afterRequest.runs);

		Helper afterClose = new Helper(PlaybackState.AFTER_CLOSE, true);
		afterClose.showAd(afterClose.action);
		afterClose.continueAfterAd();
		// AFTER_CLOSE ignores continueAfterAd; only finishAndContinue runs the action.
		assertEquals(0, afterClose.runs);
		afterClose.finishAndContinue();
		assertEquals(1, afterClose.runs);

		Helper afterAny = new Helper(PlaybackState.AFTER_ANY, true);
		afterAny.showAd(afterAny.action);
		assertEquals(0, afterAny.runs);
		afterAny.continueAfterAd();
		// AFTER_ANY runs the action on continueAfterAd, and again on finishAndContinue after a
		// second showAd, for two runs in all.
		assertEquals(1, afterAny.runs);
		afterAny.showAd(afterAny.action);
		afterAny.finishAndContinue();
		assertEquals(2, afterAny.runs);
	}

	@Test
	public void audioReceiverTakesOnlyTheFirstPauseWhilePendingAndNothingOnceUnregistered() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
		// The test sets the helper's static fields itself and registers the receiver directly, so
		// no screen or player is needed.
		InterstitialHelperBase.localBroadcastManager = manager;
		InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
		manager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));

		InterstitialHelperBase.audioPlaybackPending = true;
		manager.sendBroadcastSync(new Intent("").putExtra("", "Playing"));
		// A Playing state leaves the pending flag set; the first Paused state then clears it.
		assertTrue(InterstitialHelperBase.audioPlaybackPending);
		manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
		assertFalse(InterstitialHelperBase.audioPlaybackPending);

		AudioItem kept = new AudioItem();
		InterstitialHelperBase.pendingAudioItem = kept;
		manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
		// With nothing pending, a Paused broadcast leaves pendingAudioItem as it is.
		assertSame(kept, InterstitialHelperBase.pendingAudioItem);

		InterstitialHelperBase.unregisterAudioReceiver();
		// unregisterAudioReceiver nulls the field, and the broadcast after it no longer reaches
		// the receiver, so the flag stays set.
		assertNull(InterstitialHelperBase.audioReceiver);
		InterstitialHelperBase.audioPlaybackPending = true;
		manager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
		assertTrue(InterstitialHelperBase.audioPlaybackPending);
	}
}
