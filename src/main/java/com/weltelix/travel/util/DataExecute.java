/*
 * An activity whose button imports the word.txt asset into database tables. executeData reads it
 * line by line as a state machine: "@" starts a main menu, "*" a sub menu, "###" switches to
 * content, and two bracketed headings choose between sentence pairs and role dialogue. Lines are
 * gathered two at a time in the shared pair array, and each insert helper clears both slots so the
 * next line starts a new pair. The counters and flags are never reset, so a second click continues
 * the numbering.
 */
package com.weltelix.travel.util;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;

import com.weltelix.travel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DataExecute extends Activity{

	private DatebaseHelper databaseHelper;
	private String[] pair;
	private  int mainMenuId = 0;
	private int subMenuId = 0;
	private int roleId = 0;
	private int sentenceId = 0;
	private boolean mainMenuFlag = false;
	private boolean subMenuFlag = false;
	private boolean contentFlag = false;
	private boolean dailog = false;
	/**
	 * count is the responseTag for the next dialogue sentence in a turn, and hyindex numbers the
	 * turns.
	 */
	private int count = 1;
	private int hyindex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super .onCreate(savedInstanceState);
		setContentView(R.layout.data);
		databaseHelper = new DatebaseHelper(this);
		
		View button = findViewById(R.id.buttonId);
		button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						executeData();
					}
				});
	}
	
	// Parses the GBK-encoded word list asset and fills the menu, role and sentence tables
	private void executeData() {	
		try {
			InputStream inputStream = getAssets().open("word.txt");
			BufferedReader read = new BufferedReader(new InputStreamReader(inputStream,"GBK"));
			String str = null;
			pair = new String[2];
			while ((str = read.readLine()) != null) {
				if(str.contains("@")){
					// Advances even when the "@" line has no text, which inserts no row.
					++mainMenuId;
					String string = str.replace("@", "").trim();
					if(string != null){
						if(!"".equals(string))
							insertMainMenu(string);
					}
					dailog = false;
					contentFlag = false;
					mainMenuFlag = true;
				}
				if(str.contains("*")){
					++subMenuId;
					dailog = false;
					contentFlag = false;
					subMenuFlag = true;
					mainMenuFlag = false;
					if(pair[0] == null){
						String string = str.replace("*", "").trim();
						if(string != null){
							if(!"".equals(string))
								pair[0] = string;
						}
					}
				}else{
					// The line after a sub menu marker is inserted as pair[1] even if it is blank,
					// which leaves topic_x null. insertSubMenu then clears subMenuFlag.
					if(subMenuFlag){
						if(pair[1] == null){
							String string = str.replace("*", "").trim();
							if(string != null){
								if(!"".equals(string))
									pair[1] = string;
							}
							insertSubMenu(pair);
						}
					}
				}
				if(str.contains("###")){
					subMenuFlag = false;
					contentFlag = true;
				}else{
					if(contentFlag){
						// The first heading resets roleId to 0 for plain sentences; the second
						// turns on role parsing.
						if(str.trim().equals("［常用句］")){
							dailog = false;
							roleId = 0;
						}else if(str.trim().equals("［情景对话］")){
							dailog = true;
						}else{
							// Plain sentences come as line pairs: the first line fills pair[0],
							// and the second fills pair[1] and is inserted with responseTag 0.
							if(!dailog){
								if(pair[0] == null){
									String string = str.replace("###", "").trim();
									if(string != null){
										if(!"".equals(string))
											pair[0] = string;
									}
								}else{
									if(pair[1] == null){
										String string = str.replace("###", "").trim();
										if(string != null){
											if(!"".equals(string))
												pair[1] = string;
										}
										insertSentence(pair,0);
									}
								}
							}else{
								// A "Role:text" line opens a turn. It bumps hyindex, resets count
								// to 1, looks up the role (0 means absent) or inserts it, and
								// keeps the text after the colon in pair[0].
								if(str.contains(":")){
									count = 1;
									++hyindex;
									String[] role = str.split(":");
									String roleName = role[0];
									if((roleId = roleIsExist(roleName)) == 0)
										roleId = insertRole(roleName);
									pair[0] = role[1].trim();
								}else{
									if(!"".equals(str.trim())){
										// The line after the role line completes the opening pair,
										// tagged 1. The next pair sees count 1, so updateSentence
										// retags that sentence to 2 and count jumps to 3; later
										// pairs get 3, 4 and so on.
										if(pair[0] == null){
											if(count == 1){
												updateSentence();
												++count ;
											}
											++count ;
											String string = str.trim();
											if(string != null){
												if(!"".equals(string))
													pair[0] = string;
											}
										}else{
											if(pair[1] == null){
												String string = str.trim();
												if(string != null){
													if(!"".equals(string))
														pair[1] = string;
												}
												sentenceId = insertSentence(pair,count);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			read.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void insertMainMenu(String str){
		ContentValues initValues = new ContentValues();
		initValues.put("topic_cn", str);
		databaseHelper.insert("main_menu", initValues);
	}
	
	private void insertSubMenu(String[] pair){
		ContentValues initValues = new ContentValues();
		initValues.put("main_indexid", mainMenuId);
		initValues.put("topic_cn", pair[0]);
		initValues.put("topic_x", pair[1]);
		pair[0] = null;
		pair[1] = null;
		databaseHelper.insert("sub_main_menu", initValues);
		subMenuFlag = false;
	}
	
	private int insertRole(String str){
		ContentValues  initValues = new ContentValues();
		initValues.put("roleName_cn",str);
		return (int)databaseHelper.insert("role", initValues);
	}
	
	private int roleIsExist(String str){
		return databaseHelper.roleIsExist(str);
	}
	
	private int  insertSentence(String[] pair,int count){
		ContentValues initValues = new ContentValues();
		initValues.put("main_indexid",mainMenuId);
		initValues.put("sub_indexid", subMenuId);
		initValues.put("role_indexid",roleId);
		initValues.put("responseTag", count);
		// In dialogue the pair is swapped: the second line goes to topic_cn, the first to topic_x,
		// and the turn number goes to hyindex.
		if(dailog){
			initValues.put("topic_cn", pair[1]);
			initValues.put("topic_x", pair[0]);
			initValues.put("hyindex", hyindex);
		}else{
			initValues.put("topic_cn", pair[0]);
			initValues.put("topic_x", pair[1]);
		}
		pair[0] = null;
		pair[1] = null;
		return (int)databaseHelper.insert("sentence_list", initValues);
	}
	
	private void updateSentence(){
		// sentenceId holds the row id of the last dialogue insert, which is the sentence retagged
		// here.
		String sql = "update sentence_list set responseTag = 2 where sentence_list.indexid="+sentenceId;
		databaseHelper.execSQL(sql);
	}
	
	@Override
	protected void onDestroy() {
		if(databaseHelper != null){
			databaseHelper.close();
		}
		super .onDestroy();
	}
	
}
