/*
 * Drives the exam screens, which are NovelQuestionsObj subclasses, under Robolectric. One test
 * goes all the way from SelectSubject through the started intent to the score dialog. The others
 * open a subject directly with its preferences preset by open. The tests check which question
 * slots show, the timer label, study-mode preselection, time-up submission and the per-question
 * result rows.
 */
package com.selmevik.uers.cbtmarket6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    /**
     * Writes the preference keys the exam reads: cbtMode, timer in minutes, the subject's simple
     * class name and year. It then passes myqnum as a string extra and runs setup so onCreate sees
     * them. commit writes at once, so the values exist before the activity is built.
     */
    private static NovelQuestionsObj open(Class<? extends NovelQuestionsObj> subject, String mode, String year, int minutes) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("cbtMode", mode).putInt("timer", minutes)
                .putString("subject", subject.getSimpleName()).putString("year", year).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), subject).putExtra("myqnum", "5");
        return Robolectric.buildActivity(subject, intent).setup().get();
    }

    /**
     * Resolves the view id from its resource name, so tests can name slots such as q1 or optB1 as
     * strings. An unknown name gives id 0 and a null view.
     */
    private static String text(Activity exam, String id) {
        int resId = exam.getResources().getIdentifier(id, "id", exam.getPackageName());
        return ((TextView) exam.findViewById(resId)).getText().toString();
    }

    private static int visibility(Activity exam, String id) {
        return exam.findViewById(exam.getResources().getIdentifier(id, "id", exam.getPackageName())).getVisibility();
    }

    /**
     * Depth-first search for the first ListView in the tree. It returns null when there is none.
     * It is used on the dialog's decor view, whose list has no id the test knows.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * alertTitle is the title view inside an appcompat AlertDialog.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void wholeExamFromSelectSubjectToScore() {
        // AsyncTask work queued by SelectSubject stays on this paused executor until runAll. The
        // main looper idle after that delivers the results and the activity start.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        SelectSubject select = Robolectric.buildActivity(SelectSubject.class).setup().get();
        ((Spinner) select.findViewById(R.id.subject)).setSelection(1);
        // The idle lets the subject's selection listener refill the dependent spinners before a
        // question count is picked.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) select.findViewById(R.id.qnumber)).setSelection(5);
        select.findViewById(R.id.start).performClick();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(select).getNextStartedActivity();
        // Robolectric only records the started intent, so the test builds the Mathematics activity
        // from it by hand.
        NovelQuestionsObj exam = Robolectric.buildActivity(Mathematics.class, started).setup().get();

        assertEquals("Mathematics 2018", exam.getTitle().toString());
        assertEquals("1. What is 7 x 8?", text(exam, "q1"));
        assertEquals("B. 56", text(exam, "optB1"));
        // The paper has five questions, so slot q5 shows and slot q6 is hidden.
        assertEquals(View.VISIBLE, visibility(exam, "q5"));
        assertEquals(View.GONE, visibility(exam, "q6"));
        assertEquals(View.GONE, visibility(exam, "timeLeft"));

        ((RadioButton) exam.findViewById(R.id.optB1)).setChecked(true);
        ((RadioButton) exam.findViewById(R.id.optB2)).setChecked(true);
        ((RadioButton) exam.findViewById(R.id.optD3)).setChecked(true);
        // The answers are Q1 B (right), Q2 B (the answer is A), Q3 D (right), and Q4 and Q5 left
        // empty, which scores 2 out of 5.
        exam.findViewById(R.id.submit).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Score: 2 / 5", title(dialog));
        ListAdapter rows = find(dialog.getWindow().getDecorView()).getAdapter();
        assertEquals(5, rows.getCount());
        // Only the first four of the five rows are checked in detail. An unanswered question shows
        // "You: none" and the wrong icon.
        String[][] expected = {{"1. Answer: B", "You: B"}, {"2. Answer: A", "You: B"}, {"3. Answer: D", "You: D"}, {"4. Answer: B", "You: none"}};
        int[] remarks = {R.drawable.right, R.drawable.wrong, R.drawable.right, R.drawable.wrong};
        for (int i = 0; i < expected.length; i++) {
            View row = rows.getView(i, null, null);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.correctA)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.yourA)).getText().toString());
            // getCreatedFromResId tells which drawable resource, right or wrong, the row's remark
            // icon was loaded from.
            assertEquals(remarks[i], shadowOf(((ImageView) row.findViewById(R.id.remark)).getDrawable()).getCreatedFromResId());
        }
        background.shutdown();
    }

    @Test
    public void timerCountsDownAndSubmitsAtTimeUp() {
        // Exam mode with a one-minute timer on the Physics 2016 paper.
        NovelQuestionsObj exam = open(Physics.class, "exam", "2016", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // After 15 s the label shows 44 or 45 seconds left, depending on where the tick boundary
        // falls.
        assertTrue(text(exam, "timeLeft").matches("Time left: 00:4[45]"));
        ((RadioButton) exam.findViewById(R.id.optA1)).setChecked(true);
        // While time remains, no dialog has been shown.
        assertFalse(ShadowDialog.getShownDialogs().size() > 0);

        // The extra 46 s brings the total to 61 s, past the minute, so the label reads Time up and
        // the score dialog appears without a submit click. The two-question paper scores 0 or 1,
        // depending on whether option A is right for question 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertEquals("Time up", text(exam, "timeLeft"));
        assertTrue(title(ShadowDialog.getLatestDialog()).matches("Score: [01] / 2"));
    }

    @Test
    public void studyModeShowsTheRightOptions() {
        // Study mode pre-checks the right options, which are B, A and D for the first three
        // questions, as in the score test above.
        NovelQuestionsObj exam = open(Mathematics.class, "study", "2018", 0);
        assertTrue(((RadioButton) exam.findViewById(R.id.optB1)).isChecked());
        assertTrue(((RadioButton) exam.findViewById(R.id.optA2)).isChecked());
        assertTrue(((RadioButton) exam.findViewById(R.id.optD3)).isChecked());
        assertFalse(((RadioButton) exam.findViewById(R.id.optA1)).isChecked());
        assertEquals(View.GONE, visibility(exam, "timeLeft"));
    }

    @Test
    public void paperShowsItsOwnYearOnly() {
        // The 2017 practice paper has only two questions, so slot q3 and its options stay hidden.
        NovelQuestionsObj exam = open(Mathematics.class, "practice", "2017", 0);
        assertEquals("Mathematics 2017", exam.getTitle().toString());
        assertEquals("1. Simplify 3/4 + 1/4.", text(exam, "q1"));
        assertEquals("2. Find the HCF of 12 and 18.", text(exam, "q2"));
        assertEquals(View.GONE, visibility(exam, "q3"));
        assertFalse(exam.findViewById(R.id.optA3).isShown());
    }
}
