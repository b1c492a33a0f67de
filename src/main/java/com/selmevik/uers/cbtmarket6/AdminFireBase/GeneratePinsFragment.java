/*
 * Creates a requested number of random nine-digit pins and stores each one under "MyPinsAgent6" as
 * available and not yet activated. A button click parses the count and shows a progress dialog. It
 * then starts one database read per pin, and each read's callback writes the new record if that
 * pin key is not already taken.
 */
package com.selmevik.uers.cbtmarket6.AdminFireBase;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selmevik.uers.cbtmarket6.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class GeneratePinsFragment extends Fragment {
    /**
     * Created with the view and shown for the whole batch. The first successful write closes it.
     */
    private ProgressDialog progressDialog ;
    private EditText editPin;
    private Button generatePins;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_generate_pins, container, false);
        progressDialog = new ProgressDialog(getContext());
        editPin = root.findViewById(R.id.editPin);
        generatePins = root.findViewById(R.id.generatePinBtn);

        generatePins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text before show() means the dialog opens with its title and message
                // already filled in.
                progressDialog.setTitle("Generating Pins");
                progressDialog.setMessage("Please wait, while the pins are being generated.");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // The count is parsed as a decimal integer. With no count, or one of 0 or less, the
                // dialog is closed and nothing is generated.
                int numberOfPins;
                try {
                    numberOfPins = Integer.parseInt(editPin.getText().toString());
                } catch (NumberFormatException e) {
                    numberOfPins = 0;
                }
                if (numberOfPins <= 0) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity().getApplicationContext(), "please enter the number of pins", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The date and time are taken once, before the loop, so every pin in one batch
                // carries the same production stamp.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat currentdate = new SimpleDateFormat("MMM dd, yyyy");
                final  String Date = currentdate.format(calendar.getTime());
                SimpleDateFormat currentTime = new SimpleDateFormat("hh:mm:ss a");
                final  String Time = currentTime.format(calendar.getTime());


                // Each pass only queues a read. The writes happen later on callbacks, after this
                // click handler has returned.
                for (int i = 1; i <= numberOfPins; i++) {

                    // nextInt(900000000) returns 0 to 899,999,999. Adding 100,000,000 gives
                    // 100,000,000 to 999,999,999, which is always nine digits.
                    final int pin = new SecureRandom().nextInt(900000000)+100000000;

                    final DatabaseReference admindb = FirebaseDatabase.getInstance()
                            .getReference();

                    admindb.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            HashMap<String, Object> userdata = new HashMap<>();

                            // If the drawn pin already exists, this pass writes nothing and no
                            // other pin is drawn in its place. The batch then holds fewer pins
                            // than requested.
                            if (!dataSnapshot.child("MyPinsAgent6").child(String.valueOf(pin)).exists()) {
                                userdata.put("pins", String.valueOf(pin));
                                userdata.put("productionDate", Date);
                                userdata.put("productionTime", Time);
                                // A new pin starts as UnActivated, Available and Generated. The
                                // other fragments change pinMode and pinstate later.
                                userdata.put("pinstate", "UnActivated");
                                userdata.put("pinMode", "Available");
                                userdata.put("pinPrintState", "Generated");

                                admindb.child("MyPinsAgent6").child(String.valueOf(pin)).updateChildren(userdata).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                });

                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

                }
                // This toast runs straight after the loop, before any read or write has finished.
                // It reports the count that was requested.
                Toast.makeText(getActivity().getApplicationContext(), String.valueOf(numberOfPins) + " E-pins have been successfully created.", Toast.LENGTH_LONG).show();
                editPin.setText("");
            }



        });
        return root;

    }
}
