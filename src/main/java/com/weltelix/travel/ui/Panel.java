/*
 * Builds a panel wider than the screen from the handwriting layout, parks it mostly off screen by
 * translation, and animates that translation to open or close it. initChileView must run before
 * any writing, because it creates the bitmap, canvas and paint that the writing area's touch
 * handler and the colour and clear buttons share. The open state changes only when a slide
 * finishes, and each finished slide calls the listener registered for that direction.
 */
package com.weltelix.travel.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltelix.travel.R;
import com.weltelix.travel.TravelAssistantApplication;

/**
 * The slide-out handwriting panel. Closed, only its handle shows at the screen's right edge; a tap
 * on the handle slides it in over the screen, and slideOut(), or the handle again, slides it back.
 */
public class Panel extends LinearLayout {
	private static final long SLIDE_DURATION = 300;
	/**
	 * Pen colours as colour resource ids, resolved through getResources() each time one is
	 * applied; colorIndex points into this array.
	 */
	private static final int[] PEN_COLORS = { R.color.black, R.color.red, R.color.green };

	private final int panelWidth;
	private final int panelHeight;
	/**
	 * Set only in a slide's end action, so a handle tap during a slide still sees the state from
	 * before that slide began.
	 */
	private boolean opened;
	private PanelOpenedEvent panelOpenedEvent;
	private PanelClosedEvent panelClosedEvent;
	private Bitmap writing;
	private Canvas canvas;
	private Paint paint;
	private int colorIndex;
	/**
	 * Last touch position in the writing area, updated on every event so the next move draws its
	 * segment from there.
	 */
	private float lastX;
	private float lastY;

	public interface PanelOpenedEvent {
		void onPanelOpened(View panel);
	}

	public interface PanelClosedEvent {
		void onPanelClosed(View panel);
	}

	/**
	 * @param width the screen's width plus the handle's
	 */
	public Panel(Context context, int width, int height) {
		super(context);
		panelWidth = width;
		panelHeight = height;
		LayoutInflater.from(context).inflate(R.layout.travel_handwriting, this);
		setTranslationX(closedX());
	}

	/** Keeps the panel its own size, wider than the screen that holds it. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(MeasureSpec.makeMeasureSpec(panelWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(panelHeight, MeasureSpec.EXACTLY));
	}

	/** Closed, the handle's left edge stands one handle width inside the screen's right edge. */
	private int closedX() {
		// For a 480 px screen and a 40 px handle, width is 520 and this gives 440, so the panel
		// starts 40 px before the right edge and only that strip shows.
		return panelWidth - 2 * TravelAssistantApplication.HANDLE_WIDTH;
	}

	/** Wires the handle, the writing area and its buttons found in the given view. */
	public void initChileView(View view) {
		view.findViewById(R.id.handwriting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slide(!opened);
			}
		});

		final EditText editText = (EditText) view.findViewById(R.id.editText1);
		view.findViewById(R.id.clearText).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});

		final Resources res = getResources();
		// The bitmap is sized from layout dimensions rather than from the ImageView. Strokes are
		// drawn into it in place through canvas, so the view only needs invalidating to show them.
		writing = Bitmap.createBitmap((int) res.getDimension(R.dimen.myview_width),
				(int) res.getDimension(R.dimen.myview_height), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(writing);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(6);
		paint.setColor(res.getColor(PEN_COLORS[colorIndex]));

		final ImageView myView = (ImageView) view.findViewById(R.id.myView);
		myView.setImageBitmap(writing);
		myView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					canvas.drawPoint(event.getX(), event.getY(), paint);
					break;
				case MotionEvent.ACTION_MOVE:
					canvas.drawLine(lastX, lastY, event.getX(), event.getY(), paint);
					break;
				}
				lastX = event.getX();
				lastY = event.getY();
				v.invalidate();
				// Returning true claims the gesture, which keeps the move events that follow a
				// down coming to this listener.
				return true;
			}
		});

		view.findViewById(R.id.changeColor).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cycles 0, 1, 2, 0 through the three colours; only strokes drawn after the change
				// use the new one.
				colorIndex = (colorIndex + 1) % PEN_COLORS.length;
				paint.setColor(res.getColor(PEN_COLORS[colorIndex]));
			}
		});
		view.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				writing.eraseColor(Color.TRANSPARENT);
				myView.invalidate();
			}
		});
	}

	private void slide(final boolean open) {
		// Zero puts the panel's left edge on the parent's left, covering the screen; closedX()
		// hides all but the handle.
		animate().translationX(open ? 0 : closedX()).setDuration(SLIDE_DURATION)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						opened = open;
						if (open) {
							panelOpenedEvent.onPanelOpened(Panel.this);
						} else {
							panelClosedEvent.onPanelClosed(Panel.this);
						}
					}
				});
	}

	public void slideOut() {
		slide(false);
	}

	public void setPanelOpenedEvent(PanelOpenedEvent panelOpenedEvent) {
		this.panelOpenedEvent = panelOpenedEvent;
	}

	public void setPanelClosedEvent(PanelClosedEvent panelClosedEvent) {
		this.panelClosedEvent = panelClosedEvent;
	}
}
