/*
 * UnlockApp sends a pin to an activation server from a background AsyncTask and reports the
 * outcome in a toast. Each test starts a local ActivationServer and points activation.url at it.
 * The help dialog and the separate paystack button both lead to PayStackUI.
 */
package com.selmevik.uers.cbtmarket6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import activation.ActivationServer;

@RunWith(RobolectricTestRunner.class)
public class UnlockAppTest {

    private final PausedExecutorService background = new PausedExecutorService();
    private ActivationServer server;
    private UnlockApp activity;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The server and property are set before the activity is built. tearDown stops the server,
        // clears the property and shuts down the executor, so no test sees another test's server.
        server = new ActivationServer().start();
        System.setProperty("activation.url", server.url());
        activity = Robolectric.buildActivity(UnlockApp.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("activation.url");
        background.shutdown();
    }

    /**
     * runAll does the background request, and the idle then delivers its result on the main
     * thread. The method returns the text of the latest toast.
     */
    private String unlockWith(String pin) {
        ((EditText) activity.findViewById(R.id.smartpin)).setText(pin);
        activity.findViewById(R.id.button5).performClick();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyPinIsNotSent() {
        assertEquals("please insert your pin", unlockWith(""));
        // An empty pin is refused before any background task is queued.
        assertFalse(background.hasQueuedTasks());
    }

    @Test
    public void activationServerRefusesThePin() {
        // The local server refuses this pin, so the registered flag stays false.
        assertEquals("THIS PIN IS INVALID", unlockWith("123456789"));
        assertFalse(new PreferencesHelper(RuntimeEnvironment.getApplication()).getBoolean("registered"));
    }

    @Test
    public void noServerGivesTheConnectionToast() {
        // With the server stopped before the click, the request cannot connect and the connection
        // toast shows.
        server.stop();
        assertEquals("OOPs! Please make sure you have a good internet connection.", unlockWith("123456789"));
    }

    @Test
    public void helpDialogOffersPaystack() {
        activity.findViewById(R.id.textView19).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("How To Get E -pin", title.getText().toString());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PayStackUI.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paystackButtonOpensPayStackUI() {
        // button8 starts PayStackUI directly, with no dialog in between.
        activity.findViewById(R.id.button8).performClick();
        assertEquals(PayStackUI.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
