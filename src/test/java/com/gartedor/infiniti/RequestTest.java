/*
 * Goes through the assistance request as a user would. It starts at Asistencia, fixes the place at
 * Localizacion or the Map, then goes through ProblemList and one problem screen to Resumen and
 * Recibo. The screens pass their answers through the fields of GlobalClass rather than through
 * intents, so the tests set and read them on app. The last tests check the alert that ApiServer
 * records when Resumen sends and what an unknown user gets. They also check that back on the
 * receipt returns to Home.
 */
package com.gartedor.infiniti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class RequestTest extends AppTestBase {

    @Test
    public void asistenciaAsksBeforeCalling911AndGoesOnToTheLocation() {
        Asistencia asistencia = open(Asistencia.class);
        // After the 911 dialog has been checked, si_btn moves on to the location screen.
        asksBeforeCalling(asistencia, R.id.llamar_btn, "Llamar al 911?", "911");
        click(asistencia, R.id.si_btn);
        opens(asistencia, Localizacion.class);
    }

    @Test
    public void addressIsKeptAndLeadsToTheProblemList() {
        Localizacion localizacion = open(Localizacion.class);
        // With only the address typed, the screen asks for all fields and opens nothing.
        type(localizacion, R.id.direccionText, "Calle Luna 12");
        click(localizacion, R.id.direccionBtn);
        toastShows("All Fields Required");
        assertNull(shadowOf(localizacion).getNextStartedActivity());

        type(localizacion, R.id.ciudadText, "San Juan");
        click(localizacion, R.id.direccionBtn);
        opens(localizacion, ProblemList.class);
        // Address and city are kept apart here; Resumen later sends them joined with a space.
        assertEquals("Calle Luna 12", app.getDireccion());
        assertEquals("San Juan", app.getCiudad());

        // The GPS button takes the map route instead of a typed address.
        click(localizacion, R.id.gpsBtn);
        opens(localizacion, Map.class);
    }

    @Test
    public void mapKeepsTheDevicePositionAndTheDropPoint() {
        // The position must be available before the map opens.
        allowLocationAt(18.45, -66.07);
        Map map = open(Map.class);
        // Running the queued work stores the device position in lat and lon, while there is still
        // no marker.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18.45, app.getLat(), 0);
        assertEquals(-66.07, app.getLon(), 0);
        assertTrue(map.mMap.getMarkers().isEmpty());

        // A marker shows only once the looper has been run ten seconds forward; it is draggable
        // and sits at the device position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, map.mMap.getMarkers().size());
        Marker marker = map.mMap.getMarkers().get(0);
        assertTrue(marker.isDraggable());
        assertEquals(18.45, marker.getPosition().latitude, 0);

        // Ending a drag writes the drop point over the device position: 18.45, -66.07 becomes
        // 18.40, -66.10.
        marker.setPosition(new LatLng(18.40, -66.10));
        map.onMarkerDragEnd(marker);
        assertEquals(18.40, app.getLat(), 0);
        assertEquals(-66.10, app.getLon(), 0);

        // The two buttons switch between satellite and normal map types, and localizacion_btn then
        // moves on to ProblemList.
        click(map, R.id.satelite_btn);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mMap.getMapType());
        click(map, R.id.mapa_btn);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mMap.getMapType());
        click(map, R.id.localizacion_btn);
        opens(map, ProblemList.class);
    }

    /**
     * Grants fine location to the app and sets the GPS provider's last known location, which is
     * the position Map then reads.
     */
    private void allowLocationAt(double latitude, double longitude) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void mapWithoutPermissionSaysSoAndUsesALaterGrant() {
        // The controller is kept so the same Map can be paused and resumed later.
        ActivityController<Map> controller = Robolectric.buildActivity(Map.class).setup();
        Map map = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(map).getLastRequestedPermission().requestedPermissions[0]);
        // A denial delivered through onRequestPermissionsResult must give the denied toast.
        map.onRequestPermissionsResult(Map.MY_PERMISSIONS_REQUEST_LOCATION,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        toastShows("Permission denied");

        allowLocationAt(18.45, -66.07);
        // After a grant, the position is read only once the screen has been paused and resumed;
        // until waits for lat to reach 18.45.
        map.onRequestPermissionsResult(Map.MY_PERMISSIONS_REQUEST_LOCATION,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        controller.pause().resume();
        until(() -> app.getLat() == 18.45);
    }

    @Test
    public void turningTheMapClosesItsWaitDialog() {
        ActivityController<Map> map = Robolectric.buildActivity(Map.class).setup();
        // The latest dialog is the wait dialog Map shows on opening.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Making the screen again must dismiss the dialog; the ten seconds of looper time then run
        // any delayed work left by the old screen.
        map.recreate();
        assertFalse(wait.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void problemListOpensEachProblemScreen() {
        ProblemList list = open(ProblemList.class);
        int[] buttons = {R.id.accidente_btn, R.id.goma_btn, R.id.llaves_btn, R.id.no_enciende_btn, R.id.otro_btn};
        Class<?>[] screens = {Accidente.class, Goma.class, Llaves.class, ProblemNoEnciende.class, Otro.class};
        for (int i = 0; i < buttons.length; i++) {
            click(list, buttons[i]);
            opens(list, screens[i]);
        }
    }

    // Opens the screen, types a phone when one is given, clicks the buttons in turn and checks
    // what the request holds when the summary opens
    private void answer(Class<? extends Activity> screen, String phone, String problema, String servicio, int... buttons) {
        // The phone field lives on the shared app, so it is reset first; otherwise an earlier
        // answer could pass the phone check.
        app.setPhone(null);
        Activity activity = open(screen);
        // Only the branches that ask for a phone get a number typed, and with none given the
        // request must hold a null phone.
        if (phone != null) {
            type(activity, R.id.telefono, phone);
        }
        for (int button : buttons) {
            click(activity, button);
        }
        opens(activity, Resumen.class);
        assertEquals(problema, app.getProblema());
        assertEquals(servicio, app.getServicio());
        assertEquals(phone, app.getPhone());
    }

    @Test
    public void accidente() {
        answer(Accidente.class, null, "Desperfecto mecánico/Accidente", "Grúa", R.id.si_btn);
        Accidente accidente = open(Accidente.class);
        // Answering no shows explainView instead of moving on.
        click(accidente, R.id.no_btn);
        assertEquals(View.VISIBLE, accidente.findViewById(R.id.explainView).getVisibility());
        assertNull(shadowOf(accidente).getNextStartedActivity());
    }

    @Test
    public void goma() {
        answer(Goma.class, null, "Goma Vacía", "Cambio de goma", R.id.si_btn);
        Goma goma = open(Goma.class);
        // The phone field stays hidden until no is answered; the menu built on this screen also
        // has the emergency item.
        assertEquals(View.GONE, goma.findViewById(R.id.phone_view).getVisibility());
        click(goma, R.id.no_btn);
        assertEquals(View.VISIBLE, goma.findViewById(R.id.phone_view).getVisibility());
        Menu menu = new RoboMenu(goma);
        goma.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_emergencia));
        // Answering no, then typing a phone and continuing, records Contáctenos as the service.
        answer(Goma.class, "5559998888", "No tiene goma de respuesta", "Contáctenos", R.id.no_btn, R.id.continuarBtn);
    }

    @Test
    public void llaves() {
        answer(Llaves.class, null, "Llave dentro del auto", "Cerrajería", R.id.dentro_btn);
        // A key locked inside leads straight on; a lost or broken key needs a phone first.
        answer(Llaves.class, "5559998888", "Perdida/Rota/Otro", "Contáctenos", R.id.perdida_btn, R.id.continuarBtn);
    }

    @Test
    public void noEnciende() {
        ProblemNoEnciende screen = open(ProblemNoEnciende.class);
        // si shows gasolina_layout, and no hides it and shows sucede_layout.
        click(screen, R.id.si_btn);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gasolina_layout).getVisibility());
        click(screen, R.id.no_btn);
        assertEquals(View.GONE, screen.findViewById(R.id.gasolina_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sucede_layout).getVisibility());

        // The five paths: fuel in the car gives Grúa, no gasoline gives gasoline supply, diesel
        // gives diesel supply, the lights button gives a battery charge, and otro needs a phone
        // and gives Contáctenos.
        answer(ProblemNoEnciende.class, null, "No enciende", "Grúa", R.id.si_btn, R.id.si_gasolina_btn);
        answer(ProblemNoEnciende.class, null, "No tiene Gasolina", "Suplido de Gasolina", R.id.si_btn, R.id.no_gasolina_btn, R.id.gasolina_btn);
        answer(ProblemNoEnciende.class, null, "No tiene Diesel", "Suplido de Diesel", R.id.si_btn, R.id.no_gasolina_btn, R.id.diesel_btn);
        answer(ProblemNoEnciende.class, null, "No enciende", "Carga de batería", R.id.no_btn, R.id.luces_btn);
        answer(ProblemNoEnciende.class, "5559998888", "No enciende", "Contáctenos", R.id.no_btn, R.id.otro_btn, R.id.continuarBtn);
    }

    @Test
    public void otro() {
        // Otro asks only for a phone before continuing.
        answer(Otro.class, "5559998888", "No tiene goma de respuesta", "Contáctenos", R.id.continuarBtn);
    }

    @Test
    public void resumenSendsTheRequestAndOpensTheReceipt() {
        String id = signIn();
        // Sets every field Resumen reads, as the earlier screens would.
        app.setProblema("Goma Vacía");
        app.setServicio("Cambio de goma");
        app.setLat(18.45);
        app.setLon(-66.07);
        app.setDireccion("Calle Luna 12");
        app.setCiudad("San Juan");
        app.setPhone("5559998888");
        Resumen resumen = open(Resumen.class);
        assertEquals("Situación: Goma Vacía", text(resumen, R.id.problema));
        assertEquals("Servicio: Cambio de goma", text(resumen, R.id.servicio));

        click(resumen, R.id.continuarBtn);
        opens(resumen, Recibo.class);
        JsonObject sent = server.alerts.get(0);
        // The server's alert carries the session's id and email plus each request field; direccion
        // is address and city joined by a space.
        String[][] expected = {{"id", id}, {"email", EMAIL}, {"problema", "Goma Vacía"}, {"servicio", "Cambio de goma"},
                {"lat", "18.45"}, {"lon", "-66.07"}, {"direccion", "Calle Luna 12 San Juan"}, {"phone", "5559998888"}};
        for (String[] field : expected) {
            assertEquals(field[1], sent.get(field[0]).getAsString());
        }
    }

    @Test
    public void resumenOfAnUnknownUserAsksToTryAgain() {
        // With id 99 the send gives the retry toast and the server stores no alert.
        new SessionManager(app).createLoginSession("secret", SECRET_MD5, EMAIL, "99", "5550001111", "Ana");
        Resumen resumen = open(Resumen.class);
        click(resumen, R.id.continuarBtn);
        toastShows("Favor tratar nuevamente");
        assertTrue(server.alerts.isEmpty());
    }

    @Test
    public void reciboBackOpensHome() {
        Recibo recibo = open(Recibo.class);
        // Back on the receipt opens Home rather than returning through the request screens.
        recibo.onBackPressed();
        opens(recibo, Home.class);
    }
}
