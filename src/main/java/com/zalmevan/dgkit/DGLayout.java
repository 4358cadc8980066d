/*
 * Puts each DGView child over the whole area and each other child at its measured size, with its
 * top-left corner at the banner position. setBannerPos shows or hides every non-DGView child and
 * asks for a new layout. onViewAdded does the same showing or hiding for children added later.
 */
package com.zalmevan.dgkit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

// Lays the game's surface view over the whole area and a banner child at the banner position
public class DGLayout extends ViewGroup {

	private int bannerStatus;
	private int bannerLeft, bannerTop;
	/**
	 * True at the start, so a banner added before any setBannerPos is shown.
	 */
	private boolean bannerVisible = true;

	public DGLayout(Context context) {
		super(context);
	}

	public void setBannerStatus(int status) {
		bannerStatus = status;
	}

	public void setBannerPos(int left, int top, boolean visible) {
		bannerLeft = left;
		bannerTop = top;
		bannerVisible = visible;
		for (int i = 0; i < getChildCount(); i++) showOrHideBanner(getChildAt(i));
		requestLayout();
	}

	@Override
	public void onViewAdded(View child) {
		showOrHideBanner(child);
	}

	private void showOrHideBanner(View child) {
		if (!(child instanceof DGView)) child.setVisibility(bannerVisible ? VISIBLE : GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// With 0 as the default, any spec that is not UNSPECIFIED gives its full size, so the
		// layout fills what its parent offers.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof DGView) child.layout(0, 0, r - l, b - t);
			else child.layout(bannerLeft, bannerTop, bannerLeft + child.getMeasuredWidth(), bannerTop + child.getMeasuredHeight());
		}
	}
}
