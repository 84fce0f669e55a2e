/*
 * Lists alternative sentences for the menu and sentence passed in the launching Intent, so the
 * user can pick one to hand back to the caller. initMultipleData runs the query on a worker
 * thread, using the menu's upMenuId and menuId, the constant 2, and the sentence's roleId and
 * hyIndex. A Handler on the main thread then swaps in multipleSentenceList and refreshes
 * MultipleSentenceListAdapter. Tapping a row puts that Sentence in the result Intent and finishes
 * the activity.
 */
package com.weltelix.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltelix.travel.BaseActivity;
import com.weltelix.travel.R;
import com.weltelix.travel.model.Menu;
import com.weltelix.travel.model.Sentence;
import com.weltelix.travel.ui.FlowLayout;
import com.weltelix.travel.ui.IpListView;
import com.weltelix.travel.util.DatebaseHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class TravelMutipleSentenceActivity extends BaseActivity {
	private DatebaseHelper databaseHelper;
	private IpListView multipleList;
	private List<Sentence> multipleSentenceList;
	private BaseAdapter multipleAdapter;
	private Menu menu;
	private Sentence sentence;
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mutiple_sentece);
		databaseHelper = new DatebaseHelper(this);
		// Both extras are read before initView and initMultipleData, which both dereference them;
		// a missing extra makes those calls throw NullPointerException.
		menu = (Menu) getIntent().getSerializableExtra("menu");
		sentence = (Sentence) getIntent().getSerializableExtra("sentence");
		initView();
		initMultipleData();
	}
	
	private void initView(){
		TextView text = (TextView) findViewById(R.id.title);
        text.setText(menu.getTopic_cn());
        
        // Starts empty, so the list shows no rows until the worker thread delivers its result.
        multipleSentenceList = new ArrayList<Sentence>();
        multipleList = (IpListView) findViewById(R.id.multipleList);
        multipleAdapter = new MultipleSentenceListAdapter();
        multipleList.setAdapter(multipleAdapter);
        multipleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row is chosen only when isFastDoubleClick() returns true.
				if(isFastDoubleClick()){
					Intent intent = new Intent();
					// The chosen sentence goes back to the caller under "sentence", with
					// RESULT_CANCELED, so a caller that tests for RESULT_OK will not see it.
					intent.putExtra("sentence", multipleSentenceList.get(position));
					setResult(RESULT_CANCELED,intent);
					// Finishing is what delivers the result Intent to the caller.
					finish();
				}
			}
		});
        
        LinearLayout ad = (LinearLayout) findViewById(R.id.ad);
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        ad.addView(adView);
		adView.loadAd(new AdRequest());
	}
	
	private void initMultipleData(){
		// Created on the main thread, so the list swap and notifyDataSetChanged run on the UI
		// thread; a null result keeps the empty list.
		final Handler handle = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.obj != null){
					// The field is replaced, and the adapter reads it on every call, so the
					// refresh shows the new list.
					multipleSentenceList = (List<Sentence>) msg.obj;
					multipleAdapter.notifyDataSetChanged();
				}
				super.handleMessage(msg);
			}
		};
		
		new Thread(){
			public void run() {	
				Message msg = handle.obtainMessage();
				// The query runs on the worker thread so the database read does not block the UI.
				msg.obj = databaseHelper.getSentenceList(menu.getUpMenuId(), menu.getMenuId(), 2, sentence.getRoleId(), sentence.getHyIndex());
				handle.sendMessage(msg);
			};
		}.start();
	}
	
	/**
	 * Caches the row's views in its tag, so reused rows need no lookups.
	 */
	private class HolderView{
		TextView chName;
		TextView jpName;
		FlowLayout chLayout;
		FlowLayout jpLayout;
	}
	
	class MultipleSentenceListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return multipleSentenceList.size();
		}

		@Override
		public Object getItem(int position) {
			return multipleSentenceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder;
			if(convertView == null){
				holder = new HolderView();
				LayoutInflater inflater = (LayoutInflater) TravelMutipleSentenceActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.content_cell,null);
				holder.chName = (TextView) convertView.findViewById(R.id.chName);
				holder.jpName = (TextView) convertView.findViewById(R.id.jpName);
				// The two FlowLayouts are taken as the first and second children of the row's root
				// and hidden once at inflation; getView never shows them, so they stay hidden when
				// the row is recycled.
				holder.chLayout = (FlowLayout) ((ViewGroup)convertView).getChildAt(0);
				holder.chLayout.setVisibility(View.GONE);
				holder.jpLayout = (FlowLayout) ((ViewGroup)convertView).getChildAt(1);
				holder.jpLayout.setVisibility(View.GONE);
				convertView.setTag(holder);
			}else{
				holder = (HolderView) convertView.getTag();
			}
			Sentence sentence = (Sentence) getItem(position);
			
			String chName = sentence.getTopic_cn();
			String jpName = sentence.getTopic_x();
			
			// Null or blank text is set to "", so recycled rows never show stale text.
			if (chName != null && !"".equals(chName.trim())) {
                holder.chName.setText(chName);
            } else {
                holder.chName.setText("");
            }
            if (jpName != null && !"".equals(jpName.trim())) {
                // Unlike the menu list, the Japanese text is shown without parentheses.
                holder.jpName.setText(jpName);
            } else {
                holder.jpName.setText("");
            }
            return convertView;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		if(databaseHelper != null){databaseHelper.close();}
		adView.destroy();
		super.onDestroy();
	}
}
