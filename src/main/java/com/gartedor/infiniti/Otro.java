/*
 * Collects a contact phone number for a problem not covered by the other choices and sends the
 * user to the Resumen summary. The field is prefilled with the "phone" entry of the logged-in
 * session; pressing continue stores fixed problem and service labels plus the edited number in the
 * shared GlobalClass object, then opens Resumen. The options menu opens the same screens as the
 * app's other menus.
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

import java.util.HashMap;

public class Otro extends Activity {
    Button continuarBtn = null;
    EditText phone = null;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otro);
        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();

        continuarBtn = (Button) findViewById(R.id.continuarBtn);
        phone = (EditText) findViewById(R.id.telefono);

        session = new SessionManager(getApplicationContext());
        // With no "phone" entry in the session, get returns null and the field shows empty.
        HashMap<String, String> user = session.getUserDetails();
        String telefono = user.get("phone");
        phone.setText(telefono);

        continuarBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globalVariable.setProblema("No tiene goma de respuesta");
                globalVariable.setServicio("Contáctenos");
                // The number is read at click time, so edits made after the screen opened are the
                // ones stored.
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
            // Clears the session, brings Login forward with the screens above it removed, and
            // closes this screen.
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
        return super.onOptionsItemSelected(item);
    }
}
