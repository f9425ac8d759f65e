/*
 * Home's options menu drives navigation. Most items start their screen directly. The emergency
 * item goes through GlobalClass.call, so a call to 911 waits until CALL_PHONE is granted. The exit
 * item clears the SessionManager session before starting Login and closing Home. The session
 * object is built on every selection, though only the exit item uses it.
 */
package com.gartedor.infiniti;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * The screen opened after login and registration: it shows Fragment_Alerta and the shared menu
 * that leads to every other screen.
 */
public class Home extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout alone brings in the fragment; unlike ProfileContent and Servicios, nothing is
        // added from code here.
        setContentView(R.layout.activity_home);
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.home, menu );
        // Returning true is what makes the inflated menu show.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected (MenuItem item ) {
        // Operación de navegación de la aplicacion con casos
        SessionManager session = new SessionManager( getApplicationContext() );
        switch ( item.getItemId() ) {
            // Already on this screen, so nothing is opened.
            case R.id.action_home:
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
                // Before CALL_PHONE is granted, this tap only asks for the permission and places
                // no call; the user has to pick the item again.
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
            case R.id.action_contacto:
                Intent contacto = new Intent(this, Contactenos.class);
                startActivity(contacto);
                break;
            case R.id.action_salir:
                // The session is cleared first because Login logs in on its own from a stored
                // session and would otherwise go straight back to Home.
                session.logoutUser();
                Intent salir = new Intent(this, Login.class);
                // If a Login is already in the back stack, the screens above it are removed, and
                // finish() then closes Home as well.
                salir.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivity(salir);
                finish();
                break;
        }
        // Every case, handled or not, ends here, and the superclass's answer is what the menu
        // gets.
        return super.onOptionsItemSelected( item );
    }
}
