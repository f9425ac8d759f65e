/*
 * Signs the user in against a server API and keeps the result in the session. On creation it
 * prefills the email and plain password from the session. If the session already reports a login,
 * it calls login() at once with the stored credentials; otherwise the login button checks for
 * blank fields, clears the session and calls login(). login() posts JSON to "/login" through Ion,
 * and on status "ok" it saves the plain and MD5 password with the user data via
 * createLoginSession, then opens Home. The forgot-password link posts the email to "/forgot", and
 * one SuperActivityToast serves as the progress indicator for both requests.
 */
package com.gartedor.infiniti;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity {

    //Initiate Button
    Button registerBtn = null;
    Button loginBtn = null;

    //Initiate EditText
    EditText emailField = null;
    EditText passwordField = null;

    // Session Manager Class
    SessionManager session;

    // User Email Response from Server
    public String TAG_EMAIL = "email";
    /**
     * JSON keys read from the login reply; TAG_STATUS is also read by MyRecover.
     */
    public String TAG_ID = "id";
    public String TAG_PHONE = "phone";
    public String TAG_NAME = "name";
    public String TAG_STATUS = "status";


    MyRecover mTaskRecover;
    /**
     * Dialog created and shown by MyRecover.onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog PD;
    /**
     * A single progress toast created in onCreate and reused by showProgress and hideProgress, so
     * onCreate must run before either is called.
     */
    SuperActivityToast superActivityToast;

    /**
     * Mirrors session.isLoggedIn(). It is refreshed in onCreate, at the start of login() and again
     * in the reply callback, because logoutUser can change it in between.
     */
    public boolean loggedIn;


    /**
     * Returns the MD5 digest of the string's default-charset bytes as 32 lowercase hex characters,
     * or "" if MD5 is unavailable.
     */
    private static final String md5(final String pass) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(pass.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
            {
                // Masking with 0xFF turns a negative byte into 0..255; for example, byte -1
                // becomes 255 and prints as "ff" instead of "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values so each byte takes two characters; for example, 10
                // gives "a", which becomes "0a", keeping the result at 32 characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the digest could not be created.
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The action bar is hidden, so this screen shows no options menu.
        getActionBar().hide();

        superActivityToast = new SuperActivityToast(this);

        //Getting registerBtn button
        registerBtn = (Button) findViewById(R.id.registerBtn);

        //Getting loginBtn button
        loginBtn = (Button) findViewById(R.id.loginBtn);

        //Getting text field
        emailField = (EditText) findViewById(R.id.email);

        //Getting text field
        passwordField = (EditText) findViewById(R.id.password);

        //Setting up Session Manager
        session = new SessionManager(getApplicationContext());

        // Get user data from session
        HashMap<String, String> user = session.getUserDetails();
        // get user's email
        String email = user.get("email");

        // get user's password
        String password = user.get("passwordClean");

        // The email and the plain password stored under "passwordClean" are shown; the hashed
        // "password" entry is what login() sends for a stored login.
        emailField.setText(email);
        passwordField.setText(password);

        //Checking if user is already logged in
        loggedIn = session.isLoggedIn();

        // An existing login triggers an immediate server check with the stored credentials, before
        // any listener is attached.
        if (loggedIn) {
            login();
        }

        // Listening to login button
        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Set policy
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Log email
                String e = emailField.getText().toString().trim();

                Log.v("Email: ", e);

                // Both checks use trimmed lengths, so input made only of spaces counts as empty,
                // and both failures show the same message.
                int el = emailField.getText().toString().trim().length();
                int pl = passwordField.getText().toString().trim().length();

                // Checking for blank fields
                if(el == 0){
                    Toast.makeText(getBaseContext(), "All Fields Required", Toast.LENGTH_LONG).show();
                }else if(pl == 0){
                    Toast.makeText(getBaseContext(), "All Fields Required", Toast.LENGTH_LONG).show();
                } else {
                    // The typed credentials replace a stored login, which may be outdated
                    session.logoutUser();
                    // login() re-reads isLoggedIn after this logout, and the credentials it sends
                    // follow that flag.
                    login();
                }

            }
        });

        // Listening to register button
        registerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens registration on top of this screen without finishing it.
                Intent intent = new Intent(view.getContext(), Register.class);
                startActivity(intent);
            }
        });

        TextView link = (TextView)findViewById(R.id.olvidarBtn);


        link.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only the email is required; a blank or all-space email shows a prompt instead of
                // calling recover().
                int el = emailField.getText().toString().trim().length();

                if(el == 0) {
                    Toast.makeText(getBaseContext(), "Favor entrar el email", Toast.LENGTH_LONG).show();
                }
                else{
                    recover();
                }
            }
        });

    }

    // Making asyc json call in order to see if user already have account
    public void login() {

        // Shown before the request is built; the callback hides it whether the request failed or
        // succeeded.
        showProgress();

        // Get user data from session
        HashMap<String, String> user = session.getUserDetails();
        // get user's email
        String email = user.get("email");

        // get user's password
        String password = user.get("password");

        JsonObject json = new JsonObject();
        loggedIn = session.isLoggedIn();

        // A stored login sends the session's email and "password" value as stored, while typed
        // credentials are trimmed and the password is hashed with md5 here; both send the same
        // fixed company value.
        if (loggedIn) {
            // Adding the item to the json
            json.addProperty("email", email);
            json.addProperty("password", password);
            json.addProperty("company", "Infiniti");

        } else {
            // Adding the item to the json
            json.addProperty("email", emailField.getText().toString().trim());
            json.addProperty("password", md5(passwordField.getText().toString().trim()));
            json.addProperty("company", "Infiniti");
        }

        // Ion posts the JSON body to the API base URL from resources plus "/login" and calls back
        // with either an exception or the parsed reply.
        Ion.with(Login.this)
                .load(getResources().getString(R.string.api)+"/login")
                .setJsonObjectBody(json)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {

                        // hide progress
                        hideProgress();

                        // Print the result
                        Log.i("Result", String.valueOf(result));

                        // A non-null exception means no usable reply, so the body is not read.
                        if (e != null) {
                            // Showing error message toast
                            showToast("Connection error");
                        }
                        else {
                            // A missing key makes get() return null and the chained call throw;
                            // the catch below turns any such failure into a retry message.
                            try {
                                // Getting Status
                                String status = result.get(TAG_STATUS).getAsString();

                                // Print Status
                                Log.i("Status", status);

                                // Only "ok", "error" and "not_found" have handlers; any other
                                // status ends without a message.
                                if (status.equals("ok")) {
                                    String email = result.get(TAG_EMAIL).getAsString();
                                    String id = result.get(TAG_ID).getAsString();
                                    String name = result.get(TAG_NAME).getAsString();
                                    String phone = result.get(TAG_PHONE).getAsString();

                                    // Checking if user session is active
                                    loggedIn = session.isLoggedIn();

                                    // Both branches save the typed password in plain form; a
                                    // stored login keeps its existing hash, while a fresh login
                                    // hashes the same typed text it saves.
                                    if (loggedIn) {

                                        String md5PW = session.getUserDetails().get("password");
                                        String clean = passwordField.getText().toString().trim();

                                        // Creating user login session
                                        session.createLoginSession(clean, md5PW, email, id, phone, name);
                                    } else {
                                        // Hash the password
                                        String md5PW = md5(passwordField.getText().toString().trim());

                                        String clean = passwordField.getText().toString().trim();

                                        // Creating user login session
                                        session.createLoginSession(clean, md5PW, email, id, phone, name);
                                    }

                                    // Staring Home Activity
                                    Intent intent = new Intent(getApplicationContext(), Home.class);
                                    // Login is not finished here, so it stays below Home on the
                                    // back stack.
                                    startActivity(intent);

                                } else if (status.equals("error")) {
                                    // Toast
                                    Toast.makeText(getBaseContext(),
                                            "Favor tratar nuevamente", Toast.LENGTH_SHORT).show();


                                } else if (status.equals("not_found")) {

                                    // Toast
                                    Toast.makeText(getBaseContext(), "Favor verificar su Email o Contraseña", Toast.LENGTH_SHORT).show();

                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();

                                // Covers missing fields and other parsing failures with a generic
                                // retry message.
                                showToast("Favor tratar nuevamente");
                            }
                        }
                    }
                });
    }


    /**
     * Async Task to access the server
     */
    private class MyRecover extends AsyncTask<String, Void, String> {

        /**
         * Shows a non-cancelable dark spinner dialog before the background step and keeps it in PD
         * so onPostExecute can dismiss it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog before sending http request
            PD = new ProgressDialog(Login.this, ProgressDialog.THEME_HOLO_DARK);
            PD.setMessage("Por favor espere...");
            PD.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            PD.setCancelable(false);
            PD.show();

        }

        @Override
        protected String doInBackground(String... arg0) {

            // Get user data from session
            HashMap<String, String> user = session.getUserDetails();
            // get user's email
            String email = user.get("email");

            // get user's password
            String password = user.get("password");

            // Reads the stored email and password but returns null; that return value is what
            // onPostExecute receives.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Close Progress Dialog
            PD.dismiss();

            try {

                // Parses the result, shows a long message for status "ok" and a short one for
                // "error"; a JSONException is only printed.
                JSONObject jObject = new JSONObject(result);

                String status = jObject.getString(TAG_STATUS);

                Log.v("JSON OUTPUT: ", String.valueOf(jObject));

                if (status.equals("ok")) {
                    // Toast
                    Toast.makeText(getBaseContext(), "Por favor verifica tu e-mail. En unos momentos recibirá instrucciones para recuperar tu contraseña.", Toast.LENGTH_LONG).show();


                } else if (status.equals("error")) {

                    // Toast
                    Toast.makeText(getBaseContext(), "Favor verificar", Toast.LENGTH_SHORT).show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    public void showToast(String text) {

        Style style = new Style();

        // Builds a new toast on each call with the given text, a 3500 ms duration and a color
        // given as a hex string.
        SuperActivityToast
                .create(this, style, 2)
                .setText(text)
                .setDuration(3500)
                .setFrame(3)
                .setColor(PaletteUtils.getSolidColor("9C27B0"))
                .setAnimations(4).show();
    }

    public void showProgress() {

        // Reconfigures and shows the one shared toast as an indeterminate progress indicator;
        // repeated calls reuse the same instance.
        superActivityToast.setText("FAVOR ESPERAR...");
        superActivityToast.setIndeterminate(true);
        superActivityToast.setProgressIndeterminate(true);
        superActivityToast.show();
    }

    public void hideProgress() {
        // Dismisses the shared toast; login() and recover() call this first in their callbacks.
        superActivityToast.dismiss();
    }


    /**
     * Posts the email, untrimmed here unlike in login(), with the fixed company value to
     * "/forgot", and reports the reply status in a toast.
     */
    private void recover() {
        showProgress();

        JsonObject json = new JsonObject();

        // Adding the item to the json
        json.addProperty("email", emailField.getText().toString());
        json.addProperty("company", "Infiniti");

        Ion.with(this)
                .load(getResources().getString(R.string.api) + "/forgot")
                .setJsonObjectBody(json)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        hideProgress();

                        // Print the result
                        Log.i("Result", String.valueOf(result));

                        // On a network failure the reply is not examined.
                        if (e != null) {
                            // Showing error message toast
                            showToast("Connection error");
                        }
                        else {
                            try {
                                // Getting Status
                                String status = result.get("status").getAsString();

                                // Print Status
                                Log.i("Status", status);

                                // Only "ok" and "error" produce a message; a missing status key
                                // throws and is caught below.
                                if (status.equals("ok")) {
                                    Toast.makeText(getBaseContext(), "Por favor verifica tu e-mail. En unos momentos recibirá instrucciones para recuperar tu contraseña.", Toast.LENGTH_LONG).show();

                                } else if (status.equals("error")) {
                                    // Toast
                                    Toast.makeText(getBaseContext(), "Favor tratar nuevamente", Toast.LENGTH_SHORT).show();

                                }


                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // Any parsing failure is shown with the same retry message that
                                // login() uses.
                                showToast("Favor tratar nuevamente");
                            }
                        }
                    }
                });


    }


}
