/*
 * Unlocks the app with an e-pin: the entered pin is posted form-encoded to an activation endpoint
 * by a background task, and the server's plain-text reply decides the outcome. The success reply
 * sets the "registered" preference to true and offers a restart into Main2Activity; other known
 * replies and network errors each show a toast. Payment instructions and a route to PayStackUI
 * come from a help dialog or a direct button.
 */
package com.selmevik.uers.cbtmarket6;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UnlockApp extends AppCompatActivity {

    private EditText pinInput;
    /**
     * Wraps default SharedPreferences; showResult writes the "registered" flag through it.
     */
    private PreferencesHelper preferences;

    /**
     * Both buttons close the dialog; only the negative one also opens PayStackUI.
     */
    private void getPinHelp() {
        new android.support.v7.app.AlertDialog.Builder(this).setTitle("How To Get E -pin")
                .setMessage("1.\tDeposit/transfer  the sum of 1000 Naira only to the following Account:\n\n" +
                        "*Name of Bank: FCMB Bank\n" +
                        "*Account Number: 0123456789\n" +
                        "*Account Name: JOHN DOE\n\n" +

                        "2.\tAfter payment send your details to our customer care unit (08000000000)  as follow:\n\n" +
                        "*Your Bank name\n" +
                        "*Account Name or Name of Depositor\n" +
                        "*Your phone number \n\n" +
                        "3.\tAfter confirmation of your payment,  your Activation E-Pin  will be send shortly to your phone number\n\n" +
                        "4.\tGo the activation page and insert your E-pin and unlock the app\n\n" +
                        "5.\tFor support and help, call or  reach us on what\u2019s app(08000000000)\n\n" +
                        "OR pay with paystack for instant activation of the app\n")
                .setPositiveButton("got it!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) { }
                })
                .setNegativeButton("use paystack", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(UnlockApp.this, PayStackUI.class));
                    }
                })
                .show();
    }

    public void getEpin(View view) {
        getPinHelp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.unlock_app);

        pinInput = findViewById(R.id.smartpin);
        preferences = new PreferencesHelper(getApplicationContext());
    }

    public void paystack(View view) {
        startActivity(new Intent(UnlockApp.this, PayStackUI.class));
    }

    /**
     * Only an empty field is rejected locally; whitespace or any other text goes to the server.
     */
    public void unlock(View view) {
        String userPin = pinInput.getText().toString();
        if (userPin.equals("")) {
            Toast.makeText(UnlockApp.this, "please insert your pin", Toast.LENGTH_LONG).show();
        } else {
            new ActivationTask().execute(new String[]{userPin});
        }
    }

    /**
     * Each unlock tap creates a new task with its own dialog and connection, since an AsyncTask
     * instance can run only once.
     */
    @SuppressLint("StaticFieldLeak")
    private class ActivationTask extends AsyncTask {

        private ProgressDialog progressDialog = new ProgressDialog(UnlockApp.this);
        private URL url = null;
        private HttpURLConnection connection;

        /**
         * Returns the server body with its lines joined, "unsuccessful" for any non-200 status, or
         * "exception" for a bad URL or I/O error; showResult depends on these exact strings.
         */
        protected String activate(String... arg) {
            // The "activation.url" system property, when set, overrides the built-in endpoint.
            try { url = new URL(System.getProperty("activation.url", "https://cbt-activation.example/adm/activate.php")); }
            catch (MalformedURLException e) { e.printStackTrace(); return "exception"; }
            try {
                connection = (HttpURLConnection) url.openConnection();
                // Connecting times out after 10 s and each read after 15 s; a timeout is an
                // IOException and becomes "exception".
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);

                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("smartpinText", arg[0]);
                String query = builder.build().getEncodedQuery();

                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                // getOutputStream has already opened the connection, so this connect() call makes
                // no further request.
                connection.connect();
            } catch (IOException e1) { e1.printStackTrace(); return "exception"; }

            try {
                int response_code = connection.getResponseCode();
                // Only 200 counts; any other status, e.g. 500, returns "unsuccessful" without
                // reading the body, and the finally block still disconnects.
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream) );
                    StringBuilder result = new StringBuilder();
                    String line;
                    // readLine drops line endings, so a reply with a trailing newline still
                    // matches the exact texts compared in showResult.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return result.toString();
                } else { return "unsuccessful"; }

            } catch (IOException e) {
                e.printStackTrace();
                return "exception";
            } finally {
                connection.disconnect();
            }
        }

        /**
         * Runs on the main thread from onPostExecute and compares case-insensitively against fixed
         * server texts; any other reply only dismisses the dialog, with no message.
         */
        protected void showResult(String result) {
            progressDialog.dismiss();

            if(result.equalsIgnoreCase("SUCCESFULLY ACTIVATED")) {
                // Stored before the user taps restart, so activation is kept even if the dialog is
                // never confirmed.
                preferences.putBoolean("registered",true);
                new AlertDialog.Builder(UnlockApp.this)
                        .setTitle("SUCCESFULLY ACTIVATED")
                        .setMessage("Thanks for your patronage, best wishes from Example Team")
                        .setPositiveButton("restart", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishing this screen keeps back navigation from returning to
                                // the unlock form.
                                Intent intent = new Intent(UnlockApp.this, Main2Activity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
            else if(result.equalsIgnoreCase("THIS USER ALREADY EXIST"))
                Toast.makeText(UnlockApp.this, "THIS E-PIN HAS  ALREADY BEEN  USED", Toast.LENGTH_LONG).show();

            else if(result.equalsIgnoreCase("THIS PIN IS INVALID"))
                Toast.makeText(UnlockApp.this, "THIS PIN IS INVALID", Toast.LENGTH_LONG).show();

            else if(result.equalsIgnoreCase("exception") || (result.equalsIgnoreCase("unsuccessful")))
                Toast.makeText(UnlockApp.this, "OOPs! Please make sure you have a good internet connection.", Toast.LENGTH_LONG).show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The pin array passed to execute arrives here as params, so arg[0] in activate is the
            // pin.
            return activate((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String)result);
        }

        /**
         * Shown before the request starts and not cancelable, so back cannot dismiss it
         * mid-request; showResult dismisses it.
         */
        @Override protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("\tLoading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
