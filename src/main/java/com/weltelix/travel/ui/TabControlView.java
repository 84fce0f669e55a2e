/*
 * Builds a tab bar: a RelativeLayout holding a horizontal LinearLayout for tab items, exposed by
 * getTabView. A Slider is added after it and brought to front, so it draws over the items.
 * setScrollView gives the Slider and a ScrollView references to each other.
 */
package com.weltelix.travel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltelix.travel.R;

public class TabControlView extends RelativeLayout implements ScrollView.OnScreenChangeListener {
	public  Slider mask;
	private LinearLayout tabView;
	private Context context;
	
	public TabControlView(Context context) {
		super(context);
		this.context = context;
		initControlView();
	}
	
	public TabControlView(Context context,AttributeSet attr) {
		super(context,attr);
		this.context = context;
		initControlView();
	}

	private void initControlView() {
		// init menu items view, in a line view
		tabView = new LinearLayout(context);
		tabView.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(tabView);

		// init slider
		mask = new Slider(context, tabView);
		// set the slide image
		mask.setImageResource(R.drawable.topbar_select);
		this.addView(mask);
		mask.requestFocus();
		mask.bringToFront();
	}

	public LinearLayout getTabView() {
		return tabView;
	}

	@Override
	public void screenChange(int currentTab, int totalTab) {
	}

	public void setScrollView(ScrollView scrollView) {
		mask.setScroll(scrollView);
		scrollView.setSlider(mask);
	}
}
