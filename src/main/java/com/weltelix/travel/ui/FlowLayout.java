package com.weltelix.travel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps them onto a new line when the width runs out.
 */
public class FlowLayout extends ViewGroup {

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(r - l, true);
	}

	/**
	 * Walks the measured children in rows of the given width, placing them when asked.
	 * @return the height of all rows
	 */
	private int flow(int width, boolean place) {
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > width) {
				x = 0;
				y += lineHeight;
				lineHeight = 0;
			}
			if (place) {
				child.layout(x, y, x + w, y + h);
			}
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
		return y + lineHeight;
	}
}
