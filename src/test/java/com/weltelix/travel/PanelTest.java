/*
 * Checks the slide-out handwriting panel on the main and favourites screens, drawn with
 * Robolectric's native graphics: where its handle sits, how back presses close it before anything
 * else happens, and what strokes, the colour button and the clear buttons do. openPanel launches
 * the main screen and taps the handle. handleX idles the main looper before reading the handle's x
 * on screen. stroke sends one horizontal down, move and up sequence through the shared touch
 * helper.
 */
package com.weltelix.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.weltelix.travel.activity.TravelAssistantActivity;
import com.weltelix.travel.activity.TravelCollectActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelTest extends TravelTestBase {

	/** Where the handle stands on the screen, after the slide has run. */
	private static int handleX(Activity screen) {
		// Letting a second of looper time pass lets the slide run to its end, so the x read below
		// is where the handle stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int[] at = new int[2];
		screen.findViewById(R.id.handwriting).getLocationOnScreen(at);
		return at[0];
	}

	private static TravelAssistantActivity openPanel() throws Exception {
		TravelAssistantActivity main = (TravelAssistantActivity) launch();
		main.findViewById(R.id.handwriting).performClick();
		// An open panel puts its handle at the screen's left edge, x 0.
		assertEquals(0, handleX(main));
		return main;
	}

	/**
	 * Each stroke runs from x 20 to x 100 at height y, so pixel (60, y) lies on the line.
	 */
	private static void stroke(View view, float y) {
		touch(view, MotionEvent.ACTION_DOWN, 20, y);
		touch(view, MotionEvent.ACTION_MOVE, 100, y);
		touch(view, MotionEvent.ACTION_UP, 100, y);
	}

	@Test
	public void mainScreenBackClosesThePanelBeforeAsking() throws Exception {
		TravelAssistantActivity main = openPanel();
		// A closed panel shows only its handle at the right edge: a 480-wide container with a
		// 40-wide handle gives x 440.
		int closed = main.container.getWidth() - TravelAssistantApplication.HANDLE_WIDTH;

		// The first back press only closes the panel, and no quit dialog appears until the second
		// one.
		main.onBackPressed();
		assertEquals(closed, handleX(main));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		main.onBackPressed();
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void favouritesHandleTogglesAndBackThenLeaves() throws Exception {
		TravelAssistantActivity main = (TravelAssistantActivity) launch();
		main.findViewById(R.id.showCollect).performClick();
		TravelCollectActivity favourites = follow(main, TravelCollectActivity.class);
		View handle = favourites.findViewById(R.id.handwriting);
		// The favourites screen opens with its panel closed, so this x is the closed position that
		// later checks compare against.
		int closed = handleX(favourites);

		handle.performClick();
		assertEquals(0, handleX(favourites));
		handle.performClick();
		assertEquals(closed, handleX(favourites));

		handle.performClick();
		assertEquals(0, handleX(favourites));
		// With the panel open, back closes it and keeps the screen, and only the next back press
		// finishes it.
		favourites.onBackPressed();
		assertEquals(closed, handleX(favourites));
		assertFalse(favourites.isFinishing());
		favourites.onBackPressed();
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void fingerWritesInThePenColourAndClearWipes() throws Exception {
		TravelAssistantActivity main = openPanel();
		ImageView myView = (ImageView) main.findViewById(R.id.myView);
		Bitmap writing = ((BitmapDrawable) myView.getDrawable()).getBitmap();

		stroke(myView, 20);
		int first = writing.getPixel(60, 20);
		// A stroke made before any colour change is drawn in black.
		assertEquals(main.getColor(R.color.black), first);
		// After the colour button, the next stroke must be visible and differ from the first.
		main.findViewById(R.id.changeColor).performClick();
		stroke(myView, 60);
		int second = writing.getPixel(60, 60);
		assertNotEquals(Color.TRANSPARENT, second);
		assertNotEquals(first, second);

		// One clear wipes both strokes back to transparent in the same bitmap.
		main.findViewById(R.id.clear).performClick();
		assertEquals(Color.TRANSPARENT, writing.getPixel(60, 20));
		assertEquals(Color.TRANSPARENT, writing.getPixel(60, 60));
	}

	@Test
	public void clearTextEmptiesTheTextBox() throws Exception {
		TravelAssistantActivity main = openPanel();
		EditText text = (EditText) main.findViewById(R.id.editText1);
		text.setText("洗手间在哪里？");
		main.findViewById(R.id.clearText).performClick();
		assertEquals("", text.getText().toString());
	}
}
