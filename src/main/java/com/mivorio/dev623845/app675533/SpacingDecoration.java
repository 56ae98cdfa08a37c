/*
 * The dp value is converted to pixels once, when the decoration is constructed, and the same value
 * is applied to all four sides.
 */
package com.mivorio.dev623845.app675533;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves the given number of dp around each item of a RecyclerView.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
	private final int space;

	public SpacingDecoration(Context context, float dp) {
		// At density 2.0, 4 dp becomes Math.round(8.0) = 8 px.
		space = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Neighbours each add their own margin, so with 8 px the gap between items is 16 px, while
		// the edges get only 8 px.
		outRect.set(space, space, space, space);
	}
}
