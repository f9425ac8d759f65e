/*
 * Signs up a new user by checking the form, posting the details with an MD5-hashed password to the
 * server's register endpoint, and on success storing a login session and opening Home. onCreate
 * binds the fields and a button listener that runs the checks in a fixed order and shows the first
 * failure as a toast; only when all pass does it call sendRegister. sendRegister builds the JSON
 * body and raises the shared progress toast. Its Ion callback drops that toast and acts on the
 * "status" reply: "ok" saves the session and finishes this screen, while "error" and "email" show
 * messages.
 */
package com.gartedor.infiniti;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

public class Register extends Activity {


    private EditText nombre, apellido, email, password, password2, telefono, modelo, year, color, tablilla;
    private EditText vin = null;
    /**
     * Keys read from the register reply; all five are used in sendRegister's callback.
     */
    public String TAG_EMAIL = "email";
    public String TAG_ID = "id";
    public String TAG_PHONE = "phone";
    public String TAG_NAME = "name";
    public String TAG_STATUS = "status";
    Button registerBtn;
    SuperActivityToast superActivityToast;
    SessionManager session;
    public String passwordReg = null;
    ProgressDialog PD;
    TextView telField = null;

    /**
     * Returns the MD5 digest of the string's bytes as lowercase hex, or an empty string if the
     * platform lacks MD5.
     */
    private static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the hash of non-ASCII text depends
            // on that encoding.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // Each of the 16 digest bytes becomes two hex digits, giving 32 characters.
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps the signed byte to 0..255, e.g. byte -1 gives 255, "ff",
                // rather than the eight-digit hex of a negative int.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single digits, e.g. byte 10 gives "a", padded to "0a", so every byte keeps
                // two places.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        superActivityToast = new SuperActivityToast(this);
        session = new SessionManager(getApplicationContext());
        registerBtn = (Button) findViewById(R.id.registerBtn);
        nombre = (EditText) findViewById(R.id.nombre);
        apellido = (EditText) findViewById(R.id.apellido);
        email = (EditText) findViewById(R.id.emailRegister);
        password = (EditText) findViewById(R.id.passwordRegister);
        password2 = (EditText) findViewById(R.id.passwordRegister2);
        telefono = (EditText) findViewById(R.id.telefono);
        modelo = (EditText) findViewById(R.id.modelo);
        year = (EditText) findViewById(R.id.year);
        color = (EditText) findViewById(R.id.color);
        tablilla = (EditText) findViewById(R.id.tablilla);
        vin = (EditText) findViewById(R.id.vin);
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On API levels above Gingerbread this lifts all StrictMode thread checks for the
                // UI thread, network access included, from the first click on.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                Log.v("Email: ", nombre.getText().toString().trim());
                // Lengths are taken after trim, so a field holding only spaces counts as empty.
                int emailLength = email.getText().toString().trim().length();
                int nombreLength = nombre.getText().toString().trim().length();
                int apellidoLength = apellido.getText().toString().trim().length();
                int passwordLength = password.getText().toString().trim().length();
                int telefonoLength = telefono.getText().toString().trim().length();
                int modeloLength = modelo.getText().toString().trim().length();
                int yearLength = year.getText().toString().trim().length();
                int colorLength = color.getText().toString().trim().length();
                int tablillaLength = tablilla.getText().toString().trim().length();

                // Checks run in this order and only the first failure is shown; e.g. with
                // passwords "abc" and "abd" and an empty phone, only "Password not match" appears.
                // The VIN is not checked, so it may be empty.
                if (nombreLength == 0) {
                    Toast.makeText(getBaseContext(), "All Fields Required",
                            Toast.LENGTH_LONG).show();
                } else if (emailLength == 0) {
                    Toast.makeText(getBaseContext(), "All Fields Required",
                            Toast.LENGTH_LONG).show();

                } else if (apellidoLength == 0) {
                    Toast.makeText(getBaseContext(), "All Fields Required",
                            Toast.LENGTH_LONG).show();

                } else if (passwordLength == 0) {
                    Toast.makeText(getBaseContext(), "All Fields Required",
                            Toast.LENGTH_LONG).show();

                } else if (!password.getText().toString().trim().equals(password2.getText().toString().trim())) {
                    Toast.makeText(getBaseContext(), "Password not match",
                            Toast.LENGTH_LONG).show();

                } else if (telefonoLength == 0) {
                    Toast.makeText(getBaseContext(), "All Fields Required",
                            Toast.LENGTH_LONG).show();

                } else if (modeloLength == 0) {
                    Toast.makeText(getBaseContext(), "All Fields Required",
                            Toast.LENGTH_LONG).show();
                } else if (yearLength == 0) {
                    Toast.makeText(getBaseContext(), "All Fields Required",
                            Toast.LENGTH_LONG).show();
                } else if (colorLength == 0) {
                    Toast.makeText(getBaseContext(), "All Fields Required",
                            Toast.LENGTH_LONG).show();
                } else if (tablillaLength == 0) {
                    Toast.makeText(getBaseContext(), "All Fields Required",
                            Toast.LENGTH_LONG).show();
                } else {
                    // Reached only when every checked field is non-empty and the trimmed passwords
                    // match.
                    sendRegister();
                  }
                }

        });
    }

    private void sendRegister(){
        // Progress shows before the request; every callback path calls hideProgress first.
        showProgress();
        JsonObject json = new JsonObject();
        json.addProperty("name", nombre.getText().toString() );
        json.addProperty("lastname", apellido.getText().toString() );
        json.addProperty("email", email.getText().toString() );
        // The server gets the MD5 hex of the password as typed, untrimmed, not the text itself.
        json.addProperty("password", md5(password.getText().toString()) );
        json.addProperty("phone", telefono.getText().toString() );
        json.addProperty("color", color.getText().toString() );
        json.addProperty("model", modelo.getText().toString() );
        json.addProperty("year", year.getText().toString() );
        json.addProperty("vin", vin.getText().toString() );
        json.addProperty("plate", tablilla.getText().toString() );
        // Every registration is tagged with company "Infiniti".
        json.addProperty("company", "Infiniti");
        // Posts to <api>/register, where <api> is the R.string.api value; Ion runs the callback
        // when the reply or an error arrives.
        Ion.with(this).load(getResources().getString(R.string.api) + "/register").setJsonObjectBody(json).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                hideProgress();
                Log.i("Result", String.valueOf(result));
                // A transport or parse failure arrives as e with no usable result.
                if(e != null) {
                    showToast("Connection error");
                } else {
                    try {
                        // A reply without a "status" throws here, and the catch shows the retry
                        // toast.
                        String status = result.get(TAG_STATUS).getAsString();
                        Log.i("Status", status);
                        if(status.equals("ok")) {
                                // An "ok" reply must also carry email, id, phone and name; if any
                                // is missing, getAsString on null throws, the catch shows the
                                // retry toast and no session is created.
                                String email = result.get(TAG_EMAIL).getAsString();
                                String id = result.get(TAG_ID).getAsString();
                                String phone = result.get(TAG_PHONE).getAsString();
                                String name = result.get(TAG_NAME).getAsString();
                                // The session keeps both the trimmed password and its MD5 hex,
                                // alongside the server-supplied email, id, phone and name.
                                String md5PW = md5(password.getText().toString().trim());
                                String clean = password.getText().toString().trim();

                                // login session
                                session.createLoginSession(clean,md5PW, email, id, phone, name);

                                // launching Home screen
                                Intent i = new Intent(getApplicationContext(), Home.class);
                                startActivity(i);
                                // Finishing removes the form so back from Home does not return to
                                // it.
                                finish();
                            } else if (status.equals("error")){
                            showToast("Favor verificar");
                        } else if (status.equals("email")){
                            // The "email" status reports an already registered address; any status
                            // not handled here shows nothing.
                            showToast("Email ya registrado");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showToast("Favor tratar nuevamente");
                    }
                }
            }
        });

    }

    /**
     * A fresh toast per message, 3500 ms long, independent of the shared progress toast.
     */
    public void showToast(String input){
        SuperActivityToast superActivityToast = SuperActivityToast.create(this, new Style(), 2);
        superActivityToast.setText(input);
        superActivityToast.setDuration(3500);
        superActivityToast.setFrame(3);
        superActivityToast.setColor(PaletteUtils.getSolidColor("9C27B0"));
        superActivityToast.setAnimations(4);
        superActivityToast.show();
    }

    /**
     * Turns the shared toast into an indeterminate progress display; sendRegister's callback
     * dismisses it via hideProgress.
     */
    public void showProgress(){
        superActivityToast.setText("FAVOR ESPERAR...");
        superActivityToast.setIndeterminate(true);
        superActivityToast.setProgressIndeterminate(true);
        superActivityToast.show();
    }

    public void hideProgress(){
        superActivityToast.dismiss();
    }
}
