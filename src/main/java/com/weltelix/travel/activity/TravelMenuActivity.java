/*
 * Shows the child entries of the menu passed in the launching Intent under "menu", and lets the
 * user open one in TravelContentActivity. initData queries the database on a worker thread and
 * posts the result to a Handler on the main thread, which swaps in menuList and refreshes
 * MenuListAdapter. A sliding Panel is added over the layout, and its open and close callbacks set
 * the handwriting flag that onBackPressed reads. onDestroy closes the database helper and releases
 * the player and the ad view.
 */
package com.weltelix.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelix.travel.BaseActivity;
import com.weltelix.travel.R;
import com.weltelix.travel.TravelAssistantApplication;
import com.weltelix.travel.model.Menu;
import com.weltelix.travel.ui.IpListView;
import com.weltelix.travel.ui.Panel;
import com.weltelix.travel.util.DatebaseHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用旅游手册的活动界面
 */
public class TravelMenuActivity extends BaseActivity {
	public RelativeLayout container;
	private Menu menu;
	private List<Menu> menuList;
	private BaseAdapter adapter;
	private AdView adView;
	private DatebaseHelper databaseHelper;
	
	/**
	 * Created in initData, started after each entry is opened, and released in onDestroy.
	 */
	public MediaPlayer mediaPlayer;
	/**
	 * True only while the panel is open; set solely by the two panel callbacks and read by
	 * onBackPressed.
	 */
	private boolean handwriting;	// 手写
	public Panel panel;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_enter_sub_menu);
        databaseHelper = new DatebaseHelper(TravelMenuActivity.this);
        // initView must run first, because initData's thread reads menu and its handler uses
        // adapter, and initView sets both.
        initView();
        initData();
    }
	
	private void initData(){
		// Built in onCreate on the main thread, so handleMessage runs there and can touch the
		// adapter; a null result leaves the empty list from initView in place.
		final Handler handle = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.obj != null){
					// The field is replaced rather than filled in, and the adapter reads menuList
					// on every call, so notifyDataSetChanged makes the list show the new data.
					menuList = (List<Menu>) msg.obj;
					adapter.notifyDataSetChanged();
				}
				super.handleMessage(msg);
			}
		};
		
		new Thread(){
			public void run() {	
				Message msg = handle.obtainMessage();
				// Runs off the main thread so the query does not block the UI; menu comes from the
				// Intent extra read in initView.
				msg.obj = databaseHelper.getMenuList(menu.getMenuId());
				handle.sendMessage(msg);
			};
		}.start();
		
		mediaPlayer = MediaPlayer.create(TravelMenuActivity.this, R.raw.annu10_new);
		mediaPlayer.setVolume(0.5f, 0.5f);
	}
	
	private void initView(){
		menu = (Menu) getIntent().getSerializableExtra("menu");		
		container = (RelativeLayout) findViewById(R.id.container);
	    // The panel is made wider than the display by TravelAssistantApplication.HANDLE_WIDTH; for
	    // example, a 480-pixel screen with a width of 40 gives a 520-pixel panel.
	    int width = getWindowManager().getDefaultDisplay().getWidth() + TravelAssistantApplication.HANDLE_WIDTH;
	    int height = getWindowManager().getDefaultDisplay().getHeight();
	    panel = new Panel(this,width,height);
	    container.addView(panel);
	    panel.invalidate();
	    panel.initChileView(panel);
	    // These two callbacks keep handwriting in step with the panel's state.
	    panel.setPanelClosedEvent(panelClosedEvent);
		panel.setPanelOpenedEvent(panelOpenedEvent);
		
		TextView text = (TextView) findViewById(R.id.title);
        text.setText(menu.getTopic_cn());
        
        // Starts empty, so getCount returns 0 until the worker thread's result arrives.
        menuList = new ArrayList<Menu>();
        IpListView menuListView = (IpListView) findViewById(R.id.menuList);
        adapter = new MenuListAdapter();
        menuListView.setAdapter(adapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The entry opens only when isFastDoubleClick() returns true.
				if(isFastDoubleClick()){
					Menu menu = menuList.get(position);
					Intent intent = new Intent(TravelMenuActivity.this,TravelContentActivity.class);
					intent.putExtra("menu", menu);
					startActivity(intent);
					mediaPlayer.start();
				}
			}
		});
        
        LinearLayout ad = (LinearLayout) findViewById(R.id.ad);
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        ad.addView(adView);
		adView.loadAd(new AdRequest());
	}
	
	/**
	 * Caches a row's three TextViews in its tag, so recycled rows skip findViewById.
	 */
	private class HolderView{
		TextView menuId;
		TextView chName;
		TextView jpName;
	}
	
	@Override
	protected void onDestroy() {
		if(databaseHelper != null){databaseHelper.close();}
		mediaPlayer.release();
		adView.destroy();
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * 菜单列表的适配器，用来填充数据
	 */
	class MenuListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reads the current menuList field, so the count follows the list that the handler
			// swapped in.
			return menuList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder;
			// A null convertView means a new row is inflated and its holder is stored as the tag;
			// otherwise the row is reused with its cached holder.
			if(convertView == null){
				holder = new HolderView();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.main_enter_sub_menu_cell, null);
				holder.menuId = (TextView) convertView.findViewById(R.id.menuId);
				holder.chName = (TextView) convertView.findViewById(R.id.chName);
				holder.jpName = (TextView) convertView.findViewById(R.id.jpName);
				convertView.setTag(holder);
			}else{
				holder = (HolderView) convertView.getTag();
			}
			Menu menu = (Menu) getItem(position);
			String chName = menu.getTopic_cn();
			String jpName = menu.getTopic_x();
			
			// Rows are numbered from 1: position 0 shows "1".
			holder.menuId.setText((position + 1) + "");
			
			// Null or blank names are set to "" explicitly, so a recycled row never keeps the
			// previous row's text.
			if (chName != null && !"".equals(chName.trim())) {
                holder.chName.setText(chName);
            } else {
                holder.chName.setText("");
            }
            if (jpName != null && !"".equals(jpName.trim())) {
                // The Japanese name is shown in parentheses: "abc" becomes "(abc)".
                holder.jpName.setText("(" + jpName + ")");
            } else {
                holder.jpName.setText("");
            }
            return convertView;
		}
		
	}
	
	/**
	 * 用来监听Panel的关闭
	 */
	Panel.PanelClosedEvent panelClosedEvent = new Panel.PanelClosedEvent() {
		@Override
		public void onPanelClosed(View panel) {
			handwriting = false;
		}
	};

	/**
	 * 用来监听Panel的开启
	 */
	Panel.PanelOpenedEvent panelOpenedEvent = new Panel.PanelOpenedEvent() {
		@Override
		public void onPanelOpened(View panel) {
			handwriting = true;
		}
	};
	
	@Override
	public void onBackPressed() {
		// While the panel is open, Back slides it out and the activity stays; otherwise the
		// activity finishes with a fade.
		if(handwriting){
			panel.slideOut();
		}else{
			super.onBackPressed();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	
}
