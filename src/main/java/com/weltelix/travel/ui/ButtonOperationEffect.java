package com.weltelix.travel.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a control while it is pressed; the touch is not consumed, so the click still goes through.
 */
public class ButtonOperationEffect {
	private static final float PRESSED_ALPHA = 0.5f;

	public static void setButtonFocusChanged(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setAlpha(PRESSED_ALPHA);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					v.setAlpha(1f);
					break;
				}
				return false;
			}
		});
	}
}
