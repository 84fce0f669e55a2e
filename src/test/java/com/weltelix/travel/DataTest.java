/*
 * Tests DatebaseHelper against the database it copies from the bundled file, and the DataExecute
 * screen that refills the tables. The import test snapshots every row, empties the tables, runs
 * the import through the screen's button and expects the same rows back. The other tests check the
 * copy-once rule, the sentence queries, and the favourites and role lookups.
 */
package com.weltelix.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.weltelix.travel.model.Sentence;
import com.weltelix.travel.util.DataExecute;
import com.weltelix.travel.util.DatebaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DataTest extends TravelTestBase {
	private static final String[] TABLES = { "main_menu", "sub_main_menu", "role", "sentence_list" };

	private static DatebaseHelper open() {
		return new DatebaseHelper(RuntimeEnvironment.getApplication());
	}

	/** Every row of the four imported tables, without the sound names that the import leaves out. */
	private static List<String> rows(DatebaseHelper db) {
		List<String> rows = new ArrayList<String>();
		for (String table : TABLES) {
			// Ordering by indexid makes the before and after snapshots compare row for row.
			Cursor c = db.database.rawQuery("select * from " + table + " order by indexid", null);
			while (c.moveToNext()) {
				StringBuilder row = new StringBuilder(table);
				for (int i = 0; i < c.getColumnCount(); i++) {
					if (!c.getColumnName(i).equals("dialogue_mp3")) {
						// getString gives null for an empty column, and append writes that as the
						// text null, which is why the expected rows contain null.
						row.append('|').append(c.getString(i));
					}
				}
				rows.add(row.toString());
			}
			c.close();
		}
		return rows;
	}

	@Test
	public void importFillsEmptyTablesFromWordTxt() throws Exception {
		DatebaseHelper db = open();
		List<String> shipped = rows(db);
		for (String table : TABLES) {
			db.delete(table, null, null);
		}
		db.close();

		DataExecute importer = Robolectric.buildActivity(DataExecute.class).setup().get();
		importer.findViewById(R.id.buttonId).performClick();

		db = open();
		// Equal lists mean the import recreated every row, ids included, apart from the sound
		// column that rows() leaves out.
		assertEquals(shipped, rows(db));
		List<String> rows = rows(db);
		assertTrue(rows.contains("main_menu|1|出入境|null|null"));
		assertTrue(rows.contains("main_menu|8|紧急情况|null|null"));
		assertTrue(rows.contains("sub_main_menu|2|1|海关|税関"));
		// A role met again is not added twice
		assertEquals(7, db.database.rawQuery("select * from role", null).getCount());
		// Common sentences: Chinese then Japanese, role 0, responseTag 0
		assertTrue(rows.contains("sentence_list|1|1|1|0|null|我是来旅游的。|観光で来ました。|null|0"));
		// Dialogue: role and turn number; a turn with alternatives is 2, its alternatives 3 and up
		assertTrue(rows.contains("sentence_list|3|1|1|1|1|请出示您的护照。|パスポートを見せてください。|null|1"));
		assertTrue(rows.contains("sentence_list|6|1|1|2|4|是观光。|観光です。|null|2"));
		assertTrue(rows.contains("sentence_list|7|1|1|2|4|是工作。|仕事です。|null|3"));
		assertTrue(rows.contains("sentence_list|8|1|1|2|4|是留学。|留学です。|null|4"));
		db.close();
		// The next helper copies the shipped file, sounds and all, again
		new File(db.database.getPath()).delete();
	}

	@Test
	public void databaseIsCopiedOnceAndThenKept() {
		DatebaseHelper db = open();
		File file = new File(db.database.getPath());
		db.close();
		assertTrue(file.getPath().endsWith("/travel/101_travel.db"));
		// Deleting the file makes the next helper create a fresh copy.
		assertTrue(file.delete());

		db = open();
		assertTrue(file.exists());
		assertEquals(8, db.getMainMenuList().size());
		db.saveCollection(1, 2);
		db.close();

		db = open();
		// The favourite saved after the copy is still there, so an existing file is not copied
		// over; collectExist gives false for a saved pair, here and in the tests below.
		assertFalse(db.collectExist(1, 2));
		db.close();
	}

	@Test
	public void sentenceListModes() {
		DatebaseHelper db = open();
		// The third argument picks the mode; mode 1 lists the common sentences together with their
		// sound path.
		List<Sentence> common = db.getSentenceList(1, 1, 1, 0, 0);
		assertEquals(2, common.size());
		assertEquals("我是来旅游的。", common.get(0).getTopic_cn());
		assertEquals("sound/tone1.wav", common.get(0).getMp3());

		// Mode 2 without a role: the turns only, each with its role's name
		List<Sentence> dialog = db.getSentenceList(1, 1, 2, 0, 0);
		List<String> lines = new ArrayList<String>();
		for (Sentence s : dialog) {
			lines.add(s.getRoleName() + ":" + s.getTopic_cn() + ":" + s.getResponseTag());
		}
		assertEquals(List.of("审查官:请出示您的护照。:1", "游客:好的，给您。:1", "审查官:入境的目的是什么？:1",
				"游客:是观光。:2"), lines);

		// Mode 2 with the turn's role and number: the turn and its alternatives
		Sentence turn = dialog.get(3);
		assertEquals(6, turn.getIndexId());
		// The turn carries role 2 and turn number 4, the values in its imported row.
		List<Sentence> choices = db.getSentenceList(1, 1, 2, turn.getRoleId(), turn.getHyIndex());
		assertEquals(3, choices.size());
		assertEquals("是留学。", choices.get(2).getTopic_cn());

		// A situation with no dialogue
		assertEquals(0, db.getSentenceList(1, 2, 2, 0, 0).size());
		db.close();
	}

	@Test
	public void collectionAndRoleLookups() {
		DatebaseHelper db = open();
		db.deleteCollection(2, 3);
		// Deleting first leaves the pair absent, for which collectExist gives true.
		assertTrue(db.collectExist(2, 3));
		db.saveCollection(2, 3);
		assertFalse(db.collectExist(2, 3));
		// The pair is ordered: saving (2, 3) does not save (3, 2).
		assertTrue(db.collectExist(3, 2));
		db.deleteCollection(2, 3);
		assertTrue(db.collectExist(2, 3));

		// roleIsExist gives the role's id, 2 for 游客, and 0 for a name not in the role table.
		assertEquals(2, db.roleIsExist("游客"));
		assertEquals(0, db.roleIsExist("导游"));
		db.close();
	}
}
