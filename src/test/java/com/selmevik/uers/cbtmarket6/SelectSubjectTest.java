/*
 * Tests the SelectSubject screen. The subject choice refills the year and question-count spinners,
 * the mode hides or locks the timing controls, and the timer switch swaps the time list. Start
 * stores the choices in the default preferences and starts the subject's activity. AsyncTasks run
 * on a paused executor, so startExam runs them and then idles the main looper to deliver their
 * results and the started intent.
 */
package com.selmevik.uers.cbtmarket6;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Switch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SelectSubjectTest {

    /**
     * A new executor for each test, shut down in tearDown so no queued work carries into the next
     * test.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private SelectSubject activity;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(SelectSubject.class).setup().get();
    }

    @After
    public void tearDown() {
        background.shutdown();
    }

    private Spinner spinner(int id) {
        return (Spinner) activity.findViewById(id);
    }

    /**
     * Selection listeners run through the main looper, so the idle makes each change take effect
     * before the next step.
     */
    private void select(int id, int pos) {
        spinner(id).setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * String.valueOf turns each adapter item into text, whatever its type, so the lists compare as
     * strings.
     */
    private static String[] items(Spinner spinner) {
        SpinnerAdapter adapter = spinner.getAdapter();
        String[] items = new String[adapter.getCount()];
        for (int i = 0; i < items.length; i++) items[i] = String.valueOf(adapter.getItem(i));
        return items;
    }

    @Test
    public void subjectSetsYearsAndQuestionCounts() {
        // The default subject at position 0 offers nine years and the full list of eight question
        // counts.
        assertEquals(9, items(spinner(R.id.year)).length);
        assertArrayEquals(new String[] {"100", "75", "50", "40", "30", "20", "10", "5"}, items(spinner(R.id.qnumber)));

        // Positions 10, 11, 12, 14 and 15 each get their own year list, and 10 also trims the
        // counts to 50 and below. Position 13 gets nine years again, like the default.
        select(R.id.subject, 10);
        assertArrayEquals(new String[] {"2018", "2016", "2015", "2014", "2013", "2012", "2011", "2010"}, items(spinner(R.id.year)));
        assertArrayEquals(new String[] {"50", "40", "30", "20", "10", "5"}, items(spinner(R.id.qnumber)));
        select(R.id.subject, 11);
        assertArrayEquals(new String[] {"2018", "2011", "2010", "2008", "2003", "2002", "2001"}, items(spinner(R.id.year)));
        select(R.id.subject, 12);
        assertArrayEquals(new String[] {"2015", "2013"}, items(spinner(R.id.year)));
        select(R.id.subject, 14);
        assertArrayEquals(new String[] {"2012", "2010", "2008", "2002"}, items(spinner(R.id.year)));
        select(R.id.subject, 15);
        assertArrayEquals(new String[] {"2011", "2010"}, items(spinner(R.id.year)));
        select(R.id.subject, 13);
        assertEquals(9, items(spinner(R.id.year)).length);
    }

    @Test
    public void modeChangesWhatShows() {
        View timerSwitch = activity.findViewById(R.id.time_switch);
        // Mode 1 (study, per startExamModes) hides every timing control.
        select(R.id.mode, 1);
        assertEquals(View.GONE, timerSwitch.getVisibility());
        assertEquals(View.GONE, spinner(R.id.time).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textTimer).getVisibility());

        // Mode 2 (exam) shows the time spinner but hides the switch. It forces the count to
        // position 0 and the time to position 4, and locks the count. startExamModes shows that
        // position 4 stores 45 minutes.
        select(R.id.mode, 2);
        assertEquals(View.GONE, timerSwitch.getVisibility());
        assertEquals(View.VISIBLE, spinner(R.id.time).getVisibility());
        assertEquals(0, spinner(R.id.qnumber).getSelectedItemPosition());
        assertEquals(4, spinner(R.id.time).getSelectedItemPosition());
        assertFalse(spinner(R.id.qnumber).isEnabled());

        // Going back to mode 0 brings back the switch and unlocks the count spinner.
        select(R.id.mode, 0);
        assertEquals(View.VISIBLE, timerSwitch.getVisibility());
        assertTrue(spinner(R.id.qnumber).isEnabled());
    }

    @Test
    public void timerSwitchEnablesTheTimeSpinner() {
        Switch timerSwitch = (Switch) activity.findViewById(R.id.time_switch);
        // The time spinner starts disabled with "no timing" first. Each switch click swaps both
        // the list and the switch label.
        assertFalse(spinner(R.id.time).isEnabled());
        assertEquals("no timing", items(spinner(R.id.time))[0]);

        timerSwitch.performClick();
        assertTrue(spinner(R.id.time).isEnabled());
        assertEquals("put off timing", timerSwitch.getText().toString());
        assertEquals("5mins", items(spinner(R.id.time))[0]);

        timerSwitch.performClick();
        assertFalse(spinner(R.id.time).isEnabled());
        assertEquals("put on timing", timerSwitch.getText().toString());
        assertEquals("no timing", items(spinner(R.id.time))[0]);
    }

    private Intent startExam() {
        activity.findViewById(R.id.start).performClick();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startExamStoresTheChoiceAndOpensTheSubject() {
        // Subject 1 (Mathematics), the first year, count position 5 and, with the switch on, time
        // position 2 give five questions and 20 minutes.
        select(R.id.subject, 1);
        select(R.id.year, 0);
        select(R.id.qnumber, 5);
        activity.findViewById(R.id.time_switch).performClick();
        select(R.id.time, 2);

        Intent exam = startExam();
        assertEquals(Mathematics.class.getName(), exam.getComponent().getClassName());
        assertEquals("5", exam.getStringExtra("myqnum"));
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        // In mode 0 with the switch on, the stored mode is cbtmode. startExamModes, with the
        // switch off, stores practice.
        assertEquals("cbtmode", pref.getString("cbtMode", null));
        // The timer is stored as an int number of minutes.
        assertEquals(20, pref.getInt("timer", 0));
        assertEquals("Mathematics", pref.getString("subject", null));
        assertEquals("2018", pref.getString("year", null));
    }

    @Test
    public void startExamModes() {
        // Under the default subject, year position 1 opens English2017 and position 2 opens
        // English, so the year can choose the activity class.
        select(R.id.year, 1);
        assertEquals(English2017.class.getName(), startExam().getComponent().getClassName());
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("practice", pref.getString("cbtMode", null));

        select(R.id.year, 2);
        select(R.id.mode, 1);
        assertEquals(English.class.getName(), startExam().getComponent().getClassName());
        assertEquals("study", pref.getString("cbtMode", null));

        select(R.id.mode, 2);
        startExam();
        assertEquals("exam", pref.getString("cbtMode", null));
        // The exam mode's forced time position 4 stores 45 minutes.
        assertEquals(45, pref.getInt("timer", 0));
    }
}
