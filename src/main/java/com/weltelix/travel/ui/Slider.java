/*
 * Draws a highlight bitmap over a row of tabs and turns touches on it into a selected tab index.
 * While a finger moves, the image tracks its X position, kept within the row. On release, or
 * through invalidateSlider, it snaps to the chosen tab's slot. A release also passes that tab to
 * the linked ScrollView, so setScroll and setImageResource are needed first.
 */
package com.weltelix.travel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class Slider extends View implements View.OnTouchListener {

	private boolean isSlipping = false;
	private LinearLayout tabView;
	private ScrollView scroll;
	private float currentX;
	private float leftSlipMargin;
	private Bitmap topbarSelectImage;
	private int tab;

	public Slider(Context context, LinearLayout tabView) {
		super(context);
		this.tabView = tabView;
		this.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// getRawX is in screen coordinates, not relative to this view.
			currentX = event.getRawX();
			isSlipping = false;
			break;

		case MotionEvent.ACTION_MOVE:
			currentX = event.getRawX();
			isSlipping = true;
			break;

		case MotionEvent.ACTION_UP:
			currentX = event.getRawX();
			isSlipping = false;

			// Maps the release point to a tab in proportion to the width. With 4 tabs in a
			// 480-pixel view, a release at 300 gives 2.5, which truncates to tab 2. A release at
			// 480 gives 4, which is clamped to 3.
			double tab = currentX * tabView.getChildCount() / this.getWidth();
			this.tab = (int) tab;
			if (tab > tabView.getChildCount() - 1)
				this.tab = tabView.getChildCount() - 1;
			// invalidate ScrollView
			scroll.invalidateScroll(this.tab);
			break;
		}
		invalidate();
		return true;
	}

	/*
	 * when click the title, invoke this
	 */
	public void invalidateSlider(int tab) {
		this.tab = tab;
		isSlipping = false;
		invalidate();
	}

	// set slider image
	public void setImageResource(int topbarSelect) {
		topbarSelectImage = BitmapFactory.decodeResource(this.getResources(),
				topbarSelect);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		int width = tabView.getWidth();
		if (isSlipping) {
			// Keeps the whole image inside the row, between 0 and width minus the image width.
			if (currentX < 0)
				leftSlipMargin = 0;
			else if (currentX > width - topbarSelectImage.getWidth())
				leftSlipMargin = width - topbarSelectImage.getWidth();
			else
				leftSlipMargin = currentX;
		} else {
			// Integer arithmetic puts tab t at t * width / count, so tab 2 of 4 in a 480-pixel row
			// starts at 240.
			leftSlipMargin = tab *width/ tabView.getChildCount()  ;
		}
		// Draw image
		canvas.drawBitmap(topbarSelectImage, leftSlipMargin, 0, paint);
	}

	public void setScroll(ScrollView scroll) {
		this.scroll = scroll;
	}

}
