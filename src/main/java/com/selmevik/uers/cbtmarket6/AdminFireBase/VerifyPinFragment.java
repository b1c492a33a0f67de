/*
 * Looks up an entered pin under "MyPinsAgent6" and reports whether it has been used. It reuses the
 * unlock screen layout with a new heading and button label. Clicking verify reads the database
 * root through a value listener and checks that the pin exists and that its stored "pins" field
 * matches. The result is shown from its pinstate: the use date and time when Activated, a not-used
 * message when UnActivated.
 */
package com.selmevik.uers.cbtmarket6.AdminFireBase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmevik.uers.cbtmarket6.R;
import com.selmevik.uers.cbtmarket6.model.PinRecord;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class VerifyPinFragment extends Fragment {
    private TextView txtHead, txtUseStatus;
    private Button btnVerify, btnSecondary;
    private Button btnHidden;
    private EditText editPin;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.unlock_app, container, false);
        txtHead = root.findViewById(R.id.textView9);
        txtUseStatus = root.findViewById(R.id.textView10);
        editPin = root.findViewById(R.id.smartpin);
        btnVerify = root.findViewById(R.id.button5);
        btnSecondary = root.findViewById(R.id.button8);
        // Found by the layout id textView19 and held as a Button. It is only hidden here.
        btnHidden = root.findViewById(R.id.textView19);

        // The status text stays hidden until the first lookup result arrives.
        btnHidden.setVisibility(View.INVISIBLE);
        btnSecondary.setVisibility(View.INVISIBLE);
        txtUseStatus.setVisibility(View.INVISIBLE);

        txtHead.setText("TEST E-PIN");
        btnVerify.setText("Verify Pin");

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String pin = editPin.getText().toString();

                // Only empty input is rejected. Any other text is used as the database key.
                if (TextUtils.isEmpty(pin)) {
                    Toast.makeText(getActivity().getApplicationContext(), "please enter the pin", Toast.LENGTH_SHORT).show();

                } else {
                    DatabaseReference rootRef = FirebaseDatabase.getInstance()
                            .getReference();
                    // addValueEventListener stays registered, so the status refreshes whenever the
                    // database changes. Each click adds one more listener.
                    rootRef.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            txtUseStatus.setVisibility(View.VISIBLE);
                            if (dataSnapshot.child("MyPinsAgent6").child(pin).exists()) {
                                PinRecord record = dataSnapshot.child("MyPinsAgent6").child(pin).getValue(PinRecord.class);
                                // The record's own "pins" field is compared with the key. A record
                                // whose field differs is reported as not found.
                                if(record.getPins().equals(pin)){
                                    // Only "Activated" and "UnActivated" are handled. Any other
                                    // pinstate leaves the status text as it was.
                                    if(record.getPinstate().equals("Activated")){
                                        // The use date and time go on a new line under the label,
                                        // e.g. "This Pin was used on:" then "Jan 05, 2024;
                                        // 02:05:09 PM".
                                        txtUseStatus.setText("This Pin was used on: "+"\n"+record.getUseddate() +"; "+  record.getUsedtime());
                                    }
                                    else {
                                        if(record.getPinstate().equals("UnActivated")){
                                            txtUseStatus.setText("This Pin has not been used");

                                            Toast.makeText(getActivity().getApplicationContext(), "This Pin has not been used", Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                }
                                else {
                                    txtUseStatus.setText("Pin not found in database");
                                    Toast.makeText(getActivity().getApplicationContext(), "Pin not found in database", Toast.LENGTH_SHORT).show();

                                }

                            } else {
                                // A key missing from "MyPinsAgent6" gets its own message, separate
                                // from the mismatch case above.
                                txtUseStatus.setText("This Pin does not exist in the database");
                                Toast.makeText(getActivity().getApplicationContext(), "This Pin does not exist in the database", Toast.LENGTH_SHORT).show();

                            }


                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

                }

            }
        });
        return root;
    }
}
