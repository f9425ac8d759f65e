/*
 * Tests the Profile and AlertList fragments through their hosts, ProfileContent and Servicios,
 * against the users and alerts that ApiServer keeps. Each test signs in first, or stores a session
 * with id 99, which no registered user has. It then uses until to wait for the server's answer to
 * reach the screen before checking anything.
 */
package com.gartedor.infiniti;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

public class ProfileTest extends AppTestBase {

    @Test
    public void profileShowsAndUpdatesTheServersRecord() {
        signIn();
        ProfileContent profile = open(ProfileContent.class);
        int[] fields = {R.id.nombre, R.id.apellido, R.id.email, R.id.telefono, R.id.modelo, R.id.year, R.id.color, R.id.tablilla, R.id.vin};
        String[] shown = {"Ana", "Rivera", EMAIL, "5550001111", "Q50", "2020", "Negro", "ABC123", "VIN0001"};
        // Waiting on the vin field, the last one, makes sure the answer is on screen before any
        // field is read.
        until(() -> text(profile, R.id.vin).equals("VIN0001"));
        for (int i = 0; i < fields.length; i++) {
            assertEquals(shown[i], text(profile, fields[i]));
        }

        type(profile, R.id.color, "Rojo");
        click(profile, R.id.updateBtn);
        toastShows("Perfil Actualizado");
        // The update reached the server's record, and a fresh ProfileContent reads the new color
        // back from it.
        assertEquals("Rojo", server.users.get(0).get("color").getAsString());
        ProfileContent again = open(ProfileContent.class);
        until(() -> text(again, R.id.color).equals("Rojo"));
    }

    @Test
    public void profileWithAFieldMissingShowsTheOthers() {
        signIn();
        // With vin dropped from the stored record, the answer lacks that key; the other fields
        // still show and vin stays empty.
        server.users.get(0).remove("vin");
        ProfileContent profile = open(ProfileContent.class);
        until(() -> text(profile, R.id.tablilla).equals("ABC123"));
        assertEquals("", text(profile, R.id.vin));
    }

    @Test
    public void profileOfAnUnknownUserAsksToTryAgain() {
        // No user has id 99, so the server finds no profile for it.
        new SessionManager(app).createLoginSession("secret", SECRET_MD5, EMAIL, "99", "5550001111", "Ana");
        // The server is held while the screen is made and then made again, so the answer reaches
        // the new screen. The retry toast must still appear, and settle lets late answers run.
        turnedBeforeTheAnswer(ProfileContent.class);
        toastShows("Favor tratar nuevamente");
        settle();
    }

    private void sendRequest(String id, String problema, String servicio) {
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        request.addProperty("problema", problema);
        request.addProperty("servicio", servicio);
        // Posts straight to /insert, so the server stores an alert for that user without going
        // through the request screens.
        server.answer("/insert", request);
    }

    @Test
    public void serviciosListsTheUsersRequests() {
        String id = signIn();
        sendRequest(id, "Goma Vacía", "Cambio de goma");
        sendRequest(id, "No enciende", "Grúa");
        // The third request belongs to another user, so the list must show only two rows.
        sendRequest(register("otro@example.com"), "No tiene Diesel", "Suplido de Diesel");
        ListView list = open(Servicios.class).findViewById(R.id.myListView);
        until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second request: service Grúa, problem No enciende, and the fecha the server
        // stored for alerts index 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Grúa", ((TextView) row.findViewById(R.id.from)).getText().toString());
        assertEquals("No enciende", ((TextView) row.findViewById(R.id.subject)).getText().toString());
        assertEquals(server.alerts.get(1).get("fecha").getAsString(), ((TextView) row.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void serviciosOfAUserWithNoRequestsIsEmpty() {
        signIn();
        ListView list = open(Servicios.class).findViewById(R.id.myListView);
        // Even with no requests an adapter is set, holding zero rows.
        until(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void serviciosTurnedBeforeTheAnswerStillLists() {
        signIn();
        // After the screen is made again before the answer, the list still gets its adapter.
        ListView list = turnedBeforeTheAnswer(Servicios.class).findViewById(R.id.myListView);
        until(() -> list.getAdapter() != null);
        settle();
    }
}
