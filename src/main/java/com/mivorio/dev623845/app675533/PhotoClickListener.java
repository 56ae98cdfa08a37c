/*
 * A single callback that receives the adapter position of the tapped photo.
 */
package com.mivorio.dev623845.app675533;

/**
 * Told which photo of the index was tapped.
 */
public interface PhotoClickListener {
	void onItemClick(int position);
}
