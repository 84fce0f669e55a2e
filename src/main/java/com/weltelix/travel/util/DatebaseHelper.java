/*
 * Wraps one SQLite database file kept in a travel folder on external storage. On first
 * construction it copies the file from the app's bundled asset of the same name, then opens it.
 * The constructor must run first, since every other method uses the database field it sets. The
 * generic insert, delete, update and execSQL calls go straight to that handle, while the read
 * methods turn rows from the menu, sentence_list, favorites and role tables into Menu and Sentence
 * objects. Favorites store only a main and a sub menu id and are turned back into menus through
 * getMenuListById.
 */
package com.weltelix.travel.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.weltelix.travel.model.Menu;
import com.weltelix.travel.model.Sentence;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DatebaseHelper {
	// 数据库存放放在SD卡
	private static final String DBPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/travel";
	/**
	 * Used both as the asset name to copy from and as the file name on external storage, so the
	 * two must match.
	 */
	private static final String DBNAME = "101_travel.db";
	/**
	 * Set only by the constructor; it stays null if opening or copying threw.
	 */
	public SQLiteDatabase database;
	private Context context;

	/**
	 * Existing files are reused as they are, so a newer asset replaces nothing until the file on
	 * storage is removed.
	 */
	public DatebaseHelper(Context context) {
		this.context = context;
		try {
			File dirs = new File(DBPATH);
			if (!dirs.exists()) {
				dirs.mkdirs();
			}
			// 数据库文件
			File file = new File(DBPATH + "/" + DBNAME);
			// 如果数据库文件不存在，从原始文件复制
			if (!file.exists()) {
				// The copy runs only when no file exists yet, so later starts open the copy
				// already on storage.
				InputStream is = context.getResources().getAssets()
						.open(DBNAME);
				// 以字节流写出数据库文件
				FileOutputStream os = new FileOutputStream(DBPATH + "/" + DBNAME);
				// 每次读8192个字节
				byte[] buffer = new byte[8192];
				// read returns -1 at the end of the stream, which stops the loop; a 20000-byte
				// asset is written as 8192, 8192 and 3616 bytes.
				int count = 0;
				// 开始复制文件
				try {
					while ((count = is.read(buffer)) > 0) {
						os.write(buffer, 0, count);
					}
				} catch (IOException e) {
					// A partial copy is removed, so the next start copies the asset again.
					file.delete();
					// The rethrown exception is caught by the outer handler below, so the
					// constructor still returns normally and database stays null.
					throw e;
				} finally {
					// Both streams are closed after a full copy and after a failed one alike.
					os.close();
					is.close();
				}
			}
			// 打开数据库
			database = SQLiteDatabase.openOrCreateDatabase(DBPATH + "/"
					+ DBNAME, null);
		} catch (Exception e) {
			// Any failure here, in the directory, the copy or the open, is only printed; the
			// object is still built.
			e.printStackTrace();
		}
	}

	/** 关闭数据库 */
	public void close() {
		// Guards the case where the constructor failed and database was never assigned.
		if (database != null) {
			this.database.close();
		}
	}

	/*
	 * 添加 insert 返回值long 成功返回添加的id 失败 -1
	 */
	public long insert(String table, ContentValues initialValues) {
		// The null column hack is passed, so an empty ContentValues makes the insert fail and
		// return -1.
		return database.insert(table, null, initialValues);
	}

	/*
	 * 删除 delete 返回值 boolean
	 */
	public boolean delete(String table, String whereClause, String[] whereArgs) {
		// True only if at least one row matched and was removed; a missing row gives false.
		return database.delete(table, whereClause, whereArgs) > 0;
	}

	/*
	 * 更新 update 返回值 boolean
	 */
	public boolean update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		// As with delete, false means no row matched, not that the values were unchanged.
		return database.update(table, values, whereClause, whereArgs) > 0;
	}

	/**
	 * 操作或创建数据表
	 * 
	 * @param sql
	 *            表的内容
	 */
	public void execSQL(String sql) {
		database.execSQL(sql);
	}

	/** 获取主菜单列表
	 * @return
	 */
	public List<Menu> getMainMenuList() {
		// All rows of main_menu are read with no filter, sorted by indexid.
		List<Menu> list = new ArrayList<Menu>();
		// 查询一级菜单
		String table = "main_menu";
		// 返回结果集的字段
		String[] columns = { "indexid", "topic_cn", "topic_x", "topic_pic" };
		String selection = null;
		// 查询条件参数
		String[] selectionArgs = null;
		Cursor cursor = database.query(table, columns, selection,
				selectionArgs, null, null, "indexid");

		// A null cursor gives a null list, while an empty table gives an empty list, so callers
		// must check both.
		if (cursor != null) {

			try {
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// body never runs.
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Menu menuResponse = new Menu();
					menuResponse.setMenuId(cursor.getInt(cursor
							.getColumnIndexOrThrow("indexid")));
					menuResponse.setTopic_cn(cursor.getString(cursor
							.getColumnIndexOrThrow("topic_cn")));
					menuResponse.setTopic_x(cursor.getString(cursor
							.getColumnIndexOrThrow("topic_x")));
					menuResponse.setTopic_pic(cursor.getString(cursor
							.getColumnIndexOrThrow("topic_pic")));
					list.add(menuResponse);
					cursor.moveToNext();
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}

		} else {
			list = null;
		}

		return list;

	}

	/** 获取子菜单列表 
	 * @param menuId
	 * @return
	 */
	public List<Menu> getMenuList(int menuId) {
		List<Menu> list = new ArrayList<Menu>();
		// 根据一级菜单ID查询二级菜单
		String table = "sub_main_menu";
		// 返回结果集的字段
		String[] columns = { "indexid", "topic_cn", "topic_x", "main_indexid" };
		// The id is written into the text; menuId 3 gives "main_indexid=3".
		String selection = "main_indexid=" + menuId;
		// 查询条件参数
		String[] selectionArgs = null;
		Cursor cursor = database.query(table, columns, selection,
				selectionArgs, null, null, "indexid");

		if (cursor != null) {

			try {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Menu menuResponse = new Menu();
					menuResponse.setMenuId(cursor.getInt(cursor
							.getColumnIndexOrThrow("indexid")));
					menuResponse.setTopic_cn(cursor.getString(cursor
							.getColumnIndexOrThrow("topic_cn")));
					menuResponse.setTopic_x(cursor.getString(cursor
							.getColumnIndexOrThrow("topic_x")));
					menuResponse.setUpMenuId(cursor.getInt(cursor
							.getColumnIndexOrThrow("main_indexid")));
					list.add(menuResponse);
					cursor.moveToNext();
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}

		} else {
			list = null;
		}

		return list;

	}
	
	
	/** 根据ID 查询菜单
	 * @param upMenuId
	 * @param menuId
	 * @return
	 */
	public Menu getMenuListById(int upMenuId,int menuId) {
		// 根据一级菜单ID查询二级菜单
		String table = "sub_main_menu";
		// 返回结果集的字段
		String[] columns = { "indexid", "topic_cn", "topic_x", "main_indexid" };
		// With upMenuId 2 and menuId 5 the filter reads "main_indexid=2 and indexid=5".
		String selection = "main_indexid=" + upMenuId +" and indexid="+menuId;
		// 查询条件参数
		String[] selectionArgs = null;
		Cursor cursor = database.query(table, columns, selection,
				selectionArgs, null, null, "indexid");
		// When no row matches, this Menu is still returned with none of its setters called, not
		// null.
		Menu menuResponse = new Menu();
		if (cursor != null) {

			try {
				cursor.moveToFirst();
				// Each row overwrites the same Menu, so if several rows matched, the last one's
				// values are kept.
				while (!cursor.isAfterLast()) {
					menuResponse.setMenuId(cursor.getInt(cursor
							.getColumnIndexOrThrow("indexid")));
					menuResponse.setTopic_cn(cursor.getString(cursor
							.getColumnIndexOrThrow("topic_cn")));
					menuResponse.setTopic_x(cursor.getString(cursor
							.getColumnIndexOrThrow("topic_x")));
					menuResponse.setUpMenuId(cursor.getInt(cursor
							.getColumnIndexOrThrow("main_indexid")));
					cursor.moveToNext();
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}

		} else {
			menuResponse = null;
		}

		return menuResponse;

	}
	
	
	/**
	 * 根据菜单筛选语句(角色学习模式，从角色到角色筛选)
	 * 
	 * @param menuId1
	 *            一级菜单
	 * @param menuId2
	 *            二级菜单
	 * @return Sentence 集合
	 */
	public List<Sentence> getSentenceList(int menuId1, int menuId2,int mode,int roleId,int hyIndex) {
		List<Sentence> list = new ArrayList<Sentence>();
		// 根据菜单ID查询句子集合
		String sql = "";
		// Mode picks the responseTag filter: 1 keeps tag 0, 2 keeps tags 1 and 2 or a role's rows,
		// 3 keeps tag -1.
		switch (mode) {
		case 1://新手模式：系统的回句--> 										sl.responseTag =0 
			sql = "select * from sentence_list sl where sl.main_indexid=? and sl.sub_indexid=?  and sl.responseTag =0   order by sl.indexid";
			break;
		case 2://角色模式：对话则不可见，并且回句都需要连接角色1--> 							sl.responseTag =1 or sl.responseTag =2
			String condition ="and (sl.responseTag =1 or sl.responseTag =2 )";
			// roleId 0 means no role was chosen, so response tags 1 and 2 are shown. Otherwise
			// rows are limited to tags above 1 for that role and hyIndex value.
			if(roleId!=0){//点击role列表
				condition = "and sl.responseTag>1 and sl.role_indexid="+roleId+" and sl.hyindex="+hyIndex;
				
			}
			
			// Only mode 2 joins the role table, which adds the roleName_cn column read further
			// down.
			sql = "select sl.*, r.roleName_cn from sentence_list sl ,role r  where sl.main_indexid=?  and sl.sub_indexid=?  " +
					     	condition+ 
					" and r.indexid=sl.role_indexid order by sl.indexid";
			break;
		case 3://对话模式： 对话句必选（有其余的租句形成回句） --> 		                  sl.responseTag =-1 
			sql = "select * from sentence_list sl where sl.main_indexid=? and sl.sub_indexid=?  and sl.responseTag =-1 order by sl.indexid";
			break;
		}
		// Only the two menu ids are bound as arguments. roleId and hyIndex are already concatenated
		// into the text.
		Cursor c = database.rawQuery(
				sql,
				new String[] { String.valueOf(menuId1),String.valueOf(menuId2) });
		// Any exception inside the loop is swallowed, so the sentences built so far are returned
		// as a partial list.
		if (c != null) {
			try {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					Sentence sentence = new Sentence();
					sentence.setIndexId(c.getInt(c
							.getColumnIndexOrThrow("indexid")));
					sentence.setMainIndexId(c.getInt(c
							.getColumnIndexOrThrow("main_indexid")));
					sentence.setSubIndexId(c.getInt(c
							.getColumnIndexOrThrow("sub_indexid")));
					sentence.setHyIndex(c.getInt(c
							.getColumnIndexOrThrow("hyindex")));
					sentence.setTopic_x(c.getString(c
							.getColumnIndexOrThrow("topic_x")));
					sentence.setTopic_cn(c.getString(c
							.getColumnIndexOrThrow("topic_cn")));
					sentence.setMp3(c.getString(c
							.getColumnIndexOrThrow("dialogue_mp3")));
					sentence.setPracticeId(c.getInt(c
							.getColumnIndexOrThrow("practice_index")));
					sentence.setResponseTag(c.getInt(c
							.getColumnIndexOrThrow("responseTag")));
					sentence.setRoleId(c.getInt(c
							.getColumnIndexOrThrow("role_indexid")));
					// The roleName_cn column exists only in the mode 2 join; reading it in other
					// modes would throw.
					if(mode==2){
						sentence.setRoleName(c.getString(c
								.getColumnIndexOrThrow("roleName_cn")));
					}
					//学习模式，第一级语句包含第二级
					if(sentence.getResponseTag()==-1){
						// A tag -1 row opens a group, and the following rows become its child
						// sentences instead of top-level items.
						boolean inGroup = true;
						List<Sentence> subSentences = new ArrayList<Sentence>();
						
						while(inGroup){ //回句需要显示
							
							// Rows are consumed up to and including the first one whose hyindex is
							// 1; that row is the group's last child.
							c.moveToNext();
							if(c.getInt(c
							.getColumnIndexOrThrow("hyindex"))==1){
								inGroup =false;
							}
							Sentence sentence2 = new Sentence();
							sentence2.setIndexId(c.getInt(c
									.getColumnIndexOrThrow("indexid")));
							sentence2.setMainIndexId(c.getInt(c
									.getColumnIndexOrThrow("main_indexid")));
							sentence2.setSubIndexId(c.getInt(c
									.getColumnIndexOrThrow("sub_indexid")));
							sentence2.setHyIndex(c.getInt(c
									.getColumnIndexOrThrow("hyindex")));
							sentence2.setTopic_x(c.getString(c
									.getColumnIndexOrThrow("topic_x")));
							sentence2.setTopic_cn(c.getString(c
									.getColumnIndexOrThrow("topic_cn")));
							sentence2.setMp3(c.getString(c
									.getColumnIndexOrThrow("dialogue_mp3")));
							sentence2.setPracticeId(c.getInt(c
									.getColumnIndexOrThrow("practice_index")));
							sentence2.setResponseTag(c.getInt(c
									.getColumnIndexOrThrow("responseTag")));
							sentence2.setRoleId(c.getInt(c
									.getColumnIndexOrThrow("role_indexid")));
							if(mode==2){
								sentence2.setRoleName(c.getString(c
										.getColumnIndexOrThrow("roleName_cn")));
							}
							
							subSentences.add(sentence2);		
						}
						
						// After the group, the outer moveToNext continues from the row after the
						// closing child, so children are never listed twice.
						sentence.setSentenceList(subSentences);
					}
					list.add(sentence);
					c.moveToNext();
				}
			} catch (Exception e) {
			} finally {
				c.close();
			}
		} else {
			list = null;
		}

		return list;
	}

	/** 收藏方法
	 * @param main_menu
	 * @param sub_menu
	 * @return
	 */
	public long saveCollection(int main_menu, int sub_menu) {
		ContentValues values = new ContentValues();
		values.put("mainmenu_indexid", main_menu);
		values.put("submenu_indexid", sub_menu);
		// Duplicates are not checked here; callers can test collectExist first.
		return this.insert("favorites", values);
	}
	/** 删除收藏
	 * @param main_menu
	 * @param sub_menu
	 */
	public void deleteCollection(int main_menu, int sub_menu) {
		// The return value of delete is dropped, so a missing favorite passes silently.
		this.delete("favorites", "mainmenu_indexid= ? and submenu_indexid= ?",
				new String[]{String.valueOf(main_menu),String.valueOf(sub_menu)});
	}
	
	/**检查收藏记录
	 * @param main_menu
	 * @param sub_menu
	 * @return 没有收藏记录时返回true
	 */
	public boolean collectExist(int main_menu, int sub_menu){
		String sql = "select * from favorites f where f.mainmenu_indexid=? and f.submenu_indexid=? ";
		Cursor c = database.rawQuery(sql,
				new String[] { String.valueOf(main_menu),String.valueOf(sub_menu) });
		if (c != null) {
			try {
				// Only whether any row exists matters; no column is read.
				c.moveToFirst();
				// 记录不存在,返回true
				if (c.isAfterLast()) {
					return true;
				} else {
					return false;
				}

			} catch (Exception e) {
				// 关闭cursor对象
				c.close();
				return true;
			} finally {
				c.close();
			}
		} else {
			return true;
		}

	}
	
	
	/**  查询所有收藏菜单列表
	 * @return
	 */
	public List<Menu> getCollectionMenuList() {
		List<Menu> list = new ArrayList<Menu>();
		// 查询收藏表
		String sql = "select * from favorites";
		// Each favorite row triggers a separate getMenuListById query while this cursor is still
		// open.
		Cursor c = database.rawQuery(sql,null);
		if (c != null) {
			try {
				c.moveToFirst();
				while(!c.isAfterLast()){
					// A favorite with no matching sub menu still adds a Menu on which no setter
					// was called.
					Menu menuResponse = getMenuListById(c.getInt(c.getColumnIndexOrThrow("mainmenu_indexid")),
							c.getInt(c.getColumnIndexOrThrow("submenu_indexid")));
					list.add(menuResponse);
					c.moveToNext();
				}

			} catch (Exception e) {
			} finally {
				c.close();
			}

		} else {
			list = null;
		}

		return list;
	}

	
	/** 检查role是否存在
	 * @param name
	 * @return 存在返回角色ID,不存在返回0
	 */
	public int roleIsExist(String name) {
		// The name is bound as an argument and must match roleName_cn exactly.
		String sql = "select * from role r where r.roleName_cn= ? ";
		Cursor c = database.rawQuery(sql,
				new String[] { name });
		if (c != null) {
			try {
				c.moveToFirst();
				// 记录不存在,返回0
				if (c.isAfterLast()) {
					return 0;
				} else {
					// If several roles share the name, the indexid of the first row returned is
					// used.
					return c.getInt(c.getColumnIndexOrThrow("indexid"));
				}

			} catch (Exception e) {
				// 关闭cursor对象
				c.close();
				return 0;
			} finally {
				c.close();
			}
		} else {
			return 0;
		}

	}
	
	
}
