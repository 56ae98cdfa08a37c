/*
 * Stand-in for the ad service's settings, which are not part of this program: the one placement
 * the screens name.
 */
package com.mivorio.dev623845.app675533;

public final class AdSettings {
	public enum AdPlacement {
		CONTENT
	}

	private AdSettings() {
	}
}
