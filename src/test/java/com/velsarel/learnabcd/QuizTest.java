/*
 * Drives the picture quiz, ImageQuiz, and its Result screen as Robolectric activities. Quiz tests
 * find the correct picture by matching each option's drawable resource against quiz.myArray for
 * the asked letter, click it, and tap Next. They then check what Result shows for the status and
 * score it ends with. One test replaces the quiz's ansarray and rand between questions so that the
 * next letter is fixed. Other tests build Result straight from an intent with "status" and "score"
 * extras, to check the stars, music, slides and buttons.
 */
package com.velsarel.learnabcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The picture quiz and its result screen. */
public class QuizTest extends AppTest {
	/**
	 * The four answer views in A to D order; the wrong-answer loop below clicks the first of these
	 * that is not the right one.
	 */
	private static final int[] OPTIONS = { R.id.option_A, R.id.option_B, R.id.option_C, R.id.option_D };

	/**
	 * Casts, so the id must name a TextView on that activity.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The option showing the letter's picture, checking on the way that the four differ. */
	private static View rightOption(ImageQuiz quiz, String letter) {
		// Picture ids go into a set, so two options showing the same picture leave fewer than four
		// entries and fail the size check below.
		Set<Object> pictures = new HashSet<Object>();
		View right = null;
		for (int id : OPTIONS) {
			ImageView option = (ImageView) quiz.findViewById(id);
			// The resource id Robolectric recorded for the option's drawable.
			int picture = shadowOf(option.getDrawable()).getCreatedFromResId();
			// Each option's tag must hold that same id as a decimal string.
			assertEquals(String.valueOf(picture), option.getTag());
			pictures.add(picture);
			// The letter maps to an index in myArray, e.g. 'C' - 'A' = 2. If no option matches,
			// right stays null and the caller's click throws.
			if (picture == quiz.myArray[letter.charAt(0) - 'A']) {
				right = option;
			}
		}
		assertEquals(4, pictures.size());
		return right;
	}

	@Test
	public void tenRightAnswersEndInCompAndAWrongOneInFail() {
		ImageQuiz quiz = openFromHome(R.id.btn_moreapps, ImageQuiz.class);
		// add returns false for a label already seen, so a letter asked twice in one round fails.
		Set<String> asked = new HashSet<String>();
		for (int q = 1; q <= 10; q++) {
			assertEquals("Q." + q + " Guess the following?", text(quiz, R.id.ques));
			String label = text(quiz, R.id.label_fruit_name);
			// " ***" is four characters, so substring(4) of " ***C for***" is "C for***", whose
			// first character rightOption reads as the letter.
			assertTrue(label, label.matches(" \\*\\*\\*[A-Z] for\\*\\*\\*"));
			assertTrue("asked twice: " + label, asked.add(label));
			rightOption(quiz, label.substring(4)).performClick();
			assertEquals("Correct Ans,Select Next", text(quiz, R.id.ques));
			// After a right answer, the label must show MainActivity.titles at the same letter
			// index, e.g. index 2 for C.
			assertTrue(text(quiz, R.id.label_fruit_name).contains(MainActivity.titles[label.charAt(4) - 'A']));
			assertEquals(View.VISIBLE, quiz.findViewById(R.id.btn_next_main).getVisibility());
			// A further click after answering must not start any screen.
			quiz.findViewById(R.id.option_A).performClick();
			assertNull(shadowOf(quiz).getNextStartedActivity());
			tap(quiz, "Next");
		}
		// After the tenth Next, the quiz must have started Result.
		Result result = open(quiz, Result.class);
		assertEquals("Wow, Congrats !", text(result, R.id.dialogTitle));
		assertEquals("Well Played.\n SCORE: 10", text(result, R.id.dialogMessage));
		// Ten right answers give 10 / 2 = 5 stars.
		assertEquals(5f, ((RatingBar) result.findViewById(R.id.rtbProductRating)).getRating(), 0);

		// Second round: one right answer, then one wrong.
		quiz = openFromHome(R.id.btn_moreapps, ImageQuiz.class);
		View right = rightOption(quiz, text(quiz, R.id.label_fruit_name).substring(4));
		right.performClick();
		tap(quiz, "Next");
		right = rightOption(quiz, text(quiz, R.id.label_fruit_name).substring(4));
		// break keeps it to a single wrong click.
		for (int id : OPTIONS) {
			if (quiz.findViewById(id) != right) {
				quiz.findViewById(id).performClick();
				break;
			}
		}
		result = open(quiz, Result.class);
		assertEquals("Oops, Game Over !", text(result, R.id.dialogTitle));
		// The score counts the one right answer given before the miss.
		assertEquals("Missed this time.\n SCORE: 1", text(result, R.id.dialogMessage));
	}

	@Test
	public void theLetterAIsAskedToo() {
		ImageQuiz quiz = openFromHome(R.id.btn_moreapps, ImageQuiz.class);
		rightOption(quiz, text(quiz, R.id.label_fruit_name).substring(4)).performClick();
		// With ansarray emptied and rand replaced, the test expects the next letter to be A.
		quiz.ansarray.clear();
		quiz.rand = new Random() {
			int next;

			@Override
			public int nextInt(int bound) {
				// Calls return 0, 1, 2 and so on, wrapped at bound, e.g. 0, 1, 2, 3, 0 with bound
				// 4, so the first call gives 0.
				return next++ % bound;
			}
		};
		tap(quiz, "Next");
		assertEquals(" ***A for***", text(quiz, R.id.label_fruit_name));
		// Only checks that A's four options are distinct and tagged to match.
		rightOption(quiz, "A");
	}

	/**
	 * setup() takes Result through create, start and resume with the given extras, without playing
	 * the quiz first.
	 */
	private static Result result(String status, int score) {
		Intent intent = new Intent().putExtra("status", status).putExtra("score", score);
		return Robolectric.buildActivity(Result.class, intent).setup().get();
	}

	@Test
	public void resultStarsFollowTheScoreBands() {
		// Scores sit at both edges of each band: 0 and 3 are Poor, 4 and 7 Good, 8 Excellent.
		int[] scores = { 0, 3, 4, 7, 8 };
		String[] bands = { "Poor", "Poor", "Good", "Good", "Excellent" };
		for (int i = 0; i < scores.length; i++) {
			Result result = result("Fail", scores[i]);
			assertEquals(bands[i], text(result, R.id.label_rate));
			// Stars are half the score, e.g. 7 gives 3.5.
			assertEquals(scores[i] / 2f, ((RatingBar) result.findViewById(R.id.rtbProductRating)).getRating(), 0);
		}
	}

	@Test
	public void resultPlaysShowsSlidesAsksTheInterstitialOnceAndLeads() throws Exception {
		// Set true first, so the check below can only pass if Result stores false itself.
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
				.edit().putBoolean("interadd", true).commit();
		Result result = result("Comp", 6);
		// mp is private, so it is read by reflection.
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(result, "mp")).isPlaying());
		// The default passed is true, so this passes only when "interadd" is stored as false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(result).getBoolean("interadd", true));
		waitReal(300);
		ImageView slide = (ImageView) result.findViewById(R.id.ImageView3_Left);
		// After 300 ms of real time, the left slide must show home_la.
		assertEquals(R.drawable.home_la, shadowOf(slide.getDrawable()).getCreatedFromResId());

		slide.performClick();
		// Clicking a slide opens a market link.
		assertEquals("market://details?id=com.velsarel.countquiz",
				shadowOf(result).getNextStartedActivity().getData().toString());
		tap(result, "Restart");
		open(result, ImageQuiz.class);
		tap(result("Fail", 0), "Menu");
	}

	@Test
	public void resultSlideShowStopsOnceTheScreenIsGone() throws Exception {
		// The controller is kept so the lifecycle can be driven to destroy.
		ActivityController<Result> shown = Robolectric.buildActivity(Result.class,
				new Intent().putExtra("status", "Fail").putExtra("score", 1)).setup();
		waitReal(300);
		ImageView slide = (ImageView) shown.get().findViewById(R.id.ImageView3_Left);
		shown.pause().stop().destroy();
		// The wait is far past the 300 ms at which the slide was checked, and the slide must still
		// show home_la, so no slide change happens after destroy.
		waitReal(4300);
		assertEquals(R.drawable.home_la, shadowOf(slide.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void quizInfoDialogClosesAndBackGoesHome() {
		ImageQuiz quiz = openFromHome(R.id.btn_moreapps, ImageQuiz.class);
		checkInfoDialog(quiz);
		// Back must finish the quiz and start HomeScreen.
		quiz.onBackPressed();
		assertTrue(quiz.isFinishing());
		open(quiz, HomeScreen.class);
	}
}
