/*
 * Shows eight topic entries in a Gallery and opens TravelMenuActivity for the one tapped. The
 * inner adapter draws each cell from the menu1 to menu8 drawables and strings, chosen by position.
 * The click listener builds a Menu from the same position, so the two switches must stay in the
 * same order. Both opening the next screen and pressing back use a fade transition.
 */
package com.weltelix.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.travel.BaseActivity;
import com.weltelix.travel.R;
import com.weltelix.travel.model.Menu;

public class MenuActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		
		// The Gallery takes its cells from MenuListAdapter, and setSelection(1) makes the second
		// entry, not the first, the initial selection.
		Gallery gallery=(Gallery)this.findViewById(R.id.gallery);
		MenuListAdapter menuListAdapter=new MenuListAdapter();
		
		gallery.setAdapter(menuListAdapter);
		gallery.setSelection(1);
		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// Position maps to id and title by adding one. Tapping position 2 gives menuId 3
				// with the menu3 string as topic_cn, which matches the icon and name the adapter
				// drew at that position. getCount keeps positions within 0 to 7, so one of the
				// cases always applies.
				Menu menu=new Menu();
				switch (position) {
					case 0:
						menu.setMenuId(1);
						menu.setTopic_cn(getResources().getString(R.string.menu1));
						break;
					case 1:
						menu.setMenuId(2);
						menu.setTopic_cn(getResources().getString(R.string.menu2));
						break;
					case 2:
						menu.setMenuId(3);
						menu.setTopic_cn(getResources().getString(R.string.menu3));
						break;
					case 3:
						menu.setMenuId(4);
						menu.setTopic_cn(getResources().getString(R.string.menu4));
						break;
					case 4:
						menu.setMenuId(5);
						menu.setTopic_cn(getResources().getString(R.string.menu5));
						break;
					case 5:
						menu.setMenuId(6);
						menu.setTopic_cn(getResources().getString(R.string.menu6));
						break;
					case 6:
						menu.setMenuId(7);
						menu.setTopic_cn(getResources().getString(R.string.menu7));
						break;
					case 7:
						menu.setMenuId(8);
						menu.setTopic_cn(getResources().getString(R.string.menu8));
						break;
				}

				Intent intent=new Intent(MenuActivity.this,TravelMenuActivity.class);
				intent.putExtra("menu", menu);
				// With FLAG_ACTIVITY_CLEAR_TOP, if a TravelMenuActivity is already in the task,
				// the activities above it are cleared instead of another copy being stacked on
				// top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// Replaces the default transition with a fade; it must follow startActivity to
				// apply to that start.
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		});
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// Runs after super.onBackPressed so the fade applies to closing this screen.
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}

	/**
	 * Fixed at eight cells. getItem returns null and nothing in this class calls it, so cells are
	 * identified only by position.
	 */
	class MenuListAdapter extends BaseAdapter
	{
		public int getCount() 
		{
			return 8;
		}

		public Object getItem(int position) 
		{
			return null;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			HolderView holderView=null;
			
			// Inflates menu_cell only when the Gallery offers no recycled view. The two child
			// views are cached in a HolderView tag so that reused cells skip findViewById.
			if(convertView==null)
			{
				holderView=new HolderView();
				convertView=((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_cell,null);
				holderView.menuName=(TextView)convertView.findViewById(R.id.menuName);
				holderView.menuIcon=(ImageView)convertView.findViewById(R.id.menuIcon);
				convertView.setTag(holderView);
			}
			else
			{
				holderView=(HolderView)convertView.getTag();
			}
			
			// Every position from 0 to 7 overwrites both the icon and the name, so a recycled cell
			// never keeps the content it showed before.
			switch (position) {
				case 0:
					holderView.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu1));
					holderView.menuName.setText(getResources().getString(R.string.menu1));
					break;
				case 1:
					holderView.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu2));
					holderView.menuName.setText(getResources().getString(R.string.menu2));
					break;
				case 2:
					holderView.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu3));
					holderView.menuName.setText(getResources().getString(R.string.menu3));
					break;
				case 3:
					holderView.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu4));
					holderView.menuName.setText(getResources().getString(R.string.menu4));
					break;
				case 4:
					holderView.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu5));
					holderView.menuName.setText(getResources().getString(R.string.menu5));
					break;
				case 5:
					holderView.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu6));
					holderView.menuName.setText(getResources().getString(R.string.menu6));
					break;
				case 6:
					holderView.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu7));
					holderView.menuName.setText(getResources().getString(R.string.menu7));
					break;
				case 7:
					holderView.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu8));
					holderView.menuName.setText(getResources().getString(R.string.menu8));
					break;
			}
			return convertView;
		}
		
		private class HolderView
		{
			ImageView menuIcon;
			TextView menuName;
		}
	}
}
