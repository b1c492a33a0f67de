package com.selmevik.uers.cbtmarket6;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

// The launcher: an activated app opens the subject choice, any other the unlock screen.
public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesHelper preferences = new PreferencesHelper(getApplicationContext());
        if (preferences.getBoolean("registered")) {
            ActivityLauncher.startActivityFresh(this, SelectSubject.class);
        } else {
            ActivityLauncher.startActivityFresh(this, UnlockApp.class);
        }
        finish();
    }
}
