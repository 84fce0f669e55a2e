/*
 * Draws a plate bitmap that turns about its centre to follow the finger, snaps to one of eight
 * 45-degree positions and hands the matching Menu to the activity. onTouch stores the finger
 * position and picks a mode. A drag makes onDraw recompute the angle from the finger on each
 * frame. A press outside the middle third sets fling, so onDraw computes a snapped target once and
 * then steps oldDegrees towards it frame by frame. redirect turns the angle into a menu id and
 * label, and makeAnimation fires once the plate has settled.
 */
package com.weltelix.travel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weltelix.travel.R;
import com.weltelix.travel.activity.TravelAssistantActivity;
import com.weltelix.travel.model.Menu;

public class RoundPanel extends View implements View.OnTouchListener{
	
	private Matrix matrix;
	private Bitmap bitmap;
	private TravelAssistantActivity travelAssistant;
	private Menu menu;
	private Paint paint ;
	private int soundSpeed ;
	private int speed;
	private int pointX;
	private int pointY;
	private boolean circleClick;
	private boolean targetComputed;
	private boolean fling;
	private float currentX;
	private float currentY;
	/**
	 * degrees is the target angle, clockwise from straight up, in [0, 360]. oldDegrees is the
	 * angle drawn during a fling and only changes in onDraw's fling branch.
	 */
	private float degrees;
	private float oldDegrees;
	private Context mcontext;
	
	public RoundPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mcontext = context;
		bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.center_plate)).getBitmap();
		// The pivot is the bitmap centre in bitmap pixels. The bitmap is drawn at the view origin,
		// and view-local touch coordinates are compared directly against these values.
		pointX = bitmap.getWidth()/2;
		pointY = bitmap.getHeight()/2;
		setOnTouchListener(this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				TravelAssistantActivity.mediaPlayer.start();
				currentX = event.getX(); 
				currentY = event.getY();
				
				// A press in the middle third of the bitmap counts as a centre click, and
				// releasing it will not redirect. Any other press starts a fling, and clearing
				// targetComputed lets onDraw compute the target once.
				if (currentX > bitmap.getWidth()/3 && currentX < bitmap.getWidth()*2/3 && currentY > bitmap.getHeight()/3 && currentY < bitmap.getHeight()*2/3){
					circleClick = true;
				}else{
					fling = true;
					targetComputed = false;
					invalidate();
				}
				break;
				
			case MotionEvent.ACTION_MOVE:
				// The counter runs 1 to 10 and then wraps to 0, so the sound restarts on the 1st,
				// 11th, 21st and later move events.
				soundSpeed++;
				if (soundSpeed == 1){
					TravelAssistantActivity.mediaPlayer.start();
				}else if (soundSpeed == 10){
					soundSpeed = 0;
				}
				currentX = event.getX(); 
				currentY = event.getY();
				// A move cancels a pending centre click and any fling, so the plate follows the
				// finger through onDraw's drag branch.
				fling = false;
				circleClick = false;
				invalidate();
				break;
				
			case MotionEvent.ACTION_UP:
				currentX = event.getX(); 
				currentY = event.getY();
				// After a drag, fling is false, so redirect snaps the angle and opens the menu at
				// once. While fling is still set, it only re-snaps degrees.
				if (!circleClick)
					redirect();
				break;
		}
		return true;
	}
	
	private void redirect()
	{
		menu = new Menu();
		// Eight sectors centred on 0, 45, ..., 315 map to menu ids 1-8, and degrees is replaced by
		// the sector centre. For example, 100 lies in [67.5, 112.5] and becomes 90 with menu 3.
		// The 0 sector wraps across 360.
		if (degrees >= 337.5 || degrees <= 22.5) {
			degrees = 0;
			menu.setMenuId(1);
			menu.setTopic_cn(mcontext.getResources().getString(R.string.menu1));
		} else if (degrees > 22.5 && degrees < 67.5) {
			degrees = 45;
			menu.setMenuId(2);
			menu.setTopic_cn(mcontext.getResources().getString(R.string.menu2));
		} else if (degrees >= 67.5 && degrees <= 112.5) {
			degrees = 90;
			menu.setMenuId(3);
			menu.setTopic_cn(mcontext.getResources().getString(R.string.menu3));
		} else if (degrees > 112.5 && degrees < 157.5) {
			degrees = 135;
			menu.setMenuId(4);
			menu.setTopic_cn(mcontext.getResources().getString(R.string.menu4));
		} else if (degrees >= 157.5 && degrees <= 202.5) {
			degrees = 180;
			menu.setMenuId(5);
			menu.setTopic_cn(mcontext.getResources().getString(R.string.menu5));
		} else if (degrees > 202.5 && degrees < 247.5) {
			degrees = 225;
			menu.setMenuId(6);
			menu.setTopic_cn(mcontext.getResources().getString(R.string.menu6));
		} else if (degrees >= 247.5 && degrees <= 292.5) {
			degrees = 270;
			menu.setMenuId(7);
			menu.setTopic_cn(mcontext.getResources().getString(R.string.menu7));
		} else if (degrees > 292.5 && degrees < 337.5) {
			degrees = 315;
			menu.setMenuId(8);
			menu.setTopic_cn(mcontext.getResources().getString(R.string.menu8));
		}
		if (!fling)
			travelAssistant.makeAnimation(menu);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (fling){
			float destDegreess = 0;
			// Only the first frame of a fling computes the target from the press point and snaps
			// it; later frames just animate.
			if (!targetComputed){
				computeDegress();
				redirect();
				targetComputed = true;
			}
			// speed grows by one per frame, so the drawn angle moves 1, 2, 3... degrees and has
			// turned n(n+1)/2 degrees after n frames.
			speed ++;
			if (degrees > oldDegrees){
				oldDegrees = oldDegrees + speed;
				invalidate();
				if (oldDegrees >= degrees) {
					fling = false;
					speed =0;
					travelAssistant.makeAnimation(menu);
				}
			}else{
				// When the target is more than 45 degrees behind, the plate keeps turning
				// clockwise to degrees + 360. From 300 to 45 the destination is 300 + 360 - 255 =
				// 405. Otherwise the first step already passes the target and the plate snaps
				// back.
				if (oldDegrees - degrees > 45){
					destDegreess = oldDegrees + 360 - (oldDegrees-degrees);
				}else{
					destDegreess = degrees;
				}
				oldDegrees = oldDegrees + speed;
				invalidate();
				if (oldDegrees >= destDegreess) {
					// Puts the drawn angle back on the target, so a turn past 360 ends inside [0,
					// 360].
					oldDegrees = degrees;
					fling = false;
					speed =0;
					travelAssistant.makeAnimation(menu);
				}
			}
			matrix.setRotate(oldDegrees, pointX, pointY);
			canvas.drawBitmap(bitmap, matrix, paint);
		}else{
			// computeDegress creates a fresh Matrix, so postRotate starts from identity and the
			// rotation does not build up across frames.
			computeDegress();
			matrix.postRotate(degrees, pointX, pointY);
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}
	
	private void computeDegress(){
		matrix = new Matrix();
		paint = new Paint();
		// Finds the quadrant and uses atan to get a clockwise angle from up. With pivot (100,100),
		// a touch at (150,50) gives 45 and a touch at (50,150) gives 360 - 45 - 90 = 225. A point
		// outside the bitmap, or on the pivot's row or column apart from the edge cases below,
		// leaves degrees unchanged.
		if (currentY<pointY && currentY>0){
			//x1
			if (currentX<pointX && currentX>0){
				degrees = 360-(float)(Math.atan((pointX-currentX)/(pointY-currentY))*180/Math.PI);
			}
			//x2
			else if (currentX>pointX && currentX<pointX*2){
				degrees = (float)(Math.atan((currentX-pointX)/(pointY-currentY))*180/Math.PI);
			}
			else if (currentX==0)
				degrees = 270;
			else if (currentX==pointX*2)
				degrees=90;
		}
		else if (currentY>pointY && currentY<pointY*2){
			//x3
			if (currentX<pointX && currentX>0) {
				degrees = 360-(float)(Math.atan((currentY-pointY)/(pointX-currentX))*180/Math.PI)-90;
			}
			// x4
			else if (currentX > pointX && currentX < pointX * 2) {
				degrees = (float)(Math.atan((currentY-pointY)/(currentX-pointX))*180/Math.PI)+90;
			}
			else if (currentX==0)
				degrees = 270;
			else if (currentX==pointX*2)
				degrees=90;
		}
		else if (currentY==0)
			degrees = 0;
		else if (currentY==pointY*2)
			degrees=180;
	}
	
	/**
	 * Needed before any release or completed fling, since redirect and onDraw call makeAnimation
	 * on it.
	 */
	public void setTravelAssistant(TravelAssistantActivity travelAssistant){
		this.travelAssistant = travelAssistant;
	}
}
