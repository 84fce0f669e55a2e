/*
 * Checks the screen the launcher opens: its round plate, its buttons' labels, its ad container,
 * and a closed handwriting handle that is HANDLE_WIDTH wide at the right edge. It also checks that
 * the intro button ignores a quick second tap, and that back asks before quitting. Each test
 * starts from launch in TravelTestBase, and follow and pause advance the app in the same way the
 * system would.
 */
package com.weltelix.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.ads.AdView;
import com.weltelix.travel.activity.TravelAssistantActivity;
import com.weltelix.travel.activity.TravelIntroActivity;
import com.weltelix.travel.ui.RoundPanel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends TravelTestBase {

	@Test
	public void launcherOpensMainScreen() throws Exception {
		TravelAssistantActivity main = (TravelAssistantActivity) launch();

		assertTrue(main.findViewById(R.id.centerPlate) instanceof RoundPanel);
		assertTrue(main.findViewById(R.id.centerPlate).isShown());
		assertEquals(main.getString(R.string.about), ((Button) main.findViewById(R.id.intro)).getText());
		assertEquals(main.getString(R.string.collect), ((Button) main.findViewById(R.id.showCollect)).getText());
		assertTrue(((ViewGroup) main.findViewById(R.id.ad)).getChildAt(0) instanceof AdView);
		// The handle_width dimension, cut to whole pixels, must equal the width constant that the
		// code places the handle by.
		assertEquals((int) main.getResources().getDimension(R.dimen.handle_width),
				TravelAssistantApplication.HANDLE_WIDTH);
		// Closed, the panel shows only its handle, at the screen's right edge
		View handle = main.findViewById(R.id.handwriting);
		int[] at = new int[2];
		handle.getLocationOnScreen(at);
		assertEquals(main.container.getWidth() - TravelAssistantApplication.HANDLE_WIDTH, at[0]);
		assertEquals(TravelAssistantApplication.HANDLE_WIDTH, handle.getWidth());
	}

	@Test
	public void introOpensOnceForQuickTapsAndAgainLater() throws Exception {
		TravelAssistantActivity main = (TravelAssistantActivity) launch();
		View intro = main.findViewById(R.id.intro);

		// Two taps in a row start only one intro screen, because follow consumes that request and
		// none is left after it.
		intro.performClick();
		intro.performClick();
		follow(main, TravelIntroActivity.class);
		assertNull(shadowOf(main).getNextStartedActivity());

		// Once a second has passed, the repeat guard lets the next tap start the intro again.
		pause();
		intro.performClick();
		follow(main, TravelIntroActivity.class);
	}

	@Test
	public void backAsksBeforeQuitting() throws Exception {
		TravelAssistantActivity main = (TravelAssistantActivity) launch();

		main.onBackPressed();
		AlertDialog cancelled = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.notice), shadowOf(cancelled).getTitle());
		assertEquals(main.getString(R.string.quit_tip), shadowOf(cancelled).getMessage());
		// Cancelling only dismisses the dialog, and await idles the looper until it has gone while
		// the screen stays alive.
		cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> !cancelled.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		AlertDialog confirmed = ShadowAlertDialog.getLatestAlertDialog();
		// Each back press builds a new dialog rather than showing the old one again.
		assertNotSame(cancelled, confirmed);
		// Confirming the dialog finishes the main screen.
		confirmed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(main::isFinishing);
	}
}
