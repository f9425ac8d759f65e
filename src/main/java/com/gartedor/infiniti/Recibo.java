/*
 * Shows the receipt screen that Resumen opens once a service request is accepted, and routes the
 * back key and menu items to other screens. The back key leads to Home rather than to the summary,
 * and onCreateOptionsMenu returning false keeps the options menu from being shown here. SendRecibo
 * is an AsyncTask whose onPreExecute puts up a modal ProgressDialog in the PD field. Its
 * onPostExecute dismisses that dialog and reports the "success" value of a JSON reply.
 */
package com.gartedor.infiniti;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Recibo extends Activity {

    SendRecibo mTask;
    ProgressDialog PD;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recibo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity is not simply finished; CLEAR_TOP
        // closes every activity above an existing Home in the task, this one included.
        Intent i = new Intent(getApplicationContext(), Home.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SessionManager session;
        // A local session used only by the logout case.
        session = new SessionManager(getApplicationContext());
        int id = item.getItemId();

        // Each item id opens its matching screen; ids not listed fall through to the superclass
        // call.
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
                // ACTION_CALL dials 911 directly rather than opening the dialer, which needs the
                // CALL_PHONE permission at run time.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:911"));
                startActivity(intent);
                break;
            // Logout clears the session, opens Login with CLEAR_TOP and finishes this screen so
            // back does not return to it.
            case R.id.action_salir:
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

        return super.onOptionsItemSelected(item);
    }

    private class SendRecibo extends AsyncTask<String, Void, String> {

        // can use UI thread here
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Modal spinner: not cancelable, so it stays until onPostExecute dismisses it; it is
            // kept in the PD field so that method can reach it.
            PD = new ProgressDialog(Recibo.this,
                    ProgressDialog.THEME_HOLO_DARK);
            PD.setMessage("Favor esperar...");
            PD.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            PD.setCancelable(false);

            PD.show();
        }

        protected String doInBackground(String... urls) {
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

            return null;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed first so the dialog goes away whether or not the reply parses.
            PD.dismiss();

            JSONObject jsonObj;
            String mesaggeStr = null;
            try {
                jsonObj = new JSONObject(response);
                Log.v("JSON OUTPUT: ", String.valueOf(jsonObj));
                // The reply's "success" key chooses the toast: "ok" confirms the alert, "error"
                // asks to check, and any other value shows a generic error.
                mesaggeStr = jsonObj.getString("success");
                if (mesaggeStr.equals("ok")){
                    Toast.makeText(getBaseContext(), "Alerta recibida",
                            Toast.LENGTH_SHORT).show();

                } else if (mesaggeStr.equals("error")){
                    Toast.makeText(getBaseContext(), "Favor verificar",
                            Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getBaseContext(), "Error Favor verificar",
                            Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                // A body that is not JSON, or that lacks "success", ends here with only a stack
                // trace and no toast.
                e.printStackTrace();
            }

        }
    }
}
