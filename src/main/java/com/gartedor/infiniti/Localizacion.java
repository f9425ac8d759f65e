/*
 * Asks where the user is. The GPS button opens the Map screen. Alternatively, the user types an
 * address and a city, which are stored on the shared GlobalClass application object before the app
 * moves on to ProblemList. The typed values are written on every press, before the blank check, so
 * a rejected attempt still overwrites any earlier address and city. The flow continues only when
 * both trimmed fields are non-empty. The options menu matches the other screens.
 */
package com.gartedor.infiniti;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Localizacion extends Activity {

    Button gpsBtn = null;
    Button direccionBtn = null;
    EditText direccionField = null;
    EditText ciudadField = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localizacion);

        // Getting button
        direccionBtn = (Button) findViewById(R.id.direccionBtn);

        // Getting button
        gpsBtn = (Button) findViewById(R.id.gpsBtn);

        // Getting text field
        direccionField = (EditText) findViewById(R.id.direccionText);

        // Getting text field
        ciudadField = (EditText) findViewById(R.id.ciudadText);


        gpsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Goes to Map without reading or storing either text field.
                Intent intent = new Intent(view.getContext(), Map.class);
                startActivity(intent);
            }
        });

        direccionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
                // Stored ahead of validation and untrimmed, so " Calle 5 " is kept with its
                // surrounding spaces.
                globalVariable.setDireccion(direccionField.getText().toString());
                globalVariable.setCiudad(ciudadField.getText().toString());

                // Lengths are taken after trim, so a field holding only spaces counts as blank: "
                // " trims to "" and gives 0.
                int d = direccionField.getText().toString().trim().length();
                int c = ciudadField.getText().toString().trim().length();

            // Checking for blank fields
            if(d == 0 || c == 0){
                // Either blank field blocks navigation with one shared message, and the user stays
                // on this screen.
                Toast.makeText(getBaseContext(), "All Fields Required", Toast.LENGTH_LONG).show();
            }else{
                // Reached only when both trimmed lengths are above zero.
                Intent intent = new Intent(view.getContext(), ProblemList.class);
                startActivity(intent);
            }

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
        // A new session manager is built per selection and used only when logging out.
        SessionManager manager = new SessionManager(getApplicationContext());

        // An id with no case goes directly to the superclass call.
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
                // Logout happens before Login starts; FLAG_ACTIVITY_CLEAR_TOP clears activities
                // above an existing Login instance.
                startActivity(salir);

                // Finishing this screen keeps Back from returning to it after logout.
                finish();
                break;

            case R.id.action_home:
                Intent home = new Intent(this, Home.class);
                startActivity(home);
                break;

            case R.id.action_emergencia:
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + "911"));
                // The 911 call intent is handed to GlobalClass.call.
                GlobalClass.call(this, callIntent);
                break;

        }

        // Every path ends with the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
