/*
 * Robolectric tests of the situation screen, which shows a common-sentences page and a dialogue
 * page in a ScrollView under a tab bar. They check the listed text and page changes by swipe and
 * by tab tap, seen both in the scroll offset and in pixels drawn by the tab bar's slider. They
 * also cover the empty-dialogue background, sound playback and its release, saving to favourites,
 * and replacing a dialogue line with a chosen alternative. Most tests start from
 * openFirstSituation, which waits until both pages have loaded.
 */
package com.weltelix.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelix.travel.activity.TravelContentActivity;
import com.weltelix.travel.activity.TravelMutipleSentenceActivity;
import com.weltelix.travel.ui.ScrollView;
import com.weltelix.travel.ui.TabControlView;
import com.weltelix.travel.util.DatebaseHelper;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics make draw() paint real pixels into a bitmap, which sliderAt needs in order to
 * read the slider's colour.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTest extends TravelTestBase {
	/**
	 * Opaque ARGB colour of the slider's highlight; a pixel on the tab bar away from the highlight
	 * must differ from it.
	 */
	private static final int SLIDER_COLOR = 0xFFE65100;

	private static ListView page(TravelContentActivity content, int index) {
		// Page 0 is the common-sentences list and page 1 the dialogue list.
		return (ListView) ((ScrollView) content.findViewById(R.id.scroll)).getChildAt(index);
	}

	/** Opens the first situation and waits for both pages to load. */
	private static ActivityController<TravelContentActivity> openFirstSituation() throws Exception {
		ActivityController<TravelContentActivity> screen = openSituation(0);
		TravelContentActivity content = screen.get();
		// The first situation ships with two common sentences and four dialogue turns, so these
		// counts mean both pages are filled.
		await(() -> page(content, 0).getChildCount() == 2 && page(content, 1).getChildCount() == 4);
		return screen;
	}

	/** The colour that the tab bar's slider draws at x. */
	private static int sliderAt(TravelContentActivity content, int x) {
		View slider = ((TabControlView) content.findViewById(R.id.pageControl)).mask;
		Bitmap picture = Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888);
		slider.draw(new Canvas(picture));
		return picture.getPixel(x, slider.getHeight() / 2);
	}

	private static void swipe(View view, float fromX, float toX) {
		touch(view, MotionEvent.ACTION_DOWN, fromX, 50);
		// The first move only lets the ScrollView take the drag over from its page's list; the
		// second move then scrolls it, and the up settles the page.
		touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50);
		touch(view, MotionEvent.ACTION_MOVE, toX, 50);
		touch(view, MotionEvent.ACTION_UP, toX, 50);
	}

	private static void tapTabBar(TravelContentActivity content, float x) {
		View slider = ((TabControlView) content.findViewById(R.id.pageControl)).mask;
		touch(slider, MotionEvent.ACTION_DOWN, x, 10);
		touch(slider, MotionEvent.ACTION_UP, x, 10);
	}

	@Test
	public void pagesTabsAndSwipe() throws Exception {
		TravelContentActivity content = openFirstSituation().get();
		View common = page(content, 0).getChildAt(0);
		assertEquals("1.我是来旅游的。", text(common, R.id.chName));
		assertEquals("観光で来ました。", text(common, R.id.jpName));
		View turn = page(content, 1).getChildAt(0);
		assertEquals("审查官：", text(turn, R.id.chNameLab));
		assertEquals("请出示您的护照。", text(turn, R.id.chName));
		assertEquals("パスポートを見せてください。", text(turn, R.id.jpName));
		assertNull(page(content, 1).getBackground());

		// Child 2 of the tab bar holds the tab labels in page order.
		LinearLayout labels = (LinearLayout) ((TabControlView) content.findViewById(R.id.pageControl)).getChildAt(2);
		assertEquals(content.getString(R.string.common), ((TextView) labels.getChildAt(0)).getText());
		assertEquals(content.getString(R.string.dialog), ((TextView) labels.getChildAt(1)).getText());

		ScrollView scroll = (ScrollView) content.findViewById(R.id.scroll);
		int width = scroll.getWidth();
		assertEquals(SLIDER_COLOR, sliderAt(content, width / 4));
		// Going from 0.8 to 0.2 of the width gives dx of -0.6 width, past the touch slop, so the
		// pager snaps to page 1 and scrolls one full width.
		swipe(scroll, width * 0.8f, width * 0.2f);
		assertEquals(width, scroll.getScrollX());
		// The highlight now sits over the right half of the bar, the second tab, and has left the
		// first.
		assertEquals(SLIDER_COLOR, sliderAt(content, width * 3 / 4));
		assertNotEquals(SLIDER_COLOR, sliderAt(content, width / 4));

		// A tap on the bar's left quarter brings the first page back.
		tapTabBar(content, width / 4f);
		assertEquals(0, scroll.getScrollX());
		assertEquals(SLIDER_COLOR, sliderAt(content, width / 4));
	}

	@Test
	public void pagesStopAtTheEndsAndFollowTheTabTapped() throws Exception {
		TravelContentActivity content = openFirstSituation().get();
		ScrollView scroll = (ScrollView) content.findViewById(R.id.scroll);
		int width = scroll.getWidth();

		// A rightward swipe on page 0 asks for page -1, which snapToScreen clamps to 0.
		swipe(scroll, width * 0.2f, width * 0.8f);
		assertEquals(0, scroll.getScrollX());
		tapTabBar(content, width * 0.9f);
		assertEquals(width, scroll.getScrollX());
		// With two pages the last index is 1, so asking for page 2 stays at one width.
		swipe(scroll, width * 0.8f, width * 0.2f);
		assertEquals(width, scroll.getScrollX());
		// A drag shorter than the touch slop settles back on its page
		swipe(scroll, width * 0.5f, width * 0.5f + 2);
		assertEquals(width, scroll.getScrollX());
	}

	@Test
	public void situationWithoutDialogueShowsNodata() throws Exception {
		TravelContentActivity content = openSituation(1).get();
		// The second situation has no dialogue rows, and the background is awaited because the
		// pages fill after the screen opens.
		await(() -> page(content, 1).getBackground() != null);
		assertEquals(R.drawable.nodata_bg, shadowOf(page(content, 1).getBackground()).getCreatedFromResId());
		assertEquals(2, page(content, 0).getChildCount());
	}

	@Test
	public void tapPlaysTheSentence() throws Exception {
		// Clears the static player so one left by an earlier test cannot satisfy the checks below.
		TravelContentActivity.mediaPlayer = null;
		ActivityController<TravelContentActivity> screen = openFirstSituation();
		ListView common = page(screen.get(), 0);
		common.performItemClick(common.getChildAt(1), 1, 1);
		MediaPlayer first = TravelContentActivity.mediaPlayer;
		assertTrue(first.isPlaying());

		// The next tap, on either page, lets the last sound go; so does leaving the screen
		pause();
		ListView dialog = page(screen.get(), 1);
		dialog.performItemClick(dialog.getChildAt(0), 0, 0);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = TravelContentActivity.mediaPlayer;
		assertTrue(second.isPlaying());
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
	}

	@Test
	public void collectSavesOnce() throws Exception {
		DatebaseHelper db = new DatebaseHelper(RuntimeEnvironment.getApplication());
		// Removes any saved pair for this situation so the first click makes a fresh save.
		db.deleteCollection(1, 1);
		TravelContentActivity content = openFirstSituation().get();
		View collect = content.findViewById(R.id.collect);

		collect.performClick();
		await(() -> content.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
		pause();
		collect.performClick();
		await(() -> content.getString(R.string.collect_tip).equals(ShadowToast.getTextOfLatestToast()));
		// Two clicks leave a single favourites row for topic 1, situation 1.
		assertEquals(1, db.database.rawQuery("select * from favorites where mainmenu_indexid=1 and submenu_indexid=1",
				null).getCount());
		db.close();
	}

	@Test
	public void alternativeReplacesTheLine() throws Exception {
		TravelContentActivity content = openFirstSituation().get();
		ListView dialog = page(content, 1);
		// Only the turn that has alternatives shows the select button; role labels alternate colour
		for (int row = 0; row < 3; row++) {
			assertEquals(View.GONE, dialog.getChildAt(row).findViewById(R.id.selectBtn).getVisibility());
		}
		// Row 0 is the examiner's turn and row 1 the tourist's, so the two roles show in different
		// colours.
		assertEquals(content.getColor(R.color.green),
				((TextView) dialog.getChildAt(0).findViewById(R.id.chNameLab)).getCurrentTextColor());
		assertEquals(content.getColor(R.color.red),
				((TextView) dialog.getChildAt(1).findViewById(R.id.chNameLab)).getCurrentTextColor());
		View turn = dialog.getChildAt(3);
		View select = turn.findViewById(R.id.selectBtn);
		assertEquals(View.VISIBLE, select.getVisibility());

		select.performClick();
		TravelMutipleSentenceActivity choices = follow(content, TravelMutipleSentenceActivity.class);
		ListView list = (ListView) choices.findViewById(R.id.multipleList);
		// The turn's own line and its two alternatives, 是观光, 是工作 and 是留学, make three choices.
		await(() -> list.getChildCount() == 3);
		assertEquals("是观光。", text(list.getChildAt(0), R.id.chName));
		assertEquals("仕事です。", text(list.getChildAt(1), R.id.jpName));

		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(choices.isFinishing());
		// The finished screen's result is passed back to the content screen by hand, through the
		// shadow's receiveResult.
		shadowOf(content).receiveResult(choices.getIntent(), shadowOf(choices).getResultCode(),
				shadowOf(choices).getResultIntent());
		// Picking row 1 puts 是工作 and 仕事です into the turn's own row.
		assertEquals("是工作。", text(turn, R.id.chName));
		assertEquals("仕事です。", text(turn, R.id.jpName));
	}

	@Test
	public void scrolledAlternativesShowOnlyTheirOwnText() throws Exception {
		DatebaseHelper db = new DatebaseHelper(RuntimeEnvironment.getApplication());
		// The turn gets more alternatives than the screen holds, the later ones without Japanese
		for (int i = 1; i <= 20; i++) {
			ContentValues row = new ContentValues();
			row.put("main_indexid", 1);
			row.put("sub_indexid", 1);
			row.put("role_indexid", 2);
			row.put("hyindex", 4);
			// Tags 5 to 24 follow the shipped alternatives' 2, 3 and 4, and role 2 with turn 4
			// ties each row to the tourist's 是观光 turn.
			row.put("responseTag", 4 + i);
			row.put("topic_cn", "回答" + i);
			row.put("topic_x", i <= 10 ? "答え" + i : null);
			db.insert("sentence_list", row);
		}
		TravelContentActivity content = openFirstSituation().get();
		page(content, 1).getChildAt(3).findViewById(R.id.selectBtn).performClick();
		ListView list = (ListView) follow(content, TravelMutipleSentenceActivity.class).findViewById(R.id.multipleList);
		await(() -> list.getChildCount() > 0);

		scrollToEnd(list);
		assertEquals("回答20", text(list.getChildAt(list.getChildCount() - 1), R.id.chName));
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Matches 回答11 to 回答20, the rows inserted without Japanese; a reused row must not keep
			// an earlier row's Japanese.
			if (text(row, R.id.chName).matches("回答(1[1-9]|20)")) {
				assertEquals("", text(row, R.id.jpName));
			}
		}
		db.close();
		// Deleting the file drops the inserted rows, because the next helper copies the shipped
		// database again.
		new File(db.database.getPath()).delete();
	}
}
