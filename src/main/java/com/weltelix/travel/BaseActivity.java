package com.weltelix.travel;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Base of every screen. Taps that follow the previous accepted tap too closely are dropped.
 */
public class BaseActivity extends Activity {
	private static final long FAST_CLICK_INTERVAL = 800;
	private long lastClickTime = -FAST_CLICK_INTERVAL;

	/**
	 * @return true when the tap should go ahead, false for a repeat that comes too soon
	 */
	public boolean isFastDoubleClick() {
		long now = SystemClock.uptimeMillis();
		if (now - lastClickTime < FAST_CLICK_INTERVAL) {
			return false;
		}
		lastClickTime = now;
		return true;
	}
}
