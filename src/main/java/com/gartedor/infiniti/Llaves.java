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
    LinearLayout lv1 = null;
    Button btn = null;
    EditText et1 = null;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llaves);

        // Global variables
        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();

        // Getting Linear Layout
        lv1 = (LinearLayout) findViewById(R.id.phone_view);

        // Getting submit button
        perdidaBtn = (Button) findViewById(R.id.perdida_btn);

        // Getting dentro button
        dentroBtn = (Button) findViewById(R.id.dentro_btn);

        // Getting submit button
        btn = (Button) findViewById(R.id.continuarBtn);

        et1 = (EditText) findViewById(R.id.telefono);

        session = new SessionManager(getApplicationContext());

        // Get user data from session
        HashMap<String, String> user = session.getUserDetails();
        // get phone from user object
        String phone = user.get("phone");

        et1.setText(phone);

        // Listening to perdida button
        perdidaBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Displaying Phone field in front of user
                lv1.setVisibility(View.VISIBLE);


            }
        });

        // Listening to dentro button
        dentroBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Log.v("Log:", "Dentro del auto");

                globalVariable.setProblema("Llave dentro del auto");
                globalVariable.setServicio("Cerrajería");

                Intent intent = new Intent(view.getContext(), Resumen.class);
                startActivity(intent);
            }
        });

        // Listening to continuar button
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Log phone
                Log.v("Telefono", et1.getText().toString());

                globalVariable.setProblema("Perdida/Rota/Otro");
                globalVariable.setServicio("Contáctenos");

                globalVariable.setPhone(et1.getText().toString());

                Intent intent = new Intent(view.getContext(), Resumen.class);
                startActivity(intent);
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
        SessionManager manager = new SessionManager(getApplicationContext());

        switch(item.getItemId()) {
            case R.id.action_perfil:
                Intent intent1 = new Intent(this, ProfileContent.class);
                startActivity(intent1);
                break;

            case R.id.action_centros:
                Intent intent2 = new Intent(this, Centros.class);
                startActivity(intent2);
                break;

            case R.id.action_servicios:
                Intent intent3 = new Intent(this, Servicios.class);
                startActivity(intent3);
                break;

            case R.id.action_contacto:
                Intent intent4 = new Intent(this, Contactenos.class);
                startActivity(intent4);
                break;

            case R.id.action_asistencia:
                Intent intent5 = new Intent(this, Asistencia.class);
                startActivity(intent5);
                break;

            case R.id.action_salir:
                // Clear the session data
                // This will clear all session data and
                // redirect user to LoginActivity
                manager.logoutUser();

                // Staring Login Activity
                Intent intent = new Intent(this, Login.class);
                // Closing all the Activities from stack
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
                break;

            case R.id.action_home:
                Intent inten6 = new Intent(this, Home.class);
                startActivity(inten6);
                break;

            case R.id.action_emergencia:
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + "911"));
                GlobalClass.call(this, callIntent);
                break;

        }

        return super.onOptionsItemSelected(item);
    }
}
