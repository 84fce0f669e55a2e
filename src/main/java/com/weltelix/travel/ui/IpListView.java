package com.weltelix.travel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list that the situation and alternative screens declare in their layouts.
 */
public class IpListView extends ListView {

	public IpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
