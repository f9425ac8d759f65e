/*
 * Lets the signed-in user send a message to the company. onCreate wires the widgets, prefills
 * name, email and phone from the session's user details, and keeps the UserId in a field. The send
 * button calls sendContact, which posts the form as JSON to the contact endpoint through Ion and
 * reacts to the status in the reply. Tapping the phone text asks for confirmation before calling a
 * roadside assistance number. One progress toast built in onCreate is shown before each request
 * and dismissed in its callback.
 */
package com.gartedor.infiniti;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

import java.util.HashMap;

public class Contactenos extends Activity {

    TextView emailField = null;
    EditText mensaje = null;
    Button enviarBtn = null;
    TextView telField;
    SuperActivityToast superActivityToast;

    EditText telefono;
    EditText nombre;
    EditText email;
    ProgressDialog PD;

    /**
     * Filled in onCreate from the session and read by sendContact, so a send reflects the user who
     * was signed in when the screen opened.
     */
    private String userId;
    SessionManager session;

    /**
     * JSON key of the reply field that decides success.
     */
    public String TAG_STATUS = "status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contactenos);

        // One progress toast serves the screen's whole lifetime, so showProgress and hideProgress
        // act on the same instance.
        superActivityToast = new SuperActivityToast( this );
        telField = (TextView)findViewById(R.id.telephone);

        enviarBtn = (Button)findViewById(R.id.enviarBtn);
        nombre = (EditText)findViewById(R.id.nombre);
        email = (EditText)findViewById(R.id.email);
        telefono = (EditText)findViewById(R.id.telefono);
        mensaje = (EditText)findViewById(R.id.mensaje);


        telField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies Theme_Infiniti to the dialog; the outer class is named because this
                // refers to the listener here.
                ContextThemeWrapper ctw = new ContextThemeWrapper( Contactenos.this, R.style.Theme_Infiniti );
                AlertDialog.Builder alertDialog = new AlertDialog.Builder( ctw );
                alertDialog.setTitle("Alerta");
                alertDialog.setMessage("Llamar Asistencia en Carretera Infiniti?");
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog,int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:5550100000"));
                        // Only the YES button reaches this call, and it dials the number in the
                        // URI at once.
                        startActivity( intent );
                    }});
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });

        enviarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendContact();
            }
        });

        // -------------- Read user in session -------------- //
        session = new SessionManager(getApplicationContext());
        // Keys missing from the stored details come back null, and the matching field is left
        // empty.
        HashMap<String, String> user = session.getUserDetails();
        String telefonoField = user.get("phone");
        String nombreField = user.get("name");
        String emailFeld = user.get("email");
        userId = user.get( "UserId" );
        // Prefill Fields in user
        telefono.setText( telefonoField );
        nombre.setText( nombreField );
        email.setText( emailFeld );
    }

    private void sendContact(){
        // Shown before the request starts; the callback dismisses it first thing, whatever the
        // outcome.
        showProgress();
        // -------------- Retrieve data from field -------------- //
        JsonObject json = new JsonObject();
        // addProperty replaces an existing key, so setting id again further down leaves a single
        // id in the body.
        json.addProperty("id", userId);
        json.addProperty("email", email.getText().toString());
        json.addProperty("name", nombre.getText().toString());
        json.addProperty("phone", telefono.getText().toString());
        // Fields are sent as typed, even when empty; no validation happens before the post.
        json.addProperty("mes", mensaje.getText().toString());
        json.addProperty("id", userId);
        json.addProperty( "company", "Infiniti" );
        Ion.with( this )
                .load( getResources().getString( R.string.api ) + "/contact" )
                .setJsonObjectBody( json )
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted( Exception e, JsonObject result ) {
                        // do stuff with the result or error
                        hideProgress();
                        Log.i( "Result", String.valueOf( result ) );
                        if (e != null) {
                            showToast( "Connection error" );
                        } else {
                            // Any exception while reading the reply, such as a missing status key,
                            // ends in the retry toast instead of crashing the callback.
                            try {
                                String status = result.get( TAG_STATUS ).getAsString();
                                Log.i( "Status", status );
                                if (status.equals( "ok" )) {
                                    // Fields are cleared and the screen finished only on ok; on
                                    // error the typed text stays for another try.
                                    nombre.setText("");
                                    email.setText("");
                                    telefono.setText("");
                                    mensaje.setText("");
                                    Toast.makeText(getBaseContext(), "Su mensaje ha sido enviado.", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else if (status.equals( "error" )) {
                                    Toast.makeText( getBaseContext(), "Favor tratar nuevamente", Toast.LENGTH_SHORT ).show();
                                }
                            } catch (Exception exc) {
                                exc.printStackTrace();
                                showToast( "Favor tratar nuevamente" );
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.home, menu );
        // Returning true lets the menu be shown.
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
     // Operación de navegación de la aplicacion con casos
        SessionManager session = new SessionManager( getApplicationContext() );
        // The session is built for every selection, but only the logout item uses it.
        switch ( item.getItemId() ) {
            case R.id.action_home:
                Intent home = new Intent(this, Home.class);
                startActivity(home);
                break;
            case R.id.action_perfil:
                Intent perfil = new Intent(this, ProfileContent.class);
                startActivity(perfil);
                break;
            case R.id.action_servicios:
                Intent servicios = new Intent(this, Servicios.class);
                startActivity(servicios);
                break;
            case R.id.action_emergencia:
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:911"));
                GlobalClass.call(this, intent);
                break;
            case R.id.action_asistencia:
                Intent asistencia = new Intent(this, Asistencia.class);
                startActivity(asistencia);
                break;
            case R.id.action_centros:
                Intent centros = new Intent(this, Centros.class);
                startActivity(centros);
                break;
            // The user is already on this screen, so the item does nothing and falls through to
            // the base class return.
            case R.id.action_contacto:
                break;
            case R.id.action_salir:
                session.logoutUser();
                Intent salir = new Intent(this, Login.class);
                salir.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivity(salir);
                finish();
                break;
            default:
                return super.onOptionsItemSelected( item );
        }
        // Handled items still return the base class result rather than true.
        return super.onOptionsItemSelected( item );
    }

    // ------------------------------ Toasts ---------------------------- //
    // Show toast
    public void showToast( String str ){
        // Builds a new toast on each call, separate from the progress toast, so dismissing the
        // progress toast never hides it.
        SuperActivityToast.create(this, new Style(), 2)
                .setText( str )
                .setDuration(3500)
                .setFrame(3)
                .setColor( PaletteUtils.getSolidColor( "9C27B0" ) )
                .setAnimations(4).show();
    }

    // Progress toast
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
