/*
 * Creates a requested number of random nine-digit pins and prints them. The pins are stored under
 * "MyPinsAgent6" as printed and unavailable. A click parses the count and builds one HTML string
 * holding every pin. For each pin it also registers a database listener that writes the pin's
 * record if the key is free. The HTML is loaded into an off-screen WebView, and printing starts
 * once the page has finished loading.
 */
package com.selmevik.uers.cbtmarket6.AdminFireBase;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

public class PrintPinsFragment extends Fragment {
    private Button printPins;
    private EditText editPin;
    /**
     * Holds the markup for the current click only. It is cleared before each new batch.
     */
    private String pinsHtml = "";
    private String currentPin;
    /**
     * Kept in a field while the page loads. It is set to null once printing has been handed off.
     */
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the pin-generation layout with a new hint and button label.
        View root = inflater.inflate(R.layout.activity_generate_pins, container, false);
        editPin = root.findViewById(R.id.editPin);
        printPins = root.findViewById(R.id.generatePinBtn);
        editPin.setHint("Enter numbers of pins to print");
        printPins.setText("Print Pins");
        printPins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int numberOfPins;
                try {
                    // Input that is not an integer shows a toast and stops. A count of 0 or less
                    // passes this check but runs no loop passes, which leaves pinsHtml empty.
                    numberOfPins = Integer.parseInt(editPin.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity().getApplicationContext(), "please enter the number of pins", Toast.LENGTH_SHORT).show();
                    return;
                }
                pinsHtml = "";

                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat currentdate = new SimpleDateFormat("MMM dd, yyyy");
                final String Date = currentdate.format(calendar.getTime());
                SimpleDateFormat currentTime = new SimpleDateFormat("hh:mm:ss a");
                final String Time = currentTime.format(calendar.getTime());

                for (int i = 1; i <= numberOfPins; i++) {
                    // The pin lies in 100,000,000 to 999,999,999. For example, nextInt returning 0
                    // gives 100000000.
                    final int pin = new SecureRandom().nextInt(900000000) + 100000000;

                    final DatabaseReference admindb = FirebaseDatabase.getInstance().getReference();

                    // addValueEventListener stays attached. Its callback runs on the current data
                    // and again on later database changes. Once this pin's record exists, later
                    // runs skip the write.
                    admindb.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            HashMap<String, Object> userdata = new HashMap<>();

                            if (!dataSnapshot.child("MyPinsAgent6").child(String.valueOf(pin)).exists()) {
                                userdata.put("pins", String.valueOf(pin));
                                userdata.put("productionDate", Date);
                                userdata.put("productionTime", Time);
                                userdata.put("pinstate", "UnActivated");
                                // Printed pins are stored as UnAvailable. The available list reads
                                // a different node, so they never appear there.
                                userdata.put("pinMode", "UnAvailable");
                                userdata.put("pinPrintState", "Printed");

                                admindb.child("MyPinsAgent6").child(String.valueOf(pin)).updateChildren(userdata).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(Task<Void> task) {
                                        if (!task.isSuccessful()) {
                                        }
                                    }
                                });

                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                    // The pin enters the HTML right away, whatever the database callback later
                    // does. Pin 123456789 adds "SAMPLE CBT APP &nbsp: 123456789" plus five
                    // non-breaking spaces.
                    currentPin = "SAMPLE CBT APP &nbsp: "+String.valueOf(pin);
                    pinsHtml+=currentPin +"&nbsp&nbsp&nbsp&nbsp&nbsp";

                }

                // The WebView is never added to a layout. It exists only to render the HTML for
                // the print framework.
                webView = new WebView(getActivity().getApplicationContext());
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return false;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Printing waits for onPageFinished because before it the page has not
                        // been rendered.
                        printPage(view);
                        webView = null;
                    }
                });

                // A null base URL means the markup has no origin to resolve relative links
                // against. The pins themselves are plain text.
                webView.loadDataWithBaseURL(null, pinsHtml, "text/HTML", "UTF-8", null);

            }
        });


        return root;
    }

    /**
     * Uses getActivity(), so the fragment must still be attached when the page finishes loading.
     */
    private void printPage(WebView webView){
        PrintManager printManager = (PrintManager) getActivity()
                .getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter documentAdapter = webView.createPrintDocumentAdapter("MyDocument");
        // The adapter turns the WebView's rendered page into the print job. Default attributes let
        // the print dialog pick paper size and margins.
        printManager.print("Affidavits", documentAdapter, new PrintAttributes.Builder().build());

    }
}
