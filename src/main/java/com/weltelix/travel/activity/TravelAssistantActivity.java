/*
 * Main menu screen. It lays a sliding Panel over the container, hands itself to the RoundPanel
 * centre plate, wires the intro and collection buttons, prepares a click sound and loads a banner
 * ad. The Panel's open and closed callbacks keep the handwriting flag current. onBackPressed reads
 * that flag to choose between closing the panel and asking whether to quit. makeAnimation opens
 * TravelMenuActivity for a given Menu.
 */
package com.weltelix.travel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltelix.travel.BaseActivity;
import com.weltelix.travel.R;
import com.weltelix.travel.TravelAssistantApplication;
import com.weltelix.travel.model.Menu;
import com.weltelix.travel.ui.ButtonOperationEffect;
import com.weltelix.travel.ui.Panel;
import com.weltelix.travel.ui.RoundPanel;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class TravelAssistantActivity extends BaseActivity{
	public RelativeLayout container;
	private RoundPanel roundPanel;
	public Panel panel;
	private AdView adView;
	/**
	 * Static, so it outlives this instance and other classes can reach it without a reference to
	 * the activity.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * True while the Panel is open; only the two Panel callbacks below change it.
	 */
	private boolean handwriting;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_enter_menu);
		
		initView();
	}
	
	public void initView()
	{
		this.container=(RelativeLayout)findViewById(R.id.container);
		// The panel is one handle width wider than the display. With a 480 px display and the
		// default HANDLE_WIDTH of 58, it is 538 px wide. Once the application's onCreate has run,
		// HANDLE_WIDTH holds the dimension resource instead of the default.
		int width=getWindowManager().getDefaultDisplay().getWidth()+TravelAssistantApplication.HANDLE_WIDTH;
		int height=getWindowManager().getDefaultDisplay().getHeight();
		
		panel=new Panel(TravelAssistantActivity.this,width,height);
		container.addView(panel);
		panel.invalidate();
		panel.initChileView(panel);
		// These listeners are the only code that writes handwriting, so the back key's behaviour
		// depends on registering them here.
		panel.setPanelClosedEvent(panelClosedEvent);
		panel.setPanelOpenedEvent(panelOpenedEvent);
		
		initContent();
		
		Button intro=(Button)findViewById(R.id.intro);
		intro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new screen opens only when BaseActivity's isFastDoubleClick returns true;
				// otherwise the click does nothing.
				if(isFastDoubleClick())
				{
					startActivity(new Intent(TravelAssistantActivity.this,TravelIntroActivity.class));
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}
			}
		});
		ButtonOperationEffect.setButtonFocusChanged(intro);
		
		Button showCollect=(Button)findViewById(R.id.showCollect);
		showCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isFastDoubleClick())
				{
					startActivity(new Intent(TravelAssistantActivity.this,TravelCollectActivity.class));
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}
			}
		});
		ButtonOperationEffect.setButtonFocusChanged(showCollect);
		
		// The field is static, so each new instance releases and replaces the player created by
		// the previous one.
		if(TravelAssistantActivity.mediaPlayer!=null)
			TravelAssistantActivity.mediaPlayer.release();
		TravelAssistantActivity.mediaPlayer = MediaPlayer.create(this, R.raw.menu);
		// Plays at 60 percent volume on both channels.
		TravelAssistantActivity.mediaPlayer.setVolume(0.6f, 0.6f);
		
		LinearLayout ad=(LinearLayout)findViewById(R.id.ad);
		adView=new AdView(this,AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
		ad.addView(adView);
		adView.loadAd(new AdRequest());
	}
	
	Panel.PanelClosedEvent panelClosedEvent=new Panel.PanelClosedEvent()
	{
		@Override
		public void onPanelClosed(View panel) {
			handwriting=false;
		}
	};
	
	Panel.PanelOpenedEvent panelOpenedEvent=new Panel.PanelOpenedEvent()
	{
		@Override
		public void onPanelOpened(View panel) {
			handwriting=true;
		}
	};
	
	private void initContent()
	{
		roundPanel=(RoundPanel)findViewById(R.id.centerPlate);
		roundPanel.setTravelAssistant(this);
	}
	
	public void makeAnimation(Menu menu)
	{
		Intent intent=new Intent(TravelAssistantActivity.this,TravelMenuActivity.class);
		intent.putExtra("menu", menu);
		// FLAG_ACTIVITY_SINGLE_TOP reuses a TravelMenuActivity already at the top of the stack,
		// which then receives the intent through onNewIntent, instead of creating another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	@Override
	public void onBackPressed() {
		if(handwriting)
		{
			panel.slideOut();
		}
		else
		{
			AlertDialog.Builder builder =new AlertDialog.Builder(this);
			// Not cancelable, so back or a tap outside cannot dismiss it. Only the sure button,
			// which finishes the activity, or the cancel button closes it.
			builder.setCancelable(false);
			builder.setTitle(R.string.notice);
			builder.setMessage(getResources().getString(R.string.quit_tip));
			builder.setPositiveButton(getResources().getString(R.string.sure),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					finish();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Destroys the ad view created in initView before the activity tears down.
		adView.destroy();
		super.onDestroy();
	}
}
