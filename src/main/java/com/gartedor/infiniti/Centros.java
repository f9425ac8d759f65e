/*
 * Shows a fixed, HTML-formatted description of the brand's service and commitment. It offers the
 * same options menu as the other screens, with the item for this screen doing nothing.
 */
package com.gartedor.infiniti;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

public class Centros extends Activity {

    TextView infiniti = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centros);

        infiniti = (TextView)findViewById(R.id.infinitiText);

        // Html.fromHtml treats the embedded newline characters as plain whitespace, so only the br
        // tags break lines, and each doubled br starts a new paragraph. When editing the text, add
        // a br tag for any break that must show.
        infiniti.setText(Html.fromHtml("Servicio de cinco estrellas, a la vez que pone a su\n" +
                "alcance lo más vanguardista de la tecnología \n" +
                "automotriz, de la mano con diseños inspirados\n" +
                "en la elegancia."+
                "<br><br>Infiniti es una experiencia total de satisfacción\n" +
                "para quien lo conduce. Es una sensación superior\n" +
                "que le acompañará desde el momento en que\n" +
                "adquiere el vehículo y seguirá con usted durante\n" +
                "todo su trayecto como dueño de un Infiniti." +
                "<br><br>Ese es nuestro compromiso."));
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate( R.menu.home, menu );
        // Returning true lets the inflated menu be shown.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected (MenuItem item ) {
        // Operación de navegación de la aplicacion con casos
        SessionManager session = new SessionManager( getApplicationContext() );
        // The session is created for every selection, but only the logout item uses it.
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
            // This screen is Centros, so the item does nothing and falls through to the base class
            // return.
            case R.id.action_centros:
                break;
            case R.id.action_contacto:
                Intent contacto = new Intent(this, Contactenos.class);
                startActivity(contacto);
                break;
            case R.id.action_salir:
                session.logoutUser();
                Intent salir = new Intent(this, Login.class);
                salir.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                // With CLEAR_TOP, an existing Login in the task is brought forward and the
                // activities above it are closed; finish also removes this screen.
                startActivity(salir);
                finish();
                break;
            default:
                return super.onOptionsItemSelected( item );
        }
        // Handled items still return the base class result, not true.
        return super.onOptionsItemSelected( item );
    }

}
