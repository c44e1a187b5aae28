/*
 * Checks the letter-tracing screen, EnglishActivity, with Robolectric's native graphics, so
 * strokes become real pixels. letter reads the background resource of the single view inside
 * mtile. pixel renders the drawing view into a fresh bitmap to read one point, and touch sends a
 * synthetic motion event. Next and Back step through the letter backgrounds and wrap at both ends;
 * moving on to B shows a drawing with nothing on it.
 */
package com.velsarel.learnabcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Tracing the letters, drawn by the host's real graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TracingTest extends AppTest {

	private static int letter(EnglishActivity tracing) {
		ViewGroup tile = (ViewGroup) tracing.findViewById(R.id.mtile);
		// Exactly one child, so the letter read is unambiguous.
		assertEquals(1, tile.getChildCount());
		return shadowOf(tile.getChildAt(0).getBackground()).getCreatedFromResId();
	}

	private static int pixel(View drawing, int x, int y) {
		// A fresh bitmap per call, sized to the view, so the view must be laid out with a nonzero
		// size.
		Bitmap shown = Bitmap.createBitmap(drawing.getWidth(), drawing.getHeight(), Bitmap.Config.ARGB_8888);
		drawing.draw(new Canvas(shown));
		return shown.getPixel(x, y);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the meta state is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void strokesLeaveAMarkAndNextAndBackShowTheLetters() {
		EnglishActivity tracing = openFromHome(R.id.btn_options, EnglishActivity.class);
		assertEquals(R.drawable.aa, letter(tracing));
		// The private bitmap b is read by reflection; its width must equal mtile's measured width.
		Bitmap capture = org.robolectric.util.ReflectionHelpers.getField(tracing, "b");
		assertEquals(tracing.findViewById(R.id.mtile).getMeasuredWidth(), capture.getWidth());
		assertTrue(capture.getWidth() > 0 && capture.getHeight() > 0);

		View drawing = tracing.findViewById(R.id.drawing);
		// Alpha 0 at (100, 100) means nothing is drawn there yet.
		assertEquals(0, Color.alpha(pixel(drawing, 100, 100)));
		// The stroke runs from x 20 to x 180 along y 100, crossing the sampled point.
		touch(drawing, MotionEvent.ACTION_DOWN, 20, 100);
		touch(drawing, MotionEvent.ACTION_MOVE, 100, 100);
		touch(drawing, MotionEvent.ACTION_UP, 180, 100);
		// The stroke is opaque blue.
		assertEquals(Color.BLUE, pixel(drawing, 100, 100));

		tap(tracing, "Next");
		assertEquals(R.drawable.bb, letter(tracing));
		assertEquals(0, Color.alpha(pixel(tracing.findViewById(R.id.drawing), 100, 100)));
		tap(tracing, "Back");
		// From B, two Backs go B to A, then wrap to Z.
		tap(tracing, "Back");
		assertEquals(R.drawable.zz, letter(tracing));
	}

	@Test
	public void nextWrapsFromZToAAndBackFromAToZ() {
		EnglishActivity tracing = Robolectric.buildActivity(EnglishActivity.class).setup().get();
		// i runs from 1 to 25, so 25 Nexts from A reach Z.
		for (int i = 1; i < 26; i++) {
			tap(tracing, "Next");
		}
		assertEquals(R.drawable.zz, letter(tracing));
		tap(tracing, "Next");
		assertEquals(R.drawable.aa, letter(tracing));
		tap(tracing, "Back");
		assertEquals(R.drawable.zz, letter(tracing));
		tap(tracing, "Back");
		assertEquals(R.drawable.yy, letter(tracing));
	}

	@Test
	public void infoDialogClosesAndBackGoesHome() {
		EnglishActivity tracing = Robolectric.buildActivity(EnglishActivity.class).setup().get();
		checkInfoDialog(tracing);
		tracing.onBackPressed();
		open(tracing, HomeScreen.class);
	}
}
