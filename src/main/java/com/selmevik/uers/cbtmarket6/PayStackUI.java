/*
 * Takes an email and charges the activation fee through Paystack. A paid charge writes a record
 * keyed by its payment reference under "PayStack DB Agent6", sets the "registered" preference that
 * Main2Activity checks, and restarts Main2Activity. An unpaid charge only shows a toast, leaving
 * both the database and the preference untouched.
 */
package com.selmevik.uers.cbtmarket6;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import co.paystack.android.Paystack;

// Pays the activation with Paystack: a paid charge is recorded and activates the app at once.
public class PayStackUI extends AppCompatActivity {

    // 1000 Naira, in kobo
    private static final int AMOUNT = 100000;

    private EditText emailInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_stack_ui);
        emailInput = findViewById(R.id.payEmail);
    }

    /**
     * Takes a View so it can serve as the click handler named in the layout.
     */
    public void pay(View view) {
        final String email = emailInput.getText().toString();
        // Only a fully empty field is refused; an address of spaces still goes to the charge.
        if (email.equals("")) {
            Toast.makeText(PayStackUI.this, "please enter your email", Toast.LENGTH_LONG).show();
            return;
        }
        Paystack.charge(email, AMOUNT, new Paystack.Callback() {
            @Override
            public void onPaid(String reference) {
                // One Calendar reading feeds both the date and the time, so they describe the same
                // moment.
                Calendar calendar = Calendar.getInstance();
                HashMap<String, Object> userdata = new HashMap<>();
                userdata.put("paystackEmail", email);
                // Formats in the default locale and zone, for example "Mar 01, 2024" and "01:00:00
                // PM".
                userdata.put("purchaseDate", new SimpleDateFormat("MMM dd, yyyy").format(calendar.getTime()));
                userdata.put("purchaseTime", new SimpleDateFormat("hh:mm:ss a").format(calendar.getTime()));
                userdata.put("paymentReference", reference);
                // updateChildren sets only these four fields, so a repeated reference rewrites the
                // same record rather than adding one.
                FirebaseDatabase.getInstance().getReference().child("PayStack DB Agent6").child(reference).updateChildren(userdata);

                new PreferencesHelper(getApplicationContext()).putBoolean("registered", true);
                // Main2Activity now sees "registered" as true and opens the subject choice.
                ActivityLauncher.startActivityFresh(PayStackUI.this, Main2Activity.class);
                finish();
            }

            @Override
            public void onUnpaid() {
                Toast.makeText(PayStackUI.this, "The payment was not completed", Toast.LENGTH_LONG).show();
            }
        });
    }
}
