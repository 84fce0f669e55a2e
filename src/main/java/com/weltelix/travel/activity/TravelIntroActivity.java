package com.weltelix.travel.activity;

import android.os.Bundle;

import com.weltelix.travel.BaseActivity;
import com.weltelix.travel.R;

/**
 * The intro screen opened from the main screen's intro button.
 */
public class TravelIntroActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_intro);
	}
}
