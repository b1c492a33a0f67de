/*
 * Main2Activity finishes at once and starts a single next screen, chosen by the registered flag in
 * preferences: UnlockApp while it is false, SelectSubject once it is true. launch returns that
 * started intent.
 */
package com.selmevik.uers.cbtmarket6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    private Intent launch() {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void lockedAppOpensUnlockApp() {
        Intent next = launch();
        assertEquals(UnlockApp.class.getName(), next.getComponent().getClassName());
        // The flags are compared exactly, so the locked path sets these two and no others.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }

    @Test
    public void registeredAppOpensSelectSubject() {
        // The flag is written before launch, so the activity reads it during setup.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).putBoolean("registered", true);
        assertEquals(SelectSubject.class.getName(), launch().getComponent().getClassName());
    }
}
