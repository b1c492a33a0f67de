/*
 * Pays through the PayStackUI screen: it fills in the email, clicks pay, then reads the "PayStack
 * DB Agent6" node of the Firebase database. The tests check the toast, the stored record, the
 * registered flag and the next activity. Paystack.approveNextCharge lets the next charge succeed;
 * without it the charge does not complete and nothing is stored.
 */
package com.selmevik.uers.cbtmarket6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selmevik.uers.cbtmarket6.model.PayStackRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import co.paystack.android.Paystack;

@RunWith(RobolectricTestRunner.class)
public class PayStackUITest {

    private PayStackUI activity;
    private DataSnapshot records;

    @Before
    public void setUp() throws Exception {
        // a fresh in-memory database, with no listeners left from other tests
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(PayStackUI.class).setup().get();
    }

    private void pay(String email) {
        ((EditText) activity.findViewById(R.id.payEmail)).setText(email);
        activity.findViewById(R.id.payButton).performClick();
        // The listener is added after the click, so it reads whatever the payment wrote. The
        // looper idle below delivers onDataChange. If onCancelled fired instead, records would
        // stay null.
        FirebaseDatabase.getInstance().getReference().child("PayStack DB Agent6").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                records = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the same registered flag that Main2Activity checks and that a completed payment sets.
     */
    private static boolean registered() {
        return new PreferencesHelper(RuntimeEnvironment.getApplication()).getBoolean("registered");
    }

    @Test
    public void unpaidChargeLeavesTheAppLocked() {
        pay("ada@example.com");
        assertEquals("The payment was not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(records.exists());
        assertFalse(registered());
        // A null intent means no screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paidChargeIsRecordedAndActivates() {
        Paystack.approveNextCharge();
        pay("ada@example.com");

        // Each test starts with an empty database, so the first child is the only payment record.
        DataSnapshot record = records.getChildren().iterator().next();
        PayStackRecord payment = record.getValue(PayStackRecord.class);
        assertEquals("ada@example.com", payment.getPaystackEmail());
        // Each record is stored under its own payment reference as the child key.
        assertEquals(record.child("paymentReference").getValue(String.class), payment.getPaymentReference());
        assertTrue(records.child(payment.getPaymentReference()).exists());
        // The date is a three-letter month, a two-digit day, a comma and a four-digit year. The
        // time below is 12-hour with seconds and AM or PM.
        assertTrue(payment.getPurchaseDate().matches("[A-Z][a-z]{2} \\d\\d, \\d{4}"));
        assertTrue(payment.getPurchaseTime().matches("(0[1-9]|1[0-2]):\\d\\d:\\d\\d (AM|PM)"));
        assertTrue(registered());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyEmailChargesNothing() {
        // The approval is queued before the empty-email attempt. Because the later pay succeeds
        // without a new approval, the rejected attempt did not use it up.
        Paystack.approveNextCharge();
        pay("");
        assertEquals("please enter your email", ShadowToast.getTextOfLatestToast());
        assertFalse(records.exists());
        assertFalse(registered());
        pay("ada@example.com");
        assertTrue(registered());
    }
}
