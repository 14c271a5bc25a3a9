/*
 * Tests the level list and the quiz against the seeded database. A level's total is the sum of its
 * logos' difficulties: 1+2+3 = 6 for level 1, and 3 each for levels 2 and 3. Each right answer
 * adds the logo's difficulty to the score, which moves the bar and opens the next level once the
 * previous level's score reaches its req_score of 3. The menu's top dialog then shows the score.
 */
package com.pelnozo.deluxe.quiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnozo.deluxe.quiz.provider.Info;
import com.pelnozo.deluxe.quiz.provider.InfoMetaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelAndQuizTest {

	@Before
	public void setUp() {
		// Runs Info.onCreate, so the screens' own Info instances have a database.
		Robolectric.setupContentProvider(Info.class, InfoMetaData.AUTHORITY);
	}

	static String text(View entry, int id) {
		return ((TextView) entry.findViewById(id)).getText().toString();
	}

	static View level(LevelActivity activity, int index) {
		// Child 0 is Level 1, and the following children are the later levels in order.
		return ((LinearLayout) activity.findViewById(R.id.level_container)).getChildAt(index);
	}

	// Answers in the quiz that clicking the given level starts, and comes back to the level list.
	static void play(LevelActivity levels, int index, String... answers) {
		level(levels, index).performClick();
		// The click starts the quiz with an intent that carries the level's "info" bundle, and the
		// test builds QuizActivity from that intent.
		Intent started = shadowOf(levels).getNextStartedActivity();
		QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, started).setup().get();
		for (String answer : answers) {
			((TextView) quiz.findViewById(R.id.answer)).setText(answer);
			quiz.findViewById(R.id.check).performClick();
		}
		// Called by hand, so the list shows the scores saved during the quiz, as the checks after
		// play expect.
		levels.onStart();
	}

	@Test
	public void levelListShowsTheOpenLevelAndTheLockedOnes() {
		LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
		View open = level(levels, 0);
		assertEquals("Level 1", text(open, R.id.title));
		// 6 is the sum of level 1's difficulties, 1+2+3.
		assertEquals("Score: 0/6", text(open, R.id.score));
		assertEquals("Logos: 3", text(open, R.id.country));
		assertEquals(0, ((ProgressBar) open.findViewById(R.id.score_bar)).getProgress());
		View locked = level(levels, 1);
		// Level 2 needs a score of 3 from Level 1. The trailing spaces are part of the text.
		assertEquals("Unlock with 3 score ", text(locked, R.id.score));
		assertEquals("from Level 1 ", text(locked, R.id.country));

		open.performClick();
		Intent quiz = shadowOf(levels).getNextStartedActivity();
		assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
		Bundle info = quiz.getBundleExtra("info");
		assertEquals(1, info.getInt("level"));
		assertEquals(0, info.getInt("score"));
	}

	@Test
	public void rightAnswersRaiseTheScoreAndOpenTheNextLevel() {
		LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
		// Red comes first by _id, so "green" and "" are wrong and " Red " is right. The score
		// becomes 1 and red is marked solved.
		play(levels, 0, "green", "", " Red ");
		assertEquals("Score: 1/6", text(level(levels, 0), R.id.score));
		// A score of 1 is still below the 3 that opens level 2.
		assertEquals("Unlock with 3 score ", text(level(levels, 1), R.id.score));

		// Green is now the first unsolved logo, so 1 + 2 = 3.
		play(levels, 0, "GREEN");
		assertEquals("Score: 3/6", text(level(levels, 0), R.id.score));
		// 3 of 6 is 50 percent.
		assertEquals(50, ((ProgressBar) level(levels, 0).findViewById(R.id.score_bar)).getProgress());
		// Level 2 is open, and its total is 1+2 = 3.
		assertEquals("Score: 0/3", text(level(levels, 1), R.id.score));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.top).performClick();
		// Dialog 1 is the top dialog. It shows the 3 points that were saved.
		assertEquals("3", text(shadowOf(main).getDialogById(1).getWindow().getDecorView(), R.id.my_score));
	}

	@Test
	public void quizShowsEachUnsolvedLogoAndSaysWhenNoneIsLeft() {
		// The bundle has no "score", so QuizActivity reads 0.
		Bundle info = new Bundle();
		info.putInt("level", 3);
		QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class,
				new Intent().putExtra("info", info)).setup().get();
		TextView answer = (TextView) quiz.findViewById(R.id.answer);
		// Brown has the lower _id and is shown first, so "black" is wrong here.
		answer.setText("black");
		quiz.findViewById(R.id.check).performClick();
		assertEquals("Wrong answer, try again.", text(quiz.getWindow().getDecorView(), R.id.message));
		answer.setText("brown");
		quiz.findViewById(R.id.check).performClick();
		// After brown is solved, the next unsolved logo is black.
		assertEquals(R.drawable.logo_black, shadowOf(((ImageView) quiz.findViewById(R.id.logo)).getDrawable()).getCreatedFromResId());
		answer.setText("black");
		quiz.findViewById(R.id.check).performClick();
		// Once both logos are solved, the query is empty, so the question is hidden.
		assertEquals(View.GONE, quiz.findViewById(R.id.question).getVisibility());
		assertEquals("All logos of this level are solved.", text(quiz.getWindow().getDecorView(), R.id.message));
	}
}
