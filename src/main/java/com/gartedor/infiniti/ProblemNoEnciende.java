/*
 * Walks the user through a question tree about a vehicle that will not start and turns the answer
 * into problem and service labels on the shared GlobalClass object before opening Resumen. Answer
 * buttons show one follow-up panel and hide others; leaf buttons set the labels and open Resumen.
 * Only the contact path, reached by the otro button and the phone field, also stores a phone
 * number; the other leaves keep whatever number GlobalClass held before. The field starts with the
 * session's "phone" entry.
 */
package com.gartedor.infiniti;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;

public class ProblemNoEnciende extends Activity {
    Button siBtn, dieselBtn, otroBtn, gasolinaBtn, noBtn,siGasolinaBtn, noGasolinaBtn;
    Button lucesBtn = null;
    /**
     * Follow-up panels shown and hidden by the answer buttons; their starting visibility comes
     * from the layout resource.
     */
    LinearLayout  gasolinaLayout, combustibleLayout, sucedeLayout;
    Button continuarBtn = null;
    EditText phone = null;
    SessionManager session;
    LinearLayout phoneField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_no_enciende);
        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        siBtn = (Button) findViewById(R.id.si_btn);
        siGasolinaBtn = (Button) findViewById(R.id.si_gasolina_btn);
        noBtn = (Button) findViewById(R.id.no_btn);
        noGasolinaBtn = (Button) findViewById(R.id.no_gasolina_btn);
        gasolinaBtn = (Button) findViewById(R.id.gasolina_btn);
        dieselBtn = (Button) findViewById(R.id.diesel_btn);
        otroBtn = (Button) findViewById(R.id.otro_btn);
        lucesBtn = (Button) findViewById(R.id.luces_btn);
        phoneField = (LinearLayout) findViewById(R.id.phone_view);

        gasolinaLayout = (LinearLayout) findViewById(R.id.gasolina_layout);
        combustibleLayout = (LinearLayout) findViewById(R.id.combustible_layout);
        sucedeLayout = (LinearLayout) findViewById(R.id.sucede_layout);
        continuarBtn = (Button) findViewById(R.id.continuarBtn);
        phone = (EditText) findViewById(R.id.telefono);

        session = new SessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        String telefono = user.get("phone");
        // A session without a "phone" entry gives null here, which leaves the field empty.
        phone.setText(telefono);

        siBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides every other panel and the phone field, so switching answers never leaves
                // two branches open.
                gasolinaLayout.setVisibility(View.VISIBLE);
                sucedeLayout.setVisibility(View.GONE);
                combustibleLayout.setVisibility(View.GONE);
                phoneField.setVisibility(View.GONE);
            }
        });

        siGasolinaBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sets the "Grúa" service; the fuel panel is hidden first, so it is closed if the
                // user comes back to this screen.
                globalVariable.setProblema("No enciende");
                globalVariable.setServicio("Grúa");
                combustibleLayout.setVisibility(View.GONE);
                Intent myIntent = new Intent(v.getContext(), Resumen.class);
                startActivity(myIntent);
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The mirror of siBtn: shows the sucede panel and hides the gasolina and fuel
                // panels and the phone field.
                sucedeLayout.setVisibility(View.VISIBLE);
                gasolinaLayout.setVisibility(View.GONE);
                combustibleLayout.setVisibility(View.GONE);
                phoneField.setVisibility(View.GONE);
            }
        });

        noGasolinaBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Adds the fuel panel without hiding the panel already open, and hides the phone
                // field so the contact path restarts from the otro button.
                combustibleLayout.setVisibility(View.VISIBLE);
                phoneField.setVisibility(View.GONE);
            }
        });

        gasolinaBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each fuel button stores its own supply problem and service before opening
                // Resumen.
                globalVariable.setProblema("No tiene Gasolina");
                globalVariable.setServicio("Suplido de Gasolina");
                Intent myIntent = new Intent(v.getContext(), Resumen.class);
                startActivity(myIntent);
            }
        });

        dieselBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globalVariable.setProblema("No tiene Diesel");
                globalVariable.setServicio("Suplido de Diesel");
                Intent myIntent = new Intent(v.getContext(), Resumen.class);
                startActivity(myIntent);
            }
        });

        otroBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only reveals the phone field; nothing is stored until continuarBtn is pressed.
                phoneField.setVisibility(View.VISIBLE);
            }
        });


        lucesBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stores the same "No enciende" problem as siGasolinaBtn but with a battery-charge
                // service.
                globalVariable.setProblema("No enciende");
                globalVariable.setServicio("Carga de batería");
                Intent myIntent = new Intent(v.getContext(), Resumen.class);
                startActivity(myIntent);
            }
        });

        continuarBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The only path on this screen that stores a phone number, read from the field at
                // click time so later edits are kept.
                Log.v("Telefono",phone.getText().toString());
                globalVariable.setProblema("No enciende");
                globalVariable.setServicio("Contáctenos");
                globalVariable.setPhone(phone.getText().toString());
                Intent openProblems = new Intent(v.getContext(), Resumen.class);
                startActivity(openProblems);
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
        int id = item.getItemId();
        SessionManager session = new SessionManager(getApplicationContext());

        // Its id matches none of the chained branches below, so only the profile screen opens.
        if (id == R.id.action_perfil) {
            Intent myIntent = new Intent(this,ProfileContent.class);
            this.startActivity(myIntent);
        }

        if (id == R.id.action_salir) {
            // Clears the session, brings Login forward with screens above it removed, and closes
            // this screen.
            session.logoutUser();
            Intent myIntent = new Intent(this, Login.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
            finish();
        } else if (id == R.id.action_emergencia) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + "911"));
            // The emergency dial intent is handed to GlobalClass.call instead of being started
            // directly.
            GlobalClass.call(this, intent);
        } else if (id == R.id.action_asistencia) {
            Intent myIntent = new Intent(this, Asistencia.class);
            startActivity(myIntent);
        } else if (id == R.id.action_servicios) {
            Intent myIntent = new Intent(this, Servicios.class);
            startActivity(myIntent);
        } else if (id == R.id.action_centros) {
            Intent myIntent = new Intent(this, Centros.class);
            startActivity(myIntent);
        } else if (id == R.id.action_contacto) {
            Intent myIntent = new Intent(this, Contactenos.class);
            startActivity(myIntent);
        } else if (id == R.id.action_home) {
            Intent myIntent = new Intent(this, Home.class);
            startActivity(myIntent);
        }

        // Returns the superclass result whichever item was chosen.
        return super.onOptionsItemSelected(item);
    }
}
