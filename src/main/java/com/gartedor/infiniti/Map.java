/*
 * Shows a Google map centred on the device's position and lets the user drag a marker to set the
 * point stored in the shared GlobalClass application object. onCreate builds a Play services
 * client and connects it, schedules a location-update request, asks for fine location on Android 6
 * and later, and loads the map asynchronously while a progress dialog covers the screen for ten
 * seconds. When the client connects, onConnected copies the last known position into GlobalClass
 * and, ten seconds later, places a draggable marker there; onMarkerDragEnd then overwrites that
 * position. onResume connects the client again and onPause stops updates and disconnects it.
 */
package com.gartedor.infiniti;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Receives callbacks from the Play services client, the fused location updates, the map fragment
 * and marker drags; the framework LocationListener methods at the end of the class have empty
 * bodies.
 */
public class Map extends FragmentActivity implements com.google.android.gms.location.LocationListener,
    OnMapReadyCallback,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener,
    GoogleMap.OnMarkerDragListener
{
    /**
     * Null until onMapReady runs, so the map-type buttons, addMarker and onLocationChanged depend
     * on the map having loaded first.
     */
    GoogleMap mMap;
    Button mapaBtn = null;
    Button sateliteBtn = null;
    Button localizacionBtn = null;
    /**
     * The application object cast in onCreate; the latitude and longitude chosen on this screen
     * are kept on it.
     */
    GlobalClass globalVariable;
    /**
     * Last position seen, written by onConnected and onLocationChanged and read by the delayed
     * marker placement in onConnected.
     */
    private double currentLatitude;
    private double currentLongitude;
    ProgressDialog PD;
    Marker mCurrLocationMarker;
    Location mLastLocation;

    /**
     * Request code shared by askLocationPermissions and onRequestPermissionsResult; the two must
     * match for the answer to be handled.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Built in onCreate; startFusedLocation builds a new one only when this is null and connects
     * it in onCreate (when Play services is available) and in every onResume.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code passed to startResolutionForResult in onConnectionFailed.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private LocationRequest mLocationRequest;

    private LocationListener locListener;
    private LocationManager locManager;
    final String gpsLocationProvider = LocationManager.GPS_PROVIDER;
    final String networkLocationProvider = LocationManager.NETWORK_PROVIDER;

    private Location mobileLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        globalVariable = (GlobalClass) getApplicationContext();
        // The client is only built here; connecting happens in startFusedLocation, which onResume
        // also calls.
        mGoogleApiClient = buildGoogleApiClient();

        //Crear la solicitud de actualizar la posicion en Location Request
        mLocationRequest = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(10000)
                        .setFastestInterval(1000);


        //Si Google Play services esta disponible
        if (checkPlayServices()){
            //Crear instancia Google API Client
            startFusedLocation();
            // Passing this activity makes onLocationChanged the receiver; the request itself is
            // sent one second later, after connect has had time to run.
            registerRequestUpdate(this);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // The user's answer arrives asynchronously in onRequestPermissionsResult under
            // MY_PERMISSIONS_REQUEST_LOCATION.
            askLocationPermissions();
        }

        //Cargar el mapa de forma asincrona
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapView);
        // onMapReady receives the map once it has loaded; until then mMap stays null.
        mapFragment.getMapAsync(this);


        //Retraso para actualizar la vista
        android.os.Handler handler = new android.os.Handler();
        // Closes the dialog ten seconds after creation whether or not a position was found; PD is
        // assigned later in this method, long before the runnable runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PD.dismiss();
            }
        }, 10000);

        mapaBtn = (Button) findViewById(R.id.mapa_btn);
        sateliteBtn = (Button) findViewById(R.id.satelite_btn);
        localizacionBtn = (Button) findViewById(R.id.localizacion_btn);

        localizacionBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the ProblemList screen; this screen stays on the back stack beneath it.
                Intent myIntent = new Intent(v.getContext(), ProblemList.class);
                startActivity(myIntent);
            }
        });

        mapaBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        });

        sateliteBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        });


        PD = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        PD.setMessage("Estamos reastreando por GPS, por favor espere 10 segundos...");
        PD.setCancelable(false);
        // The dialog cannot be cancelled, so it stays up until the delayed dismiss here in
        // onCreate or the one in onConnected runs, or until onDestroy.
        PD.show();

    }

    /**
     * Moves the camera to the point at zoom 17, then clears every marker and shape from the map
     * and adds one draggable marker, so repeated calls never leave more than one marker. Its drag
     * end reaches onMarkerDragEnd only after onMapReady has registered this activity as drag
     * listener.
     */
    private void addMarker(double latitude, double longitude) {
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17));
        mMap.clear();
        Log.i("Add", "Marker");

        mMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .title("Marker")
                .draggable(true)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marker)));

    }

    /**
     * Returns true when fine location is already granted. Otherwise it requests the permission and
     * returns false; both branches send the same request whether or not the system suggests
     * showing a rationale first.
     */
    public boolean askLocationPermissions(){
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Copies the dropped marker's position into GlobalClass, replacing the one stored by
        // onConnected.
        globalVariable.setLat(marker.getPosition().latitude);
        globalVariable.setLon(marker.getPosition().longitude);
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case MY_PERMISSIONS_REQUEST_LOCATION :{
                //Si la peticion es cancelada el result array esta vacio
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                        // Only a missing client is started here, because onCreate and onResume
                        // already connect an existing one.
                        if(mGoogleApiClient==null){
                            startFusedLocation();
                        }
                        // Before the map is ready, onMapReady enables the layer itself
                        if (mMap != null) {
                            mMap.setMyLocationEnabled(true);
                        }
                    }
                }else{
                    //permiso denegado
                    Toast.makeText(this,"Permission denied",Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Registers this activity for the connection callbacks and the failure listener of the
     * location API; the returned client is not connected yet.
     */
    protected synchronized GoogleApiClient buildGoogleApiClient() {
        return new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }

    /**
     * Builds a client when none exists and connects it in either case; connect is asynchronous and
     * onConnected or onConnectionFailed reports the outcome.
     */
    public void startFusedLocation(){
        if (mGoogleApiClient == null){
            mGoogleApiClient = buildGoogleApiClient();
            mGoogleApiClient.connect();
        }else {
            mGoogleApiClient.connect();
        }
    }

    protected void onResume() {
        super.onResume();
        startFusedLocation();
    }

    protected void onPause() {
        super.onPause();
        // Updates are removed before disconnecting because removeLocationUpdates needs a connected
        // client; the isConnected check skips both when the connection has not completed.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()){
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog goes with this screen's window, as when the phone is turned
        PD.dismiss();
        super.onDestroy();
    }


    /**
     * Returns true only when Play services reports SUCCESS.
     */
    private boolean checkPlayServices(){
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS){
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)){

            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Without the location permission there is nothing to read. Once it is granted, the return
        // to this screen connects again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Null when the device has no cached position yet; then nothing is stored here and no
        // marker is placed by this connection.
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (location != null) {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            Log.i("Lat",String.valueOf(currentLatitude));
            Log.i("Lon",String.valueOf(currentLongitude));

            globalVariable.setLat(currentLatitude);
            globalVariable.setLon(currentLongitude);

            android.os.Handler handler = new android.os.Handler();
            // addMarker uses mMap, so this relies on the map having loaded within these ten
            // seconds, the same delay as the dismissal scheduled in onCreate.
            handler.postDelayed(() -> {
                PD.dismiss();
                Log.i("Add","Marker");
                // Reads the fields rather than the local location, so a newer position stored by
                // onLocationChanged during the wait is the one marked.
                addMarker(currentLatitude, currentLongitude);
            }, 10000);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Replaces mLocationRequest with a high-accuracy request at a one-second interval and sends it
     * one second later. A SecurityException, thrown without location permission, is only logged;
     * any other exception reconnects the client if needed and schedules the whole attempt again.
     * For example, if the call fails at one second, connect is called and the next attempt runs at
     * two seconds, repeating each second until a request succeeds.
     */
    public void registerRequestUpdate(final com.google.android.gms.location.LocationListener listener){
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(1000);

        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(() -> {
            try{
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,mLocationRequest,listener);
            }
            catch (SecurityException e) {
                e.printStackTrace();
            }
            catch (Exception e){
                e.printStackTrace();
                if(!isGoogleApiClientConnected()){
                    mGoogleApiClient.connect();
                }
                registerRequestUpdate(listener);
            }
        }, 1000);

    }
    public boolean isGoogleApiClientConnected() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // When Play services offers a resolution, such as an update dialog, it is started under
        // CONNECTION_FAILURE_RESOLUTION_REQUEST; otherwise only the error code is logged.
        if(result.hasResolution()){
            try {
                result.startResolutionForResult(this,CONNECTION_FAILURE_RESOLUTION_REQUEST);
            }
            catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("Error","Location services connection failed with code "+result.getErrorCode());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stores the new position for the delayed marker in onConnected, then unregisters this
        // listener, so only the first update after each request is handled here.
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
        mLastLocation = location;

        if(mCurrLocationMarker != null){
            mCurrLocationMarker.remove();
        }

        // zoomTo changes only the zoom level and keeps the current centre; recentring is done by
        // addMarker.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(16));

        if(mGoogleApiClient!=null){
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }

    }

    /**
     * Enables the my-location layer and marker drag callbacks only when fine location is granted
     * on Android 6 and later; on older versions both are always enabled. Without the drag
     * listener, onMarkerDragEnd never runs and a dragged position is not saved.
     */
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
                mMap.setOnMarkerDragListener(this);
            }
        } else {
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
            mMap.setOnMarkerDragListener(this);
        }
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

        // Tested by a separate if, but its id matches no branch of the chain below, so one
        // selection opens one screen.
        if (id == R.id.action_perfil) {
            Intent myIntent = new Intent(this,ProfileContent.class);
            this.startActivity(myIntent);
        }

        if (id == R.id.action_salir) {
            // Clears the session, then brings Login forward with any screens above it removed, and
            // closes this screen.
            session.logoutUser();
            Intent myIntent = new Intent(this, Login.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
            finish();
        } else if (id == R.id.action_emergencia) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + "911"));
            // The dial intent is handed to GlobalClass.call rather than started here.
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

        // Returns the superclass result whichever item was chosen.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

}
