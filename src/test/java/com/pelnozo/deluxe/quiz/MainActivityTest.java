/*
 * Tests the main menu: which buttons show at launch, the top-score dialog, what start, rate and
 * exit do, and the dialog that asks before exiting on back.
 */
package com.pelnozo.deluxe.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelnozo.deluxe.quiz.provider.Info;
import com.pelnozo.deluxe.quiz.provider.InfoMetaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity activity;

	@Before
	public void setUp() {
		// Runs Info.onCreate, so the menu's queries have a database.
		Robolectric.setupContentProvider(Info.class, InfoMetaData.AUTHORITY);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// The app's start: the launcher activity shows its menu, with the ad button hidden.
	@Test
	public void launchShowsMenu() {
		for (int id : new int[] { R.id.start, R.id.top, R.id.rate, R.id.exit })
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.add).getVisibility());
	}

	@Test
	public void topShowsScoreOutOfTheLogosDifficulties() {
		activity.findViewById(R.id.top).performClick();
		// The top button shows the dialog with id 1.
		Dialog dialog = shadowOf(activity).getDialogById(1);
		assertTrue(dialog.isShowing());
		assertEquals("0", ((TextView) dialog.findViewById(R.id.my_score)).getText().toString());
		// 12 is the sum of all seven logos' difficulties: 6 for level 1 plus 3 each for levels 2
		// and 3.
		assertEquals("out of possible 12 points.", ((TextView) dialog.findViewById(R.id.text_total)).getText().toString());
	}

	@Test
	public void startRateAndExitButtons() {
		activity.findViewById(R.id.start).performClick();
		assertEquals(LevelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.rate).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// A market link to the app's own package.
		assertEquals("market://details?id=com.pelnozo.deluxe.quiz", rate.getDataString());
		// Rate only opens the link. The activity keeps running until exit is pressed.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.exit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAsksBeforeExiting() {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button closes the dialog and keeps the activity.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Runs whatever the click posted to the main looper before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		// The positive button confirms the exit.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
