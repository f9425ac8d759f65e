/*
 * Shows the problem and service the user picked, read from the GlobalClass application object, and
 * on Continue files the assistance request with the server. sendService combines the session's
 * "UserId" and "email" with the stored location, address and phone into a JSON body posted to the
 * insert endpoint, while the shared toast shows progress. A reply whose "success" is "ok" opens
 * Recibo, and "error" asks the user to retry. The options menu, inflated from R.menu.home,
 * navigates to the other screens or logs out.
 */
package com.gartedor.infiniti;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.HashMap;

public class Resumen extends Activity {


    TextView problema = null;
    TextView servicio = null;
    Button continuarBtn = null;
    ProgressDialog PD;
    /**
     * Shared progress toast: showProgress raises it and the request callback dismisses it through
     * hideProgress.
     */
    SuperActivityToast superActivityToast;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumen);
        problema = (TextView) findViewById(R.id.problema);
        servicio = (TextView) findViewById(R.id.servicio);
        continuarBtn = (Button) findViewById(R.id.continuarBtn);
        superActivityToast = new SuperActivityToast(this);
        // The cast requires the Application object to be a GlobalClass, which holds the selections
        // shown here.
        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        String situacion = globalVariable.getProblema();
        String estado = globalVariable.getServicio();

        // Labels are prefixed here, so a value never set would show as "Situación: null".
        problema.setText("Situación: " + situacion);
        servicio.setText("Servicio: " + estado);
        continuarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendService();
            }
        });

    }



    private void sendService(){
        showProgress();
        // Reads the user id and email from a SessionManager built for this request.
        SessionManager session = new SessionManager(getApplicationContext());

        HashMap<String, String> user = session.getUserDetails();

        String id = user.get("UserId");
        String userEmail = user.get("email");

        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        String situacion = globalVariable.getProblema();
        String estado = globalVariable.getServicio();
        // Coordinates go as strings via String.valueOf, e.g. 1.5 becomes "1.5".
        String lat = String.valueOf(globalVariable.getLat());
        String lon = String.valueOf(globalVariable.getLon());
        String ciudad = globalVariable.getCiudad();
        String direccion = globalVariable.getDireccion();
        // Address and city join with one space, e.g. "Main St" and "Town" give "Main St Town"; a
        // null part appears as the text "null".
        String dir = direccion + " " + ciudad;
        JsonObject json = new JsonObject();
        json.addProperty("id", id );
        json.addProperty("email", userEmail );
        json.addProperty("problema", situacion );
        json.addProperty("servicio", estado );
        json.addProperty("lat", lat );
        json.addProperty("lon", lon );
        json.addProperty("direccion", dir );
        // limitacion is always sent empty.
        json.addProperty("limitacion", "" );
        json.addProperty("phone", globalVariable.getPhone() );
        // Adding "problema" again replaces the first entry with the same value, so the body still
        // holds one such key.
        json.addProperty("problema", situacion );
        json.addProperty("company", "Infiniti");
        // Posts to <api>/insert with <api> from R.string.api; the callback always hides progress
        // first.
        Ion.with(this).load(getResources().getString(R.string.api) + "/insert").setJsonObjectBody(json).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                hideProgress();
                Log.i("Result", String.valueOf(result));
                if(e != null) {
                    showToast("Connection error");
                } else {
                    try {
                        // This endpoint answers with a "success" key, not the "status" used by
                        // register and profile; if the key is missing, the catch shows the retry
                        // toast.
                        String status = result.get("success").getAsString();
                        Log.i("Status", status);
                        // Recibo opens over this screen without finishing it; back from Recibo
                        // goes to Home instead.
                        if(status.equals("ok")) {


                                // launching receipt screen
                                Intent i = new Intent(getApplicationContext(), Recibo.class);
                                startActivity(i);

                        } else if (status.equals("error")){
                            // Any value other than "ok" or "error" shows nothing.
                            Toast.makeText(getBaseContext(), "Favor tratar nuevamente",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showToast("Favor tratar nuevamente");
                    }
                }
            }
        });

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SessionManager session;
        session = new SessionManager(getApplicationContext());
        int id = item.getItemId();

        // Each item id starts its screen; unknown ids fall to the superclass call.
        switch (id) {
            case R.id.action_servicios:
                Intent servicios = new Intent(this, Servicios.class);
                startActivity(servicios);
                break;
            case R.id.action_centros:
                Intent centros = new Intent(this, Centros.class);
                startActivity(centros);
                break;
            case R.id.action_asistencia:
                Intent asistencia = new Intent(this, Asistencia.class);
                startActivity(asistencia);
                break;
            case R.id.action_contacto:
                Intent contacto = new Intent(this, Contactenos.class);
                startActivity(contacto);
                break;
            case R.id.action_emergencia:
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:911"));
                // The call intent is handed to GlobalClass.call rather than started here.
                GlobalClass.call(this, intent);
                break;
            case R.id.action_salir:
                // Logout clears the session, opens Login with CLEAR_TOP and finishes this screen.
                session.logoutUser();
                Intent salir = new Intent(this, Login.class);
                salir.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(salir);
                finish();
                break;
            case R.id.action_home:
                Intent home = new Intent(this, Home.class);
                startActivity(home);
                break;
            case R.id.action_perfil:
                Intent perfil = new Intent(this, ProfileContent.class);
                startActivity(perfil);
                break;

        }

        // The superclass result is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each message gets its own 3500 ms toast, separate from the progress toast.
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
     * Indeterminate progress on the shared toast, taken down by hideProgress.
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
