/*
 * Lets the user report a key problem. Keys locked inside the car lead straight to the Resumen
 * screen with a locksmith service. A lost or broken key reveals a phone area whose continue button
 * asks to be contacted instead. The phone field is prefilled from the stored session, and every
 * choice writes its problem and service texts onto the shared GlobalClass application object
 * before Resumen is started. The options menu offers the same navigation, logout and emergency
 * call as the other screens.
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

public class Llaves extends Activity {

    Button dentroBtn = null;
    Button perdidaBtn = null;
    LinearLayout phoneField = null;
    Button continuarBtn = null;
    EditText phone = null;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llaves);

        // Global variables
        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();

        // Getting Linear Layout
        phoneField = (LinearLayout) findViewById(R.id.phone_view);

        // Getting submit button
        perdidaBtn = (Button) findViewById(R.id.perdida_btn);

        // Getting dentro button
        dentroBtn = (Button) findViewById(R.id.dentro_btn);

        // Getting submit button
        continuarBtn = (Button) findViewById(R.id.continuarBtn);

        phone = (EditText) findViewById(R.id.telefono);

        // Used only to read the saved phone for the prefill below.
        session = new SessionManager(getApplicationContext());

        // Get user data from session
        HashMap<String, String> user = session.getUserDetails();
        // get phone from user object
        String telefono = user.get("phone");

        // The field starts with the session's "phone" value; the user may overwrite it before
        // pressing continue.
        phone.setText(telefono);

        // Listening to perdida button
        perdidaBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Displaying Phone field in front of user
                phoneField.setVisibility(View.VISIBLE);


            }
        });

        // Listening to dentro button
        dentroBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Log.v("Log:", "Dentro del auto");

                // Locked-in path: problem and service are set before Resumen starts, and no phone
                // is written, so GlobalClass keeps any earlier phone value.
                globalVariable.setProblema("Llave dentro del auto");
                globalVariable.setServicio("Cerrajería");

                Intent intent = new Intent(view.getContext(), Resumen.class);
                startActivity(intent);
            }
        });

        // Listening to continuar button
        continuarBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Log phone
                Log.v("Telefono", phone.getText().toString());

                globalVariable.setProblema("Perdida/Rota/Otro");
                globalVariable.setServicio("Contáctenos");

                // Taken from the field at click time, so an edited number replaces the prefilled
                // one, for example a changed contact number.
                globalVariable.setPhone(phone.getText().toString());

                Intent intent = new Intent(view.getContext(), Resumen.class);
                // Resumen opens on top of this screen, which is not finished, so Back returns
                // here.
                startActivity(intent);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // True keeps the inflated home menu shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Created on each menu selection; only the logout case uses it.
        SessionManager manager = new SessionManager(getApplicationContext());

        // Unmatched ids skip every case and fall through to the superclass call.
        switch(item.getItemId()) {
            case R.id.action_perfil:
                Intent perfil = new Intent(this, ProfileContent.class);
                startActivity(perfil);
                break;

            case R.id.action_centros:
                Intent centros = new Intent(this, Centros.class);
                startActivity(centros);
                break;

            case R.id.action_servicios:
                Intent servicios = new Intent(this, Servicios.class);
                startActivity(servicios);
                break;

            case R.id.action_contacto:
                Intent contacto = new Intent(this, Contactenos.class);
                startActivity(contacto);
                break;

            case R.id.action_asistencia:
                Intent asistencia = new Intent(this, Asistencia.class);
                startActivity(asistencia);
                break;

            case R.id.action_salir:
                // Clear the session data
                // This will clear all session data and
                // redirect user to LoginActivity
                manager.logoutUser();

                // Staring Login Activity
                Intent salir = new Intent(this, Login.class);
                // Closing all the Activities from stack
                salir.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The session is cleared first; FLAG_ACTIVITY_CLEAR_TOP then drops activities
                // stacked above an existing Login.
                startActivity(salir);

                // Closes this screen so it is not left behind the login screen.
                finish();
                break;

            case R.id.action_home:
                Intent home = new Intent(this, Home.class);
                startActivity(home);
                break;

            case R.id.action_emergencia:
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + "911"));
                // The emergency call intent is passed to GlobalClass.call rather than started
                // here.
                GlobalClass.call(this, callIntent);
                break;

        }

        // Handled items also reach this line, so the returned value always comes from the
        // superclass.
        return super.onOptionsItemSelected(item);
    }
}
