package com.weltelix.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.travel.activity.TravelAssistantActivity;
import com.weltelix.travel.activity.TravelContentActivity;
import com.weltelix.travel.activity.TravelMenuActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Does the host's part for every test and holds the steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class TravelTestBase {

	@Before
	public void giveMediaInfo() {
		// Robolectric's MediaPlayer has no media until the host says what it is
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Runs the main looper until the condition holds, while the screens' loader threads finish. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Starts the app as the launcher does: the activity that the manifest names MAIN/LAUNCHER. */
	protected static Activity launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(main, intent).setup().get();
	}

	/** Starts the screen that the given one asked for, as the system would. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		return start(from, type).get();
	}

	/** As follow, keeping the controller that later ends the screen. */
	protected static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Lets the next tap through BaseActivity's repeat guard. */
	protected static void pause() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Presses the plate at (x, y), drags there, draws a frame as the display would (the host draws
	 * none by itself), and lets go.
	 */
	protected static void dragPlate(TravelAssistantActivity main, float x, float y) {
		View plate = main.findViewById(R.id.centerPlate);
		touch(plate, MotionEvent.ACTION_DOWN, x, y);
		touch(plate, MotionEvent.ACTION_MOVE, x, y);
		plate.draw(new Canvas(Bitmap.createBitmap(plate.getWidth(), plate.getHeight(), Bitmap.Config.ARGB_8888)));
		touch(plate, MotionEvent.ACTION_UP, x, y);
	}

	/** From the app's start: the plate's first topic, then its situation at the given row. */
	protected static ActivityController<TravelContentActivity> openSituation(int position) throws Exception {
		TravelAssistantActivity main = (TravelAssistantActivity) launch();
		dragPlate(main, 125, 10);
		TravelMenuActivity topic = follow(main, TravelMenuActivity.class);
		ListView list = (ListView) topic.findViewById(R.id.menuList);
		await(() -> list.getChildCount() > position);
		list.performItemClick(list.getChildAt(position), position, position);
		return start(topic, TravelContentActivity.class);
	}

	/** Drags the list to its end, as a finger would, so that it reuses the rows that scroll away. */
	protected static void scrollToEnd(ListView list) {
		for (int i = 0; i < list.getCount(); i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
