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
        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        String situacion = globalVariable.getProblema();
        String estado = globalVariable.getServicio();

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
        SessionManager session = new SessionManager(getApplicationContext());

        HashMap<String, String> user = session.getUserDetails();

        String id = user.get("UserId");
        String userEmail = user.get("email");

        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        String situacion = globalVariable.getProblema();
        String estado = globalVariable.getServicio();
        String lat = String.valueOf(globalVariable.getLat());
        String lon = String.valueOf(globalVariable.getLon());
        String ciudad = globalVariable.getCiudad();
        String direccion = globalVariable.getDireccion();
        String dir = direccion + " " + ciudad;
        JsonObject json = new JsonObject();
        json.addProperty("id", id );
        json.addProperty("email", userEmail );
        json.addProperty("problema", situacion );
        json.addProperty("servicio", estado );
        json.addProperty("lat", lat );
        json.addProperty("lon", lon );
        json.addProperty("direccion", dir );
        json.addProperty("limitacion", "" );
        json.addProperty("phone", globalVariable.getPhone() );
        json.addProperty("problema", situacion );
        json.addProperty("company", "Infiniti");
        Ion.with(this).load(getResources().getString(R.string.api) + "/insert").setJsonObjectBody(json).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                hideProgress();
                Log.i("Result", String.valueOf(result));
                if(e != null) {
                    showToast("Connection error");
                } else {
                    try {
                        String status = result.get("success").getAsString();
                        Log.i("Status", status);
                        if(status.equals("ok")) {


                                // launching receipt screen
                                Intent i = new Intent(getApplicationContext(), Recibo.class);
                                startActivity(i);

                        } else if (status.equals("error")){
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
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SessionManager session;
        session = new SessionManager(getApplicationContext());
        int id = item.getItemId();

        switch (id) {
            case R.id.action_servicios:
                Intent a = new Intent(this, Servicios.class);
                startActivity(a);
                break;
            case R.id.action_centros:
                Intent b = new Intent(this, Centros.class);
                startActivity(b);
                break;
            case R.id.action_asistencia:
                Intent c = new Intent(this, Asistencia.class);
                startActivity(c);
                break;
            case R.id.action_contacto:
                Intent d = new Intent(this, Contactenos.class);
                startActivity(d);
                break;
            case R.id.action_emergencia:
                Intent e = new Intent(Intent.ACTION_CALL);
                e.setData(Uri.parse("tel:911"));
                GlobalClass.call(this, e);
                break;
            case R.id.action_salir:
                session.logoutUser();
                Intent f = new Intent(this, Login.class);
                f.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(f);
                finish();
                break;
            case R.id.action_home:
                Intent g = new Intent(this, Home.class);
                startActivity(g);
                break;
            case R.id.action_perfil:
                Intent h = new Intent(this, ProfileContent.class);
                startActivity(h);
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    public void showToast(String input){
        SuperActivityToast superActivityToast = SuperActivityToast.create(this, new Style(), 2);
        superActivityToast.setText(input);
        superActivityToast.setDuration(3500);
        superActivityToast.setFrame(3);
        superActivityToast.setColor(PaletteUtils.getSolidColor("9C27B0"));
        superActivityToast.setAnimations(4);
        superActivityToast.show();
    }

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
