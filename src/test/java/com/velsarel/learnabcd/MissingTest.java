/*
 * Robolectric tests of the missing letter quiz, reached from the home screen's btn_link button,
 * and of the result screen it opens. Helpers read the resource names on the four display images
 * and the four option images. From them they work out which option fills the gap, so each test can
 * answer right or wrong, by tap or by drag.
 */
package com.velsarel.learnabcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;

/** The missing letter quiz and its result screen. */
public class MissingTest extends AppTest {
	private static final int[] DISPLAYS = { R.id.display1, R.id.display2, R.id.display3, R.id.display4 };
	private static final int[] OPTIONS = { R.id.option_A, R.id.option_B, R.id.option_C, R.id.option_D };

	private static String shown(MissingNumber quiz, int id) {
		// Gives the entry name of the image's resource rather than its id, so letters can be read
		// from the name.
		int picture = shadowOf(((ImageView) quiz.findViewById(id)).getDrawable()).getCreatedFromResId();
		return quiz.getResources().getResourceEntryName(picture);
	}

	private static String left(MissingNumber quiz) {
		return ((TextView) quiz.findViewById(R.id.questionsleft)).getText().toString();
	}

	/** The only option whose letter fills the dot in the run of letters on display. */
	private static View rightOption(MissingNumber quiz) {
		int dot = -1;
		char letter = 0;
		for (int i = 0; i < 4; i++) {
			String name = shown(quiz, DISPLAYS[i]);
			if (name.equals("writing_skilldot")) {
				dot = i;
			} else {
				// Each display except the dot gives its eighth character minus its position, which
				// yields the same first letter from any display. Adding the dot's position then
				// gives the missing letter. For c, dot, e, f: 'c'-0 and 'e'-2 both give c, and c+1
				// is d.
				letter = (char) (name.charAt(7) - i);
			}
		}
		View right = null;
		for (int id : OPTIONS) {
			if (shown(quiz, id).equals("little_" + (char) (letter + dot))) {
				// Fails if a second option also matches, so the right option must be unique.
				assertEquals(null, right);
				right = quiz.findViewById(id);
			}
		}
		assertNotNull(right);
		return right;
	}

	private static View wrongOption(MissingNumber quiz) {
		View right = rightOption(quiz);
		// Option A is the wrong pick unless A is the right one; then B is used.
		return quiz.findViewById(right.getId() == R.id.option_A ? R.id.option_B : R.id.option_A);
	}

	@Test
	public void everyRowAnsweredRightEndsInComp() {
		MissingNumber quiz = openFromHome(R.id.btn_link, MissingNumber.class);
		for (int row = 0; row < 10; row++) {
			// Ten right answers reach the result screen, and before each one the count text must
			// match the quiz's own questionsleft entry.
			assertEquals(quiz.questionsleft[row], left(quiz));
			rightOption(quiz).performClick();
		}
		ResultGreaterSmaller result = open(quiz, ResultGreaterSmaller.class);
		assertEquals("Wow, Congrats !", ((TextView) result.findViewById(R.id.dialogTitle)).getText().toString());
		assertEquals("Well Played.\n Now Try to Complete ABCD QUIZ.",
				((TextView) result.findViewById(R.id.dialogMessage)).getText().toString());
		// Full marks give five stars and the Excellent label.
		assertEquals(5f, ((RatingBar) result.findViewById(R.id.rtbProductRating)).getRating(), 0);
		assertEquals("Excellent", ((TextView) result.findViewById(R.id.label_rate)).getText().toString());
		tap(result, "ABCD Quiz");
		open(result, ImageQuiz.class);
		tap(result, "Menu");
		open(result, HomeScreen.class);
	}

	@Test
	public void aWrongAnswerKeepsTheRowAndShowsTryAgain() {
		MissingNumber quiz = openFromHome(R.id.btn_link, MissingNumber.class);
		String display = shown(quiz, R.id.display1) + shown(quiz, R.id.display2);
		wrongOption(quiz).performClick();
		// A wrong tap shows the try-again image, leaves the count at its first value and keeps the
		// first two displays unchanged.
		assertEquals(R.drawable.tryagain,
				shadowOf(quiz.findViewById(R.id.message).getBackground()).getCreatedFromResId());
		assertEquals("9 More to GO", left(quiz));
		assertEquals(display, shown(quiz, R.id.display1) + shown(quiz, R.id.display2));
	}

	private static DragEvent drag(int action, View option, boolean result) {
		// The dragged option is passed as the event's local state, and result is what the event
		// reports from getResult.
		return DragEventBuilder.newBuilder().setAction(action).setLocalState(option).setResult(result)
				.setClipDescription(new ClipDescription("", new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN }))
				.setClipData(ClipData.newPlainText("", "")).build();
	}

	/** A long press starts the drag; the system then tells both containers of it. */
	private static void startDrag(MissingNumber quiz, View option) {
		option.performLongClick();
		// The long press hides the option while it is being dragged.
		assertEquals(View.INVISIBLE, option.getVisibility());
		quiz.findViewById(R.id.top_container).dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, option, false));
		quiz.findViewById(R.id.bottom_container).dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, option, false));
	}

	@Test
	public void dragsAreScoredOnlyOnTheBottomContainer() {
		MissingNumber quiz = openFromHome(R.id.btn_link, MissingNumber.class);
		View top = quiz.findViewById(R.id.top_container);
		View bottom = quiz.findViewById(R.id.bottom_container);
		View wrong = wrongOption(quiz);
		startDrag(quiz, wrong);
		// A drag that ends unsuccessfully makes the hidden option visible again.
		top.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, wrong, false));
		assertEquals(View.VISIBLE, wrong.getVisibility());

		View right = rightOption(quiz);
		startDrag(quiz, right);
		// A drop on the top container scores nothing and the count stays at 9. On the bottom one,
		// a wrong drop shows try-again and a right drop moves the count to 8.
		top.dispatchDragEvent(drag(DragEvent.ACTION_DROP, right, false));
		assertEquals("9 More to GO", left(quiz));
		startDrag(quiz, wrong);
		bottom.dispatchDragEvent(drag(DragEvent.ACTION_DROP, wrong, false));
		assertEquals(R.drawable.tryagain,
				shadowOf(quiz.findViewById(R.id.message).getBackground()).getCreatedFromResId());
		assertEquals("9 More to GO", left(quiz));
		startDrag(quiz, right);
		bottom.dispatchDragEvent(drag(DragEvent.ACTION_DROP, right, false));
		assertEquals("8 More to GO", left(quiz));
	}

	@Test
	public void infoDialogClosesAndBackGoesHome() {
		MissingNumber quiz = openFromHome(R.id.btn_link, MissingNumber.class);
		checkInfoDialog(quiz);
		quiz.onBackPressed();
		open(quiz, HomeScreen.class);
	}
}
