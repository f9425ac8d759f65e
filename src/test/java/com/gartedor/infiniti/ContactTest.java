/*
 * Tests the contact screen, the Centros text and the shared menu with Robolectric against
 * ApiServer. The contact fields are prefilled from the session that signIn stores. Sending must
 * refuse an empty message before the server records one. The menu test goes through every item,
 * including the permission step before the emergency call and the logout.
 */
package com.gartedor.infiniti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;

public class ContactTest extends AppTestBase {

    @Test
    public void contactSendsTheMessage() {
        String id = signIn();
        Contactenos contactenos = open(Contactenos.class);
        assertEquals("Ana", text(contactenos, R.id.nombre));
        assertEquals(EMAIL, text(contactenos, R.id.email));
        assertEquals("5550001111", text(contactenos, R.id.telefono));

        // Sending with the message still empty gives the retry toast; the later count of one
        // stored message shows that this try left nothing on the server.
        click(contactenos, R.id.enviarBtn);
        toastShows("Favor tratar nuevamente");
        type(contactenos, R.id.mensaje, "Gracias por la ayuda");
        click(contactenos, R.id.enviarBtn);
        toastShows("Su mensaje ha sido enviado.");
        // After a successful send the screen closes itself.
        assertTrue(contactenos.isFinishing());
        assertEquals(1, server.messages.size());
        assertEquals(id, server.messages.get(0).get("id").getAsString());
        assertEquals("Gracias por la ayuda", server.messages.get(0).get("mes").getAsString());
    }

    @Test
    public void phoneNumberAsksBeforeCallingTheAssistanceLine() {
        Contactenos contactenos = open(Contactenos.class);
        // The dialog's NO only closes it, and YES dials the assistance line.
        asksBeforeCalling(contactenos, R.id.telephone, "Llamar Asistencia en Carretera Infiniti?", "5550100000");
    }

    @Test
    public void centrosShowsItsText() {
        String shown = text(open(Centros.class), R.id.infinitiText);
        assertTrue(shown.startsWith("Servicio de cinco estrellas, a la vez que pone a su alcance"));
        assertTrue(shown.contains("en la elegancia.\n\nInfiniti es una experiencia"));
        assertTrue(shown.endsWith("\n\nEse es nuestro compromiso."));
    }

    @Test
    public void menuOpensEachScreen() {
        // A stored session is needed so that the exit item has something to clear.
        signIn();
        // Accidente carries the same menu; each item in turn must start the screen at the same
        // index in screens.
        Accidente screen = open(Accidente.class);
        int[] items = {R.id.action_home, R.id.action_perfil, R.id.action_servicios, R.id.action_asistencia, R.id.action_centros, R.id.action_contacto};
        Class<?>[] screens = {Home.class, ProfileContent.class, Servicios.class, Asistencia.class, Centros.class, Contactenos.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(screen).clickMenuItem(items[i]);
            opens(screen, screens[i]);
        }
        // With no grant yet, the tap only requests CALL_PHONE, and what was started next is not a
        // call.
        shadowOf(screen).clickMenuItem(R.id.action_emergencia);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(screen).getNextStartedActivity().getAction());
        // Once the permission is granted, the same item places the 911 call.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(screen).clickMenuItem(R.id.action_emergencia);
        calls(screen, "911");

        // Exit clears the session, starts Login and finishes the screen it was picked on.
        shadowOf(screen).clickMenuItem(R.id.action_salir);
        opens(screen, Login.class);
        assertFalse(new SessionManager(app).isLoggedIn());
        assertTrue(screen.isFinishing());
    }
}
