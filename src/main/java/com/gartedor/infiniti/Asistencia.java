/*
 * Offers two actions for roadside help: one opens the Localizacion screen, the other asks for
 * confirmation in a dialog and then calls 911. The options menu routes the same way as on the
 * other screens that inflate the home menu. Its assistance item is left inert because this is that
 * screen.
 */
package com.gartedor.infiniti;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class Asistencia extends Activity {

    Button siBtn = null, llamarBtn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asistencia);
        siBtn = (Button)findViewById(R.id.si_btn);
        llamarBtn = (Button)findViewById(R.id.llamar_btn);

        // The call button only opens the dialog; the call itself waits for YES.
        llamarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert();
            }
        });
        siBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loc = new Intent( v.getContext(), Localizacion.class );
                startActivity( loc );
            }
        });
    }

    /**
     * Builds and shows the confirmation dialog each time the call button is pressed; only the YES
     * button starts the call.
     */
    public void alert(){


        // Wraps this activity in Theme_Infiniti so the dialog is styled with it.
        ContextThemeWrapper ctw = new ContextThemeWrapper( this, R.style.Theme_Infiniti );
        AlertDialog.Builder alertDialog = new AlertDialog.Builder( ctw );
        alertDialog.setTitle("Alerta");
        alertDialog.setMessage("Llamar al 911?");
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog,int which) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:911"));
                // This is started directly with startActivity rather than through
                // GlobalClass.call, which the menu's emergency item uses.
                startActivity( intent );
            }});
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int which) {
            // Cancelling closes the dialog without placing any call.
            dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.home, menu );
        // The base Activity returns true here, so the menu is still shown.
        return super.onCreateOptionsMenu( menu );
    }
    @Override
    public boolean onOptionsItemSelected ( MenuItem item ) {
        // Cases for menu navigation
        SessionManager session = new SessionManager( getApplicationContext() );
        switch ( item.getItemId() ) {
            case R.id.action_home:
                Intent home = new Intent( this, Home.class );
                startActivity( home );
                break;
            case R.id.action_perfil:
                Intent perfil = new Intent(this, ProfileContent.class);
                startActivity(perfil);
                break;
            case R.id.action_servicios:
                Intent gestionarServicios = new Intent(this, Servicios.class);
                startActivity( gestionarServicios );
                break;
            case R.id.action_emergencia:
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:911"));
                GlobalClass.call(this, intent);
                break;
            // The user is already on this screen, so the item does nothing and falls through to
            // the base class return.
            case R.id.action_asistencia:
                break;
            case R.id.action_centros:
                Intent centros = new Intent(this, Centros.class);
                startActivity(centros);
                break;
            case R.id.action_contacto:
                Intent contacto = new Intent(this, Contactenos.class);
                startActivity(contacto);
                break;
            case R.id.action_salir:
                session.logoutUser();
                Intent salir = new Intent(this, Login.class);
                // Clears the activities above an existing Login in the task; finish then drops
                // this screen as well.
                salir.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(salir);
                finish();
                break;
            default:
                return super.onOptionsItemSelected( item );
        }
        // Handled items still report the base class result rather than true.
        return super.onOptionsItemSelected( item );
    }
}
