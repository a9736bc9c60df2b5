/*
 * Fills in survey SV1 for customer C101 from the visit drawer with one answer of each widget kind.
 * The required facings answer is left empty at first, to check that OK only shows a toast naming
 * the question and keeps the screen open. answer() finds a question's widget by scanning the list
 * rows for the question text. Once the missing number is given, the save is confirmed and the test
 * reads back the stored rows from OutSurvey in question order.
 */
package com.seltator.zoom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.seltator.zoom.AppDriver;
import com.seltator.zoom.R;
import com.seltator.zoom.adapters.MultiSpinner;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Fill in the customer survey SV1 (yes/no, single, multiple, number and 1-10 rating answers). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class SurveyDetailActivityTest {

	@Test
	public void savesTheAnswersGiven() throws Exception {
		// A visit to C101 on the route day opens the drawer, whose Survey entry shows the survey's
		// title before OK opens it.
		Activity drawer = AppDriver.visit(AppDriver.routeDay(), "C101");
		AppDriver.tap(drawer, R.id.lvExp, "Survey");
		assertTrue(AppDriver.texts(drawer).contains("Shelf and display check"));
		AppDriver.press(drawer, R.id.btnOk);
		Activity survey = AppDriver.next(drawer, 10);
		AppDriver.settle(1000);

		AppDriver.check(survey, R.id.lvQuestions, "Yes");
		((Spinner) answer(survey, "Where are our products displayed?")).setSelection(1);
		MultiSpinner brands = (MultiSpinner) answer(survey, "Which competitor brands are stocked?");
		brands.performClick();
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		// Clicking list positions 0 and 1 ticks the first two brands, stored below as "Brand A,
		// Brand B".
		choices.getListView().performItemClick(choices.getListView().getChildAt(0), 0, 0);
		choices.getListView().performItemClick(choices.getListView().getChildAt(1), 1, 1);
		choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// DiscreteSeekBar keeps an inner SeekBar as its first child, which is the view that takes
		// the key event.
		SeekBar rating = (SeekBar) ((DiscreteSeekBar) answer(survey, "Rate our service (1-10)")).getChildAt(0);
		// one step right from the lowest rating 1 (the bar's key step is 5)
		rating.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		AppDriver.idle();

		// the mistake: the required number of facings is left unanswered
		AppDriver.press(survey, R.id.btnOk);
		// The toast joins the question text directly to the mandatory-answer string, with nothing
		// between them.
		assertEquals("How many facings of cola?" + survey.getString(R.string.msg_mandatory_ans), ShadowToast.getTextOfLatestToast());
		assertFalse(survey.isFinishing());

		((EditText) answer(survey, "How many facings of cola?")).setText("6");
		AppDriver.press(survey, R.id.btnOk);
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertTrue(survey.isFinishing());

		// Q1=1 is the Yes answer, and Q5=6 is the facings count typed after the first OK was
		// refused.
		assertEquals(Arrays.asList("Q1=1", "Q2=Counter", "Q3=Brand A, Brand B", "Q5=6", "Q6=6"), AppDriver.column(
				"select QuestionNumber||'='||Answer from OutSurvey where CustomerNumber='C101' and SurveyNumber='SV1' and EmployeeNumber='E001' order by QuestionNumber"));
	}

	/** The answer widget shown in the question row that asks {@code question}. */
	private static View answer(Activity survey, String question) {
		// Only rows the ListView has laid out are searched, so every question must fit on the tall
		// configured screen.
		ListView list = survey.findViewById(R.id.lvQuestions);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (AppDriver.texts(row).contains(question)) {
				// The answer widget is taken as the first child of the row's ll1 container.
				return ((ViewGroup) row.findViewById(R.id.ll1)).getChildAt(0);
			}
		}
		// On failure the message lists every text on the screen to show which questions were
		// shown.
		throw new AssertionError("no question row shows " + question + ": " + AppDriver.texts(survey));
	}
}
