/*
 * Asks whether the user needs a tow after a breakdown or accident. Pressing yes stores the problem
 * and service text on the shared GlobalClass application object and opens Resumen. Pressing no
 * reveals an explanation panel. The options menu is inflated from the same home menu the other
 * screens use. It switches to other screens, places an emergency call through GlobalClass.call, or
 * logs out and returns to Login.
 */
package com.gartedor.infiniti;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class Accidente extends Activity {

    Button siBtn = null, noBtn = null;
    LinearLayout explainView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accidente);
        // The cast succeeds only when the application object is a GlobalClass; otherwise it throws
        // ClassCastException and the screen never opens. It is held as final so both click
        // listeners can use it.
        final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        siBtn = (Button)findViewById(R.id.si_btn);
        noBtn = (Button)findViewById(R.id.no_btn);
        explainView = (LinearLayout)findViewById(R.id.explainView);

        siBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are set on the application object before Resumen starts, so they are
                // already in place when it opens and they remain after this activity goes away.
                globalVariable.setProblema("Desperfecto mecánico/Accidente");
                globalVariable.setServicio("Grúa");
                Intent perfilIntent = new Intent(v.getContext(), Resumen.class);
                startActivity(perfilIntent);
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only shows the panel; a second press changes nothing, and no code here
                // hides it again.
                explainView.setVisibility(View.VISIBLE);
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.home, menu );
        // Returning true is what lets the inflated menu be shown.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected (MenuItem item ) {
        // Operación de navegación de la aplicacion con casos
        SessionManager session = new SessionManager( getApplicationContext() );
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
                // ACTION_CALL dials at once with no confirmation and needs the CALL_PHONE
                // permission, which GlobalClass.call asks for first.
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
            case R.id.action_contacto:
                Intent contacto = new Intent(this, Contactenos.class);
                startActivity(contacto);
                break;
            case R.id.action_salir:
                session.logoutUser();
                Intent salir = new Intent(this, Login.class);
                // If a Login instance is already in the task, the activities above it are closed
                // and it is brought forward, instead of a new copy being stacked over them.
                salir.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivity(salir);
                // Finishing also removes this screen, so Back cannot return to it after logout.
                finish();
                break;
            default:
                return super.onOptionsItemSelected( item );
        }
            // Handled items still return the base class result instead of true.
            return super.onOptionsItemSelected( item );
    }
}
