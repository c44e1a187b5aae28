/*
 * Lets a finger draw blue strokes over a background bitmap. While the finger is down, each stroke
 * grows in path. When the finger lifts, the stroke is painted onto a bitmap the size of the view,
 * and path is cleared. onDraw layers the background, that bitmap and the live path, in that order.
 */
package com.velsarel.learnabcd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The tracing layer: shows the bitmap given to setbitmap and draws the finger's strokes over it.
 */
public class DrawingView extends View {
	private Bitmap background;
	private Bitmap strokes;
	private Canvas strokesCanvas;
	private Path path = new Path();
	private Paint paint = new Paint();

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(12);
	}

	public void setbitmap(Bitmap bitmap) {
		background = bitmap;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new, empty bitmap is made on every size change, so strokes kept before a resize are
		// dropped.
		strokes = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		strokesCanvas = new Canvas(strokes);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (background != null) {
			canvas.drawBitmap(background, 0, 0, null);
		}
		if (strokes != null) {
			canvas.drawBitmap(strokes, 0, 0, null);
		}
		// Drawn last, so the stroke still under the finger shows above the kept ones.
		canvas.drawPath(path, paint);
	}

	/**
	 * A stroke follows the finger from down to up and is then kept on the strokes bitmap.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			// Painting the finished stroke onto the bitmap and then resetting path means it is not
			// drawn twice, and the next down starts a fresh path.
			strokesCanvas.drawPath(path, paint);
			path.reset();
			break;
		default:
			// Other actions are not consumed and cause no redraw.
			return false;
		}
		invalidate();
		return true;
	}
}
