/*
 * Lists the saved collection entries from DatebaseHelper, with the same sliding Panel and banner
 * ad as the main screen. initView attaches an adapter over an empty menuList. initData then reads
 * the entries on a worker thread, and a Handler swaps in the result and refreshes the list. A tap
 * plays a sound and opens TravelContentActivity for the entry. A long press asks for confirmation,
 * deletes the entry and reloads through initData. The handwriting flag, kept by the Panel
 * callbacks, decides whether back closes the panel or leaves the screen.
 */
package com.weltelix.travel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelix.travel.BaseActivity;
import com.weltelix.travel.R;
import com.weltelix.travel.TravelAssistantApplication;
import com.weltelix.travel.model.Menu;
import com.weltelix.travel.ui.Panel;
import com.weltelix.travel.util.DatebaseHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class TravelCollectActivity extends BaseActivity 
{
	public RelativeLayout container;
	private BaseAdapter adapter;
	private DatebaseHelper databaseHelper;
	/**
	 * The handler replaces this list whole rather than editing it, and the adapter reads it
	 * through getCount and getItem. It must be non-null before the adapter is attached.
	 */
	private List<Menu> menuList;
	private AdView adView;
	public Panel panel;
	private boolean handwriting;
	public MediaPlayer mediaPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_collect);
		
		databaseHelper=new DatebaseHelper(this);
		
		// initView runs first because it creates menuList and the adapter that initData's handler
		// later refreshes.
		initView();
		initData();
	}
	
	/**
	 * This runs again after every delete. Each run creates a new Handler, a new thread and a new
	 * MediaPlayer, and releases the player of the run before.
	 */
	private void initData()
	{		
		// Loads the collected menus off the UI thread and hands them back through the handler
		final Handler handle=new Handler()
		{
			// The Handler is built on the UI thread with no Looper argument, so this runs on that
			// thread and may touch the adapter. A null result leaves the current list in place.
			public void handleMessage(Message msg) 
			{
				if(msg.obj!=null)
				{
					menuList=(List<Menu>)msg.obj;
					adapter.notifyDataSetChanged();
				}
				super.handleMessage(msg);
			}
		};
		
		new Thread()
		{
			public void run() 
			{
				Message msg=handle.obtainMessage();
				// The query runs on the worker thread, so the UI thread is not blocked while the
				// database is read.
				msg.obj=databaseHelper.getCollectionMenuList();
				handle.sendMessage(msg);
			};
		}.start();
		
		// This releases and replaces the player created by any earlier run.
		if(mediaPlayer!=null)
			mediaPlayer.release();
		mediaPlayer = MediaPlayer.create(this, R.raw.annu10_new);
	}
	
	private void initView()
	{
		this.container=(RelativeLayout)findViewById(R.id.container);
		// The panel width is the display width plus HANDLE_WIDTH, as on the main screen.
		int width=getWindowManager().getDefaultDisplay().getWidth()+TravelAssistantApplication.HANDLE_WIDTH;
		int height=getWindowManager().getDefaultDisplay().getHeight();
		
		panel=new Panel(TravelCollectActivity.this,width,height);
		container.addView(panel);
		panel.invalidate();
		panel.initChileView(panel);
		panel.setPanelClosedEvent(panelClosedEvent);
		panel.setPanelOpenedEvent(panelOpenedEvent);
		
		menuList=new ArrayList<Menu>();
		ListView menuListView=(ListView)this.findViewById(R.id.collectMenuList);
		adapter=new MenuListAdapter();
		menuListView.setAdapter(adapter);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// Proceeds only when isFastDoubleClick returns true. It then plays the annu10_new
				// sound and passes the tapped Menu to TravelContentActivity under the key menu.
				if(isFastDoubleClick())
				{
					mediaPlayer.start();
					Menu menu=menuList.get(position);
					Intent intent=new Intent(TravelCollectActivity.this,TravelContentActivity.class);
					intent.putExtra("menu", menu);
					startActivity(intent);
				}
			}
		});
		
		menuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,View view, final int position, long id) 
			{
				AlertDialog.Builder builder =new AlertDialog.Builder(TravelCollectActivity.this);
				builder.setCancelable(false);
				builder.setMessage(getResources().getString(R.string.collect_delete_tip));
				builder.setPositiveButton(getResources().getString(R.string.sure),new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						if(isFastDoubleClick())
						{
							// position is the final argument of the long press, captured when the
							// dialog was built. The row is deleted by its up-menu id and menu id.
							// initData then reloads the list from the database instead of the
							// entry being removed from menuList here.
							Menu menu=menuList.get(position);
							databaseHelper.deleteCollection(menu.getUpMenuId(), menu.getMenuId());
							initData();
							dialog.dismiss();
						}
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.dismiss();
					}
				});
				builder.create().show();
				// Consumed, so the row's click does not open the menu as well.
				return true;
			}
		});
		
		LinearLayout ad=(LinearLayout)findViewById(R.id.ad);
		adView=new AdView(this,AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
		ad.addView(adView);
		adView.loadAd(new AdRequest());
	}
	
	Panel.PanelClosedEvent panelClosedEvent=new Panel.PanelClosedEvent()
	{
		@Override
		public void onPanelClosed(View panel) 
		{
			handwriting=false;
		}
	};
	
	Panel.PanelOpenedEvent panelOpenedEvent=new Panel.PanelOpenedEvent()
	{
		@Override
		public void onPanelOpened(View panel) 
		{
			handwriting=true;
		}
	};
	
	@Override
	public void onBackPressed() 
	{	
		// While the panel is open, back slides it out instead of leaving; otherwise the screen
		// closes with a fade.
		if(handwriting)
		{
			panel.slideOut();
		}
		else
		{
			super.onBackPressed();
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		}
	}

	class MenuListAdapter extends BaseAdapter
	{
		public int getCount() {
			return menuList.size();
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			HolderView holderView;
			
			if(convertView==null)
			{
				holderView=new HolderView();
				convertView=((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main_enter_sub_menu_cell, null);
				holderView.menuId=(TextView)convertView.findViewById(R.id.menuId);
				holderView.chName=(TextView)convertView.findViewById(R.id.chName);
				holderView.jpName=(TextView)convertView.findViewById(R.id.jpName);
				convertView.setTag(holderView);
			}
			else
			{
				holderView=(HolderView)convertView.getTag();
			}
			
			// getItem reads menuList at this position, so rows appear in the order the database
			// helper returned.
			Menu menu=(Menu)getItem(position);
			String chName=menu.getTopic_cn();
			String jpName=menu.getTopic_x();
			
			// Rows are numbered from one, so position 0 shows 1.
			holderView.menuId.setText(position+1+"");
			// A null or whitespace-only name clears the text that a reused row still holds.
			if(chName!=null&&!"".equals(chName.trim()))
				holderView.chName.setText(chName);
			else
				holderView.chName.setText("");
			if(jpName!=null&&!"".equals(jpName.trim()))
				holderView.jpName.setText(jpName);
			else
				holderView.jpName.setText("");
			
			return convertView;
		}

		public Object getItem(int position) {
			return menuList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}	
	}
	
	private class HolderView
	{
		TextView menuId;
		TextView chName;
		TextView jpName;
	}
	
	@Override
	protected void onDestroy() {
		// The helper is closed only if it exists. The player from the latest initData run and the
		// ad view are released before super.onDestroy.
		if(databaseHelper!=null)
			databaseHelper.close();
		mediaPlayer.release();
		adView.destroy();
		System.gc();
		super.onDestroy();
	}
}
