/*
 * Robolectric tests of moving between screens: dragging the main screen's plate to a topic,
 * listing and opening a topic's situations, the menu key's topic gallery, and the favourites list
 * with its long-press delete. Each screen passes the chosen Menu to the next one in the menu
 * extra, which the tests read back to see what was opened. Several tests also check that a
 * screen's click sound is released when the screen goes away. Two tests insert extra rows to check
 * that scrolled list rows show only their own Japanese.
 */
package com.weltelix.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import com.weltelix.travel.activity.MenuActivity;
import com.weltelix.travel.activity.TravelAssistantActivity;
import com.weltelix.travel.activity.TravelCollectActivity;
import com.weltelix.travel.activity.TravelContentActivity;
import com.weltelix.travel.activity.TravelMenuActivity;
import com.weltelix.travel.model.Menu;
import com.weltelix.travel.util.DatebaseHelper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class NavigationTest extends TravelTestBase {

	private static Menu menuOf(Intent intent) {
		// The Menu travels as a Serializable extra under the key menu.
		return (Menu) intent.getSerializableExtra("menu");
	}

	@Test
	public void plateDragOpensTheTopicItStopsOn() throws Exception {
		TravelAssistantActivity main = (TravelAssistantActivity) launch();
		// This drag ends on the third topic, as the asserted id and title show.
		dragPlate(main, 230, 110);

		assertTrue(TravelAssistantActivity.mediaPlayer.isPlaying());
		TravelMenuActivity topic = follow(main, TravelMenuActivity.class);
		assertEquals(3, menuOf(topic.getIntent()).getMenuId());
		assertEquals(main.getString(R.string.menu3), text(topic.getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void situationsAreListedAndOpen() throws Exception {
		TravelAssistantActivity main = (TravelAssistantActivity) launch();
		dragPlate(main, 125, 10);
		// Kept as a controller so the screen can later be paused, stopped and destroyed.
		ActivityController<TravelMenuActivity> screen = start(main, TravelMenuActivity.class);
		TravelMenuActivity topic = screen.get();
		assertEquals(main.getString(R.string.menu1), text(topic.getWindow().getDecorView(), R.id.title));

		ListView list = (ListView) topic.findViewById(R.id.menuList);
		await(() -> list.getChildCount() == 2);
		View second = list.getChildAt(1);
		assertEquals("2", text(second, R.id.menuId));
		assertEquals("海关", text(second, R.id.chName));
		// The database holds 税関; the row adds the parentheses.
		assertEquals("(税関)", text(second, R.id.jpName));

		list.performItemClick(second, 1, 1);
		assertTrue(topic.mediaPlayer.isPlaying());
		Menu situation = menuOf(follow(topic, TravelContentActivity.class).getIntent());
		// Row 1 of topic 1 opens situation 2, with topic 1 as its parent.
		assertEquals(1, situation.getUpMenuId());
		assertEquals(2, situation.getMenuId());

		// Leaving the screen lets its click sound go
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(topic.mediaPlayer).getState());
	}

	@Test
	public void scrolledSituationsShowOnlyTheirOwnNames() throws Exception {
		DatebaseHelper db = new DatebaseHelper(RuntimeEnvironment.getApplication());
		// The last topic gets more situations than the screen holds, the later ones without Japanese
		for (int i = 1; i <= 20; i++) {
			ContentValues row = new ContentValues();
			row.put("main_indexid", 8);
			row.put("topic_cn", "情景" + i);
			// Only 情景1 to 情景10 get Japanese, so a reused row that showed Japanese for 情景11 onward
			// would fail below.
			row.put("topic_x", i <= 10 ? "場面" + i : null);
			db.insert("sub_main_menu", row);
		}
		TravelAssistantActivity main = (TravelAssistantActivity) launch();
		// This drag stops on the eighth topic, the one that received the new situations.
		dragPlate(main, 50, 35);
		ListView list = (ListView) follow(main, TravelMenuActivity.class).findViewById(R.id.menuList);
		await(() -> list.getChildCount() > 0);

		scrollToEnd(list);
		assertEquals("情景20", text(list.getChildAt(list.getChildCount() - 1), R.id.chName));
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Row 1 is the shipped situation, so row 12 holds 情景11
			if (Integer.parseInt(text(row, R.id.menuId)) > 11) {
				assertEquals("", text(row, R.id.jpName));
			}
		}
		db.close();
		// The inserted situations go with the file, and the next helper copies the shipped one
		// again.
		new File(db.database.getPath()).delete();
	}

	@Test
	public void menuKeyOpensTopicGallery() throws Exception {
		TravelContentActivity content = openSituation(0).get();
		View screen = content.getWindow().getDecorView();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		MenuActivity topics = follow(content, MenuActivity.class);

		Gallery gallery = (Gallery) topics.findViewById(R.id.gallery);
		// One gallery item for each of the eight topics.
		assertEquals(8, gallery.getAdapter().getCount());
		View fourth = gallery.getAdapter().getView(3, null, gallery);
		assertEquals(topics.getString(R.string.menu4), text(fourth, R.id.menuName));

		// Position 3 opens topic 4.
		gallery.performItemClick(fourth, 3, 3);
		TravelMenuActivity topic = follow(topics, TravelMenuActivity.class);
		assertEquals(4, menuOf(topic.getIntent()).getMenuId());
		assertEquals(topics.getString(R.string.menu4), text(topic.getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void favouritesOpenAndDelete() throws Exception {
		DatebaseHelper db = new DatebaseHelper(RuntimeEnvironment.getApplication());
		// Starts from exactly two favourites, situation 1 of topic 1 and situation 3 of topic 2.
		db.delete("favorites", null, null);
		db.saveCollection(1, 1);
		db.saveCollection(2, 3);
		db.close();

		TravelAssistantActivity main = (TravelAssistantActivity) launch();
		main.findViewById(R.id.showCollect).performClick();
		ActivityController<TravelCollectActivity> screen = start(main, TravelCollectActivity.class);
		TravelCollectActivity favourites = screen.get();
		ListView list = (ListView) favourites.findViewById(R.id.collectMenuList);
		await(() -> list.getChildCount() == 2);
		// Row 1 is the second favourite, topic 2 situation 3.
		assertEquals("乘出租车", text(list.getChildAt(1), R.id.chName));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Menu opened = menuOf(follow(favourites, TravelContentActivity.class).getIntent());
		assertEquals(1, opened.getMenuId());

		pause();
		MediaPlayer sound = favourites.mediaPlayer;
		View row = list.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, 50, y);
		// A second of main-looper time outlasts the long-press timeout, so the press counts as a
		// long press rather than a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(list, MotionEvent.ACTION_UP, 50, y);
		// The long press only asks, and opens nothing
		assertNull(shadowOf(favourites).getNextStartedActivity());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming deletes the pressed row's favourite, topic 2 situation 3, and reloads the
		// list.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> list.getChildCount() == 1);
		assertEquals("入境审查", text(list.getChildAt(0), R.id.chName));
		// The reload lets the old click sound go, and so does leaving the screen
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(favourites.mediaPlayer).getState());

		db = new DatebaseHelper(RuntimeEnvironment.getApplication());
		// collectExist is true for the deleted pair and false for the one still saved.
		assertTrue(db.collectExist(2, 3));
		assertFalse(db.collectExist(1, 1));
		db.close();
	}
}
