/*
 * Lets the user pick subject, year, question count, mode and time limit, then startExam launches
 * that subject's activity and stores the choices in default SharedPreferences. Picking a subject
 * rebuilds the year and question-count spinners, and picking a mode shows, hides or locks the
 * timer controls. The timer switch enables the time spinner, and startExam treats that enabled
 * state as timing on.
 */
package com.selmevik.uers.cbtmarket6;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

public class SelectSubject extends AppCompatActivity {

    /**
     * startExam matches the spinners' selected text against these arrays, so timeLimits must equal
     * the R.array.time entries for a limit to be recognised.
     */
    private String[] subjectNames, yearNames, timeLimits,questionCounts, modeNames;
    private Spinner subjectSpinner, yearSpinner, timeSpinner, modeSpinner, questionCountSpinner;
    private Switch timerSwitch;
    private TextView timerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subject);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        subjectSpinner = findViewById(R.id.subject);
        yearSpinner = findViewById(R.id.year);
        modeSpinner = findViewById(R.id.mode);
        timeSpinner = findViewById(R.id.time);
        timerSwitch = findViewById(R.id.time_switch);
        questionCountSpinner = findViewById(R.id.qnumber);
        timerText = findViewById(R.id.textTimer);
        timerSwitch.setText("put on timing");
        timerSwitch.setChecked(false);

        // The listener below keys on position and startExam on text, so this order must follow the
        // subject spinner's entries.
        subjectNames = new String[] {
                "Use of English", "Mathematics", "Physics", "Chemistry",
                "Biology", "Economics", "Accounting", "Commerce",
                "Government", "Literature", "CRK", "IRK",
                "Agric. Science", "Geography", "History", "Hausa"
        };
        yearNames = new String[] {"2018","2017","2016","2015","2014","2013","2012","2011","2010"};
        modeNames = new String[] {"Practice", "Study", "Exam"};
        timeLimits = new String[] {"5mins","10mins","20mins","30mins", "45mins","60mins"};
        questionCounts = new String[] {"5","10","20","30","40","50","75","100"};

        // Each subject change swaps both adapters, which resets their selections to the first
        // entry; English (position 0) lists counts from 100 down, every other subject from 50.
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View spinnerView, int pos, long l) {
                // English offers up to 100 questions, every other subject up to 50:
                questionCounts = (pos==0)? new String[] {"100","75","50","40","30","20","10","5"} :
                        new String[] {"50","40","30","20","10","5"};
                // limit the year range available for each subject depending on availability:
                if (pos == 10) {
                    // Positions follow subjectNames: 10 CRK, 11 IRK, 12 Agric. Science, 14
                    // History, 15 Hausa; Geography (13) and the rest keep the full range.
                    yearNames = new String[] {"2018","2016","2015","2014","2013","2012","2011","2010"};
                } else if (pos == 11) {
                    yearNames = new String[] {"2018","2011","2010","2008","2003","2002","2001"};
                } else if (pos == 12) {
                    yearNames = new String[] {"2015","2013"};
                } else if (pos == 14) {
                    yearNames = new String[] {"2012","2010","2008","2002"};
                } else if (pos == 15) {
                    yearNames = new String[] {"2011","2010"};
                } else {
                    yearNames = new String[] {"2018","2017","2016","2015","2014","2013","2012","2011","2010"};
                }

                ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(SelectSubject.this,
                        android.R.layout.simple_list_item_1, yearNames);
                yearSpinner.setAdapter(yearAdapter);

                ArrayAdapter<String> qCountAdapter = new ArrayAdapter<>(SelectSubject.this,
                        android.R.layout.simple_list_item_1, questionCounts);
                questionCountSpinner.setAdapter(qCountAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        questionCountSpinner.setSelection(5);

        // ArrayAdapter stays backed by this array, so overwriting entry 0 and notifying shows "no
        // timing" as the first option while the spinner is disabled.
        final String[] timeSpin = getResources().getStringArray(R.array.time);

        final ArrayAdapter<String> adapterSpin = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, timeSpin);
        timeSpinner.setAdapter(adapterSpin);
        timeSpin[0] = "no timing";
        adapterSpin.notifyDataSetChanged();
        timeSpinner.setEnabled(false);

        // Position 0 shows all timer controls, 1 hides them, and 2 shows only the time spinner,
        // forcing count entry 0 and time entry 4 and locking both.
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View spinnerView, int pos, long id) {
                if (pos == 0) {
                    timerSwitch.setVisibility(View.VISIBLE);
                    timeSpinner.setVisibility(View.VISIBLE);
                    timerText.setVisibility(View.VISIBLE);
                    // Re-enabled because exam mode locks it; the time spinner stays disabled until
                    // the switch is turned on.
                    questionCountSpinner.setEnabled(true);
                }
                if (pos == 1) {
                    timerSwitch.setVisibility(View.GONE);
                    timeSpinner.setVisibility(View.GONE);
                    timerText.setVisibility(View.GONE);
                    questionCountSpinner.setEnabled(true);
                }
                if (pos == 2) {
                    timerSwitch.setVisibility(View.GONE);
                    timeSpinner.setVisibility(View.VISIBLE);
                    timerText.setVisibility(View.VISIBLE);
                    // Entry 0 is the largest count from the subject listener: 100 for English, 50
                    // for any other subject.
                    questionCountSpinner.setSelection(0);
                    timeSpinner.setSelection(4);
                    questionCountSpinner.setEnabled(false);
                    timeSpinner.setEnabled(false);
                    timerSwitch.setChecked(false);
                    timerSwitch.setText("put on timing");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    public void startExam(View v) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();

        String subjectSelected = String.valueOf(subjectSpinner.getSelectedItem());
        String yearSelected = String.valueOf(yearSpinner.getSelectedItem());
        String duration = String.valueOf(timeSpinner.getSelectedItem());
        // Timing counts as on only when the switch has enabled the time spinner; exam mode keeps
        // it disabled.
        boolean useTimer = timeSpinner.isEnabled();

        // The 2017 English paper has its own activity; for English yearNames holds the default
        // list, so yearNames[1] is "2017".
        if (subjectNames[0].equalsIgnoreCase(subjectSelected) && yearNames[1].equalsIgnoreCase(yearSelected)) {
            new ExamLaunchTask(English2017.class).execute();
        } else if (subjectNames[0].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(English.class).execute();
        } else if (subjectNames[1].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(Mathematics.class).execute();
        } else if (subjectNames[2].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(Physics.class).execute();
        } else if (subjectNames[3].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(Chemistry.class).execute();
        } else if (subjectNames[4].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(Biology.class).execute();
        } else if (subjectNames[5].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(Economics.class).execute();
        } else if (subjectNames[6].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(Accounting.class).execute();
        } else if (subjectNames[7].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(Commerce.class).execute();
        } else if (subjectNames[8].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(Government.class).execute();
        } else if (subjectNames[9].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(Literature.class).execute();
        } else if (subjectNames[10].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(Crk.class).execute();
        } else if (subjectNames[11].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(Irk.class).execute();
        } else if (subjectNames[12].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(Agriculture.class).execute();
        } else if (subjectNames[13].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(Geography.class).execute();
        } else if (subjectNames[14].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(History.class).execute();
        } else if (subjectNames[15].equalsIgnoreCase(subjectSelected)) {
            new ExamLaunchTask(Hausa.class).execute();
        }

        String cbtMode;
        int timer = 10;
        // Duration text maps to minutes, e.g. "45mins" gives 45; any other text, such as "no
        // timing", gives 180.
        if (timeLimits[0].equalsIgnoreCase(duration)) {
            timer = 5;
        } else if (timeLimits[1].equalsIgnoreCase(duration)) {
            timer = 10;
        } else if (timeLimits[2].equalsIgnoreCase(duration)) {
            timer = 20;
        } else if (timeLimits[3].equalsIgnoreCase(duration)) {
            timer = 30;
        } else if (timeLimits[4].equalsIgnoreCase(duration)) {
            timer = 45;
        } else if (timeLimits[5].equalsIgnoreCase(duration)) {
            timer = 60;
        } else {
            timer = 180;
        }

        // Practice needs mode 0 with timing off, so mode 0 with timing on, e.g. 20mins, saves
        // "cbtmode" with 20. Study also sets exam to true, and exam mode saves 45 whatever the
        // spinner shows.
        if (!useTimer && modeSpinner.getSelectedItemPosition() == 0) {
            cbtMode = "practice";
        } else if (modeSpinner.getSelectedItemPosition() == 1) {
            cbtMode = "study";
            editor.putBoolean("exam", true);
        } else if (modeSpinner.getSelectedItemPosition() == 2) {
            cbtMode = "exam";
            timer = 45;
        } else {
            cbtMode = "cbtmode";
        }

        editor.putString("cbtMode", cbtMode);
        editor.putInt("timer", timer);
        editor.putString("subject", subjectSelected);
        editor.putString("year", yearSelected);
        editor.apply();
    }

    /**
     * Shows a non-cancelable progress dialog, starts the chosen activity from doInBackground, then
     * dismisses the dialog on the main thread.
     */
    private class ExamLaunchTask extends AsyncTask {

        private ProgressDialog dialog = new ProgressDialog(SelectSubject.this);
        private Class<?> activityClass;

        ExamLaunchTask(Class<?> activityClass) {
            this.activityClass = activityClass;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Read when the task runs, so it holds the spinner's value at launch, passed as text
            // such as "50" under "myqnum".
            String qNum = String.valueOf(questionCountSpinner.getSelectedItem());
            Intent intent = new Intent(SelectSubject.this, activityClass);
            intent.putExtra("myqnum", qNum);
            startActivity(intent);
            return intent;
        }

        @Override
        protected void onPostExecute(Object intent) {
            dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("please wait...");
            dialog.show();
            dialog.setCancelable(false);
        }
    }

    /**
     * Rebuilds the time spinner's adapter on each toggle, resetting its selection to entry 0;
     * turning timing off relabels that entry "no timing", so startExam then saves 180 minutes.
     */
    public void tswitch(View v) {
        final String[] timeSpin = getResources().getStringArray(R.array.time);
        final ArrayAdapter<String> adapterSpin = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, timeSpin);
        timeSpinner.setAdapter(adapterSpin);
        if (timerSwitch.isChecked()) {
            timeSpinner.setEnabled(true);
            timerSwitch.setText("put off timing");
        } else {
            timeSpinner.setEnabled(false);
            timerSwitch.setText("put on timing");
            timeSpin[0] = "no timing";
        }
        adapterSpin.notifyDataSetChanged();
    }
}
