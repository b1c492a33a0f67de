/*
 * Runs one timed or untimed exam. onCreate reads the year, mode, subject and timer length from the
 * default shared preferences. It then loads up to the requested number of that year's questions
 * from the asset named after the running subclass, and writes them into a fixed set of question
 * and option views, hiding the slots it can't fill. In "study" mode the right options come
 * pre-checked. In "cbtmode" or "exam" mode a countdown runs and calls submit when it ends. submit
 * scores the checked options against each question's answer letter and shows the results in a
 * dialog.
 */
package com.selmevik.uers.cbtmarket6;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The exam screen that every subject class extends. The questions come from the asset named after
 * the subject class, one a line: year|question|A|B|C|D|letter of the right option.
 */
public class NovelQuestionsObj extends AppCompatActivity {

    /**
     * A letter's position in this string is its option's offset inside a question: A is 0 and D is
     * 3.
     */
    private static final String LETTERS = "ABCD";

    /**
     * qnsOptns holds four options per question view: question i owns entries 4*i to 4*i+3, in the
     * order A to D.
     */
    TextView[] qnsExpT;
    RadioButton[] qnsOptns;

    private NovelQuestionsObj_ViewBinding binding;
    /**
     * Each entry is one asset line split on "|", so index 0 is the year, 1 is the question, 2 to 5
     * are the options and 6 is the answer letter.
     */
    private final List<String[]> questions = new ArrayList<>();
    /**
     * Stays null unless the mode is timed; submit and onDestroy check for that before cancelling
     * it.
     */
    private CountDownTimer timer;
    private TextView timeLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_questions);
        binding = new NovelQuestionsObj_ViewBinding(this, getWindow().getDecorView());
        timeLeft = findViewById(R.id.timeLeft);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String year = pref.getString("year", "");
        String cbtMode = pref.getString("cbtMode", "");
        setTitle(pref.getString("subject", "") + " " + year);

        // myqnum must be a numeric string, or parseInt throws. The count is capped at the number
        // of question views, so asking for 50 with 40 slots loads at most 40.
        int count = Math.min(Integer.parseInt(getIntent().getStringExtra("myqnum")), qnsExpT.length);
        loadQuestions(year, count);

        // Walks every slot, not just the loaded ones, so slots past the loaded questions are
        // hidden rather than left showing layout text.
        for (int i = 0; i < qnsExpT.length; i++) {
            if (i < questions.size()) {
                String[] q = questions.get(i);
                qnsExpT[i].setText((i + 1) + ". " + q[1]);
                for (int k = 0; k < 4; k++) {
                    // For question i=2 and k=1 this fills qnsOptns[9] with "B. " followed by q[3].
                    qnsOptns[4 * i + k].setText(LETTERS.charAt(k) + ". " + q[2 + k]);
                }
                if (cbtMode.equals("study")) {
                    // An answer letter "C" checks entry 4*i+2.
                    qnsOptns[4 * i + LETTERS.indexOf(q[6])].setChecked(true);
                }
            } else {
                qnsExpT[i].setVisibility(View.GONE);
                ((View) qnsOptns[4 * i].getParent()).setVisibility(View.GONE);
            }
        }

        if (cbtMode.equals("cbtmode") || cbtMode.equals("exam")) {
            // The stored timer is in minutes: the default of 10 gives 600000 ms, with a tick each
            // second.
            timer = new CountDownTimer(pref.getInt("timer", 10) * 60000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / 1000;
                    // For example, 125999 ms left is 125 s, shown as "Time left: 02:05".
                    timeLeft.setText(String.format("Time left: %02d:%02d", seconds / 60, seconds % 60));
                }

                @Override
                public void onFinish() {
                    timeLeft.setText("Time up");
                    // Submitting at zero means an unanswered exam is still scored.
                    submit();
                }
            }.start();
        } else {
            timeLeft.setVisibility(View.GONE);
        }

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void loadQuestions(String year, int count) {
        // Uses the runtime subclass, so Physics reads Physics.txt even though this code is
        // inherited.
        String asset = getClass().getSimpleName() + ".txt";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(asset), "UTF-8"))) {
            String line;
            // The size check comes first, so no further line is read once the count is reached.
            while (questions.size() < count && (line = reader.readLine()) != null) {
                String[] q = line.split("\\|");
                // String.split drops trailing empty fields, so a line whose last field is empty
                // has fewer than 7 parts and is skipped, as are lines of other years.
                if (q.length == 7 && q[0].equals(year)) questions.add(q);
            }
        } catch (IOException e) {
            // On a read failure the questions gathered so far stay loaded, and the screen shows
            // only those.
            e.printStackTrace();
        }
    }

    /** Stops the clock and shows the score with each question's right and chosen answers. */
    void submit() {
        // Cancelling first stops the countdown from calling submit a second time when it reaches
        // zero.
        if (timer != null) timer.cancel();
        int n = questions.size();
        String[] chosen = new String[n];
        // Index 9 maps to question 2 (9/4) and letter B (9%4). If two options of one question were
        // checked, the later one would win.
        for (int index = 0; index < 4 * n; index++) {
            if (qnsOptns[index].isChecked()) chosen[index / 4] = String.valueOf(LETTERS.charAt(index % 4));
        }

        String[] correctAnswers = new String[n];
        String[] yourAnswers = new String[n];
        int[] remarkImages = new int[n];
        int score = 0;
        for (int i = 0; i < n; i++) {
            String right = questions.get(i)[6];
            correctAnswers[i] = (i + 1) + ". Answer: " + right;
            yourAnswers[i] = "You: " + (chosen[i] == null ? "none" : chosen[i]);
            // The right letter is the receiver, so a question left blank (null) counts as wrong
            // instead of throwing.
            boolean correct = right.equals(chosen[i]);
            if (correct) score++;
            remarkImages[i] = correct ? R.drawable.right : R.drawable.wrong;
        }

        ListView results = new ListView(this);
        results.setAdapter(new ResultListAdapter(this, correctAnswers, yourAnswers, remarkImages));
        new AlertDialog.Builder(this)
                .setTitle("Score: " + score + " / " + n)
                .setView(results)
                .setPositiveButton("OK", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before the views are unbound, so no tick writes to a released view.
        if (timer != null) timer.cancel();
        binding.unbind();
        super.onDestroy();
    }
}
