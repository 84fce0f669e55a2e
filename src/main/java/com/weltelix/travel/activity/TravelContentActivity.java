/*
 * Shows the sentences of one menu entry on two horizontally swiped pages, a common-phrase list and
 * a dialog list, each a ListView filled from the database. onCreate reads the Menu extra and
 * builds the title bar with a sliding Panel, the tab strip and both lists. It then starts two
 * background loads whose results come back to the main thread through a Handler and replace the
 * lists the adapters read. Tapping a row plays that sentence's asset audio through one static
 * MediaPlayer. In dialog rows with response tag 2, a button opens TravelMutipleSentenceActivity,
 * and onActivityResult writes the chosen sentence into the row kept in clickView.
 */
package com.weltelix.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.travel.BaseActivity;
import com.weltelix.travel.R;
import com.weltelix.travel.TravelAssistantApplication;
import com.weltelix.travel.model.Menu;
import com.weltelix.travel.model.Sentence;
import com.weltelix.travel.ui.ButtonOperationEffect;
import com.weltelix.travel.ui.FlowLayout;
import com.weltelix.travel.ui.Panel;
import com.weltelix.travel.ui.ScrollView;
import com.weltelix.travel.ui.TabControlView;
import com.weltelix.travel.util.DatebaseHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class TravelContentActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	/**
	 * Passed as the mode argument to getSentenceList and used by the load Handler to decide which
	 * list and adapter a result belongs to.
	 */
	private final int MODE1 = 1;
	private final int MODE2 = 2;

	private TabControlView pageControlView;
	private ScrollView scrollView;
	private List<Sentence> commonSentenceList;
	private List<Sentence> dialogSentenceList;

	// 被点击选择按钮所在的行视图
	private View clickView;
	private DatebaseHelper databaseHelper;
	private BaseAdapter commonAdapter;
	private ListView commonMenuListView;
	private BaseAdapter dialogAdapter;
	private ListView dialogMenuListView;
	/**
	 * Set true by the first scroll-state change on either list and never reset here; from then on
	 * getCellView clears each row's slide-in, so only rows drawn before any scrolling animate.
	 */
	private boolean closeAnim;

	private AdView adView;

	/**
	 * Static and shared by both lists; each tap releases it before replacing it, and onDestroy
	 * releases it and sets it back to null.
	 */
	public static MediaPlayer mediaPlayer;
	private Menu menu;

	public RelativeLayout container;
	public Panel panel;
	/**
	 * Mirrors whether the Panel is open, kept by the two panel events below; onBackPressed reads
	 * it.
	 */
	private boolean handwriting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_content);

		databaseHelper = new DatebaseHelper(this);

		menu = (Menu) getIntent().getSerializableExtra("menu");

		initView();
		initData(MODE1);
		initData(MODE2);
	}

	/**
	 * The Handler is built here on the main thread, so handleMessage runs there and may touch the
	 * adapters. This needs initView to have run first, because it creates the adapters and
	 * scrollView. Each call makes its own Handler that captures MODE. A null query result leaves
	 * the list as it was.
	 */
	private void initData(final int MODE) {

		final Handler handle = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.obj != null) {
					switch (MODE) {
					case MODE1:
						// The field is replaced rather than filled in place; the adapter reads the
						// field on every call, so notifyDataSetChanged makes it see the new list.
						commonSentenceList = (List<Sentence>) msg.obj;
						commonAdapter.notifyDataSetChanged();
						break;
					case MODE2:
						dialogSentenceList = (List<Sentence>) msg.obj;
						dialogAdapter.notifyDataSetChanged();
						// Only an empty dialog result calls scrollView.setOndata(true); an empty
						// common list does not.
						if (dialogSentenceList.size() == 0) {
							scrollView.setOndata(true);
						}
						break;
					}
				}

				super.handleMessage(msg);
			}
		};

		// The query runs off the main thread; menu was read from the intent before initData, so it
		// is set here.
		new Thread() {
			public void run() {
				Message msg = handle.obtainMessage();
				msg.obj = databaseHelper.getSentenceList(menu.getUpMenuId(),
						menu.getMenuId(), MODE, 0, 0);
				handle.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * initTab and initContent put the tab labels and both list pages in place before the page
	 * control and ScrollView are linked to each other.
	 */
	private void initView() {
		initTitle();
		pageControlView = (TabControlView) findViewById(R.id.pageControl);
		scrollView = (ScrollView) findViewById(R.id.scroll);

		initTab();
		initContent();

		pageControlView.setScrollView(scrollView);
		scrollView.setOnScreenChangeListener(pageControlView);
		scrollView.setTabControlView(pageControlView.getTabView());
		scrollView.initPageControlView();

		// 广告
		LinearLayout ad = (LinearLayout) findViewById(R.id.ad);
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		ad.addView(adView);
		adView.loadAd(new AdRequest());
	}

	private void initTitle() {
		container = (RelativeLayout) findViewById(R.id.container);

		// The panel is one handle wider than the screen, e.g. a 480-pixel display gives 480 +
		// HANDLE_WIDTH, and as tall as the display.
		int panelWidth = this.getWindowManager().getDefaultDisplay().getWidth()
				+ TravelAssistantApplication.HANDLE_WIDTH;
		int panelHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();

		panel = new Panel(this, panelWidth, panelHeight);
		container.addView(panel);
		panel.invalidate();
		panel.initChileView(panel);

		// These events keep the handwriting flag in step with the panel.
		panel.setPanelClosedEvent(panelClosedEvent);
		panel.setPanelOpenedEvent(panelOpenedEvent);

		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText(menu.getTopic_cn());

		ImageView collect = (ImageView) findViewById(R.id.collect);
		collect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The save runs only when isFastDoubleClick() returns true; otherwise the tap does
				// nothing.
				if (isFastDoubleClick()) {

					final Handler handle = new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);

							if (msg.obj != null) {
								Toast.makeText(TravelContentActivity.this,
										R.string.collect_success,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(TravelContentActivity.this,
										R.string.collect_tip,
										Toast.LENGTH_SHORT).show();
							}

						}
					};

					new Thread() {
						public void run() {
							Message msg = handle.obtainMessage();
							// saveCollection is called only when collectExist returns true.
							// Otherwise msg.obj stays null and the handler shows collect_tip
							// instead of collect_success.
							if (databaseHelper.collectExist(menu.getUpMenuId(),
									menu.getMenuId())) {
								msg.obj = databaseHelper.saveCollection(
										menu.getUpMenuId(), menu.getMenuId());
							} else {
								msg.obj = null;
							}
							handle.sendMessage(msg);
						}
					}.start();

				}
			}
		});

		ButtonOperationEffect.setButtonFocusChanged(collect);

	}

	Panel.PanelClosedEvent panelClosedEvent = new Panel.PanelClosedEvent() {

		@Override
		public void onPanelClosed(View panel) {
			handwriting = false;
		}
	};

	Panel.PanelOpenedEvent panelOpenedEvent = new Panel.PanelOpenedEvent() {

		@Override
		public void onPanelOpened(View panel) {
			handwriting = true;
		}
	};

	/**
	 * All views share one size taken from the tab dimensions. Two blank TextViews go into the tab
	 * view, and a horizontal row holding the two bold page labels goes into pageControlView.
	 */
	private void initTab() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) getResources().getDimension(R.dimen.tab_text_width),
				(int) getResources().getDimension(R.dimen.tab_text_height));

		TextView emptyView = new TextView(this);
		pageControlView.getTabView().addView(emptyView, params);

		emptyView = new TextView(this);
		pageControlView.getTabView().addView(emptyView, params);

		LinearLayout tabView = new LinearLayout(this);
		tabView.setOrientation(LinearLayout.HORIZONTAL);

		TextView commonView = new TextView(this);
		commonView.setText(getResources().getString(R.string.common));
		commonView.setTextColor(getResources().getColor(R.color.white));
		commonView.setGravity(Gravity.CENTER);
		commonView.setTextSize(20);
		commonView.getPaint().setFakeBoldText(true);
		commonView.setTypeface(Typeface.SANS_SERIF);
		tabView.addView(commonView, params);

		TextView dialogView = new TextView(this);
		dialogView.setText(getResources().getString(R.string.dialog));
		dialogView.setTextColor(getResources().getColor(R.color.white));
		dialogView.setGravity(Gravity.CENTER);
		dialogView.setTextSize(20);
		dialogView.getPaint().setFakeBoldText(true);
		dialogView.setTypeface(Typeface.SANS_SERIF);
		tabView.addView(dialogView, params);

		tabView.setFocusable(false);
		tabView.setClickable(false);
		pageControlView.addView(tabView);
	}

	/**
	 * The common list is added to the ScrollView before the dialog list, so it is the first page.
	 * Both lists start empty until initData delivers results, and both use this activity as scroll
	 * listener.
	 */
	private void initContent() {
		commonSentenceList = new ArrayList<Sentence>();
		dialogSentenceList = new ArrayList<Sentence>();
		commonAdapter = new CommonMenuListAdapter();
		commonMenuListView = new ListView(this);
		commonMenuListView.setDivider(this.getResources().getDrawable(
				R.color.lightbrown));
		commonMenuListView.setDividerHeight(1);
		commonMenuListView.setAdapter(commonAdapter);
		commonMenuListView.setOnScrollListener(this);
		commonMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (isFastDoubleClick()) {
					try {

						// getMp3() is used as a path inside the app assets. Any failure, such as a
						// missing file or a prepare error, is only printed, and nothing plays for
						// that tap.
						AssetFileDescriptor afd = getAssets().openFd(
								commonSentenceList.get(position).getMp3());
						// Each tap releases the previous player and stores a new one in the
						// static field.
						if (mediaPlayer != null) {
							mediaPlayer.release();
						}
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setDataSource(afd.getFileDescriptor(),
								afd.getStartOffset(), afd.getLength());
						afd.close();
						mediaPlayer.prepare();
						// Both channels are set to 60 percent volume before playback starts.
						mediaPlayer.setVolume(0.6f, 0.6f);
						mediaPlayer.start();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});

		scrollView.addView(commonMenuListView);

		dialogAdapter = new DialogMenuListAdapter();
		dialogMenuListView = new ListView(this);
		dialogMenuListView.setDivider(this.getResources().getDrawable(
				R.color.lightbrown));
		dialogMenuListView.setDividerHeight(1);
		dialogMenuListView.setAdapter(dialogAdapter);
		dialogMenuListView.setOnScrollListener(this);
		dialogMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (isFastDoubleClick()) {
					try {

						AssetFileDescriptor afd = getAssets().openFd(
								dialogSentenceList.get(position).getMp3());
						if (mediaPlayer != null) {
							mediaPlayer.release();
						}
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setDataSource(afd.getFileDescriptor(),
								afd.getStartOffset(), afd.getLength());
						afd.close();
						mediaPlayer.prepare();
						mediaPlayer.setVolume(0.6f, 0.6f);
						mediaPlayer.start();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});

		scrollView.addView(dialogMenuListView);

	}

	/**
	 * Item ids are row positions. getView forwards to the shared getCellView, which chooses the
	 * layout from each sentence's response tag.
	 */
	class CommonMenuListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return commonSentenceList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Sentence sentence = (Sentence) getItem(position);
			return getCellView(convertView, position, sentence);
		}

		@Override
		public Object getItem(int position) {
			return commonSentenceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * Same as the common adapter but reads dialogSentenceList, so the row rules in getCellView
	 * apply to both pages.
	 */
	class DialogMenuListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dialogSentenceList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Sentence sentence = (Sentence) getItem(position);
			return getCellView(convertView, position, sentence);
		}

		@Override
		public Object getItem(int position) {
			return dialogSentenceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * Stored as the row view's tag so reused rows skip the lookups. chLayout and jpLayout are the
	 * first and second children of the content_cell root.
	 */
	private class HolderView {
		FlowLayout jpLayout;
		FlowLayout chLayout;
		TextView chName;
		TextView jpName;
		TextView chNameLab;
		ImageView selectBtn;
		Animation animationLeft;
		Animation animationRight;
	}

	/**
	 * Three row forms are chosen by response tag. Tag -1 is a group row: the texts and button are
	 * hidden, and jpLayout lists topic_x of this sentence and of each sub-sentence, with a dash
	 * line for blank ones. Tag 1 or more is a dialog line with an optional role label. Any other
	 * tag is a numbered line.
	 */
	private View getCellView(View convertView, final int position,
			final Sentence sentence) {
		HolderView cell = null;
		if (convertView == null) {
			cell = new HolderView();
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.content_cell, null);
			cell.chName = (TextView) convertView.findViewById(R.id.chName);
			cell.jpName = (TextView) convertView.findViewById(R.id.jpName);
			cell.chNameLab = (TextView) convertView.findViewById(R.id.chNameLab);
			cell.selectBtn = (ImageView) convertView.findViewById(R.id.selectBtn);

			cell.chLayout = (FlowLayout) ((ViewGroup) convertView).getChildAt(0);
			cell.chLayout.setVisibility(View.GONE);
			cell.jpLayout = (FlowLayout) ((ViewGroup) convertView).getChildAt(1);
			cell.jpLayout.setVisibility(View.GONE);

			cell.animationLeft = AnimationUtils.loadAnimation(this,
					android.R.anim.slide_in_left);
			cell.animationLeft.setDuration(1000);
			cell.animationRight = AnimationUtils.loadAnimation(this,
					R.anim.slide_in_right);
			cell.animationRight.setDuration(1000);

			convertView.setTag(cell);
		} else {
			cell = (HolderView) convertView.getTag();
		}

		int tag = sentence.getResponseTag();
		String chNameStr = sentence.getTopic_cn();
		String jpNameStr = sentence.getTopic_x();
		String roleName = sentence.getRoleName();
		// A reused row still shows the sentence it held before, so it starts blank.
		cell.chName.setText("");
		cell.jpName.setText("");
		cell.chNameLab.setText("");
		cell.chName.setVisibility(View.VISIBLE);
		cell.jpName.setVisibility(View.VISIBLE);
		cell.jpLayout.removeAllViews();
		cell.jpLayout.setVisibility(View.GONE);
		if (tag == -1) {
			cell.chName.setVisibility(View.GONE);
			cell.jpName.setVisibility(View.GONE);
			cell.selectBtn.setVisibility(View.GONE);
			cell.jpLayout.setVisibility(View.VISIBLE);
			TextView textView = new TextView(this);
			if (jpNameStr == null || "".equals(jpNameStr.trim())) {
				textView.setText("————————————");
			} else {
				textView.setText(jpNameStr);
			}
			cell.jpLayout.addView(textView);

			// A tag -1 sentence must carry a non-null sub-sentence list, since the loop does not
			// check it.
			List<Sentence> sentenceList = sentence.getSentenceList();
			for (Sentence sentence2 : sentenceList) {
				jpNameStr = sentence2.getTopic_x();
				cell.chLayout.setVisibility(View.GONE);
				textView = new TextView(this);
				if (jpNameStr != null) {
					if (!"".equals(jpNameStr.trim())) {
						textView.setText(jpNameStr);
					} else {
						textView.setText("————————————");
					}
				} else {
					textView.setText("————————————");
				}
				cell.jpLayout.addView(textView);
			}
		} else if (tag >= 1) {
			if (chNameStr != null && !"".equals(chNameStr.trim())) {
				if (roleName != null && !"".equals(roleName.trim())) {
					// The role label alternates colour by position: even rows green, odd rows red.
					cell.chNameLab.setText(roleName + "：");
					if (position % 2 == 0) {
						cell.chNameLab.setTextColor(getResources().getColor(
								R.color.green));
					} else {
						cell.chNameLab.setTextColor(getResources().getColor(
								R.color.red));
					}
				}
				cell.chName.setText(chNameStr);
			}
			if (jpNameStr != null && !"".equals(jpNameStr.trim())) {
				cell.jpName.setText(jpNameStr);
			}

			// Only tag 2 rows get the select button; tag 1 rows hide it, since reused rows may
			// have shown it before.
			if (tag == 2) {
				cell.selectBtn.setVisibility(View.VISIBLE);
				// The row view rides on the button's tag so the click can record which row to
				// update when the chosen sentence comes back.
				cell.selectBtn.setTag(convertView);
				cell.selectBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isFastDoubleClick()) {
							clickView = (View) v.getTag();
							Intent intent = new Intent(
									TravelContentActivity.this,
									TravelMutipleSentenceActivity.class);
							intent.putExtra("menu", menu);
							intent.putExtra("sentence", sentence);
							startActivityForResult(intent,
									TravelAssistantApplication.SELECT);
						}
					}
				});
			} else {
				cell.selectBtn.setVisibility(View.GONE);
			}

		} else {
			if (chNameStr != null && !"".equals(chNameStr.trim())) {
				// Numbers are one-based, e.g. a blank-free topic "Hello" at position 2 shows
				// "3.Hello".
				cell.chName.setText((position + 1) + "." + chNameStr);
			}
			if (jpNameStr != null && !"".equals(jpNameStr.trim())) {
				cell.jpName.setText(jpNameStr);
			}

			cell.selectBtn.setVisibility(View.GONE);
		}

		// Rows alternate slide directions by position, both lasting 1000 ms.
		if (position % 2 == 0) {
			convertView.setAnimation(cell.animationLeft);
		} else {
			convertView.setAnimation(cell.animationRight);
		}
		if (closeAnim) {
			convertView.clearAnimation();
		}

		return convertView;

	}

	/**
	 * Request and result codes are not checked; any non-null data is taken as a choice from the
	 * select screen, and clickView must have been set by a select tap. Only non-blank fields
	 * overwrite the row, and the adapter's list is not changed, so the text holds only until that
	 * row is bound again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Sentence sentence = (Sentence) data.getSerializableExtra("sentence");

			HolderView cell = (HolderView) clickView.getTag();
			String chNameStr = sentence.getTopic_cn();
			String jpNameStr = sentence.getTopic_x();
			if (chNameStr != null && !"".equals(chNameStr.trim())) {
				cell.chName.setText(chNameStr);
			}
			if (jpNameStr != null && !"".equals(jpNameStr.trim())) {
				cell.jpName.setText(jpNameStr);
			}
		}
	}

	/**
	 * The static player is nulled after release so a later tap, or another instance, does not
	 * release it twice.
	 */
	@Override
	protected void onDestroy() {
		if (databaseHelper != null) {
			databaseHelper.close();
		}
		adView.destroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * Any scroll-state change stops row animations for the rest of this activity's life.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		closeAnim = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * While the handwriting panel is open, Back slides it out instead of leaving the activity.
	 */
	@Override
	public void onBackPressed() {
		if (handwriting) {
			panel.slideOut();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The menu key opens MenuActivity with a fade, and returning false means no options menu is
	 * shown here.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		Intent intent = new Intent(this, MenuActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		return false;
	}

}
