/*
 * Adds nothing to ViewPager; the two-argument constructor lets layouts inflate it from XML.
 */
package com.mivorio.dev623845.app675533;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager of photos.
 */
public class PhotoViewPager extends ViewPager {
	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
