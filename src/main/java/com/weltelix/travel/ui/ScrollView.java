package com.weltelix.travel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weltelix.travel.R;

/**
 * Pages laid side by side, each as wide as the view. A horizontal swipe moves one page and settles
 * on it; every page change moves the tab bar's slider and tells the listener.
 */
public class ScrollView extends ViewGroup {
	// The dialogue page, which shows nodata_bg when it has nothing to list
	private static final int DIALOG_PAGE = 1;

	private final int touchSlop;
	private int currentScreen;
	private float downX;
	private float downY;
	private float lastX;
	private Slider slider;
	private LinearLayout tabControlView;
	private OnScreenChangeListener onScreenChangeListener;

	public interface OnScreenChangeListener {
		void screenChange(int currentTab, int totalTab);
	}

	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentScreen * width, 0);
	}

	/** Takes over a drag that is mostly horizontal from the page's list. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dx = ev.getX() - downX;
			if (dx < -touchSlop) {
				snapToScreen(currentScreen + 1);
			} else if (dx > touchSlop) {
				snapToScreen(currentScreen - 1);
			} else {
				snapToScreen(currentScreen);
			}
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		scrollTo(currentScreen * getWidth(), 0);
		slider.invalidateSlider(currentScreen);
		onScreenChangeListener.screenChange(currentScreen, tabControlView.getChildCount());
	}

	/** Called by the slider when it is released over a tab. */
	public void invalidateScroll(int tab) {
		snapToScreen(tab);
	}

	public void initPageControlView() {
		snapToScreen(0);
	}

	public void setOndata(boolean noData) {
		View page = getChildAt(DIALOG_PAGE);
		page.setBackgroundResource(noData ? R.drawable.nodata_bg : 0);
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		this.onScreenChangeListener = listener;
	}

	public void setTabControlView(LinearLayout tabControlView) {
		this.tabControlView = tabControlView;
	}

	public void setSlider(Slider slider) {
		this.slider = slider;
	}
}
