/*
 * Fetches the signed-in user's alerts from the web API and shows them in a list. onCreateView
 * inflates the layout, prepares the progress toast and the session, then calls getServices.
 * getServices reads the UserId from the session and requests the profile endpoint through Ion. It
 * turns each entry of the alerts array into a map and binds the maps to the list through a
 * SimpleAdapter. The alertList and alertas fields hold the data of the latest response, and the
 * inner AsyncTask keeps its own ProgressDialog in PD.
 */
package com.gartedor.infiniti;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertList extends Fragment {

    /**
     * These keys name fields of the JSON response and are reused as the map keys the adapter
     * reads, so a rename must match both the server and the adapter's key array.
     */
    private String TAG_STATUS = "status";
    private String TAG_ALERTS = "alerts";
    private String TAG_SERVICIO = "servicio";
    private String TAG_PROBLEMA = "problema";
    private String TAG_FECHA = "fecha";
    private String TAG_ALERTID = "alertId";
    JsonArray alertas = null;
    ProgressDialog PD;
    ArrayList<HashMap<String, String>> alertList;
    MyAlerts mTaskAlert;
    SessionManager session;
    Context thiscontext;

    private String[] strListView;
    private ListView myListView;
    SuperActivityToast superActivityToast;


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_alert_list, container, false);
        myListView = (ListView) v.findViewById(R.id.myListView);
        thiscontext = container.getContext();
        superActivityToast = new SuperActivityToast( getActivity() );
        session = new SessionManager( getContext() );
        // The request is sent every time the view is created, so returning to this fragment
        // refetches and rebuilds the list.
        getServices();

        return v;
    }

    private void getServices(){
        // Read User Info in session
        String userId = session.getUserDetails().get( "UserId" );
        // A new list per call keeps entries from piling up across refetches.
        alertList = new ArrayList<HashMap<String, String>>();

        Ion.with( getActivity() )
                .load( getResources().getString( R.string.api ) + "/appProfileAndroid/" + userId )
                .asJsonObject()
                .setCallback((e, result) -> {
                    // do stuff with the result or error
                    Log.i( "Result", String.valueOf( result ) );
                    // This runs first so the progress toast is dismissed on success, on failure
                    // and in the detached case alike.
                    hideProgress();
                    // A fragment detached meanwhile, as on turning the phone, has no screen to fill
                    if (getActivity() == null) {
                        return;
                    }
                    if (e != null) {
                        showToast( "Connection error" );
                    } else {
                        // Check response status
                        String status = result.get( TAG_STATUS ).getAsString();
                        Log.i( "Status", status );
                        // A status other than ok or error leaves the list as it was and shows
                        // nothing.
                        if (status.equals( "ok" )) {
                            // Capture alerts
                            alertas = result.getAsJsonArray( TAG_ALERTS );
                            Log.i( "Alertas", String.valueOf( alertas ) );
                            Log.v( "Alertas Size", String.valueOf( alertas.size() ) );

                            // Each entry must carry all four keys as strings; alertId is kept in
                            // the map but not displayed. An empty array gives an empty list.
                            for( int i = 0; i < alertas.size(); i++ ) {
                                String strServicio = alertas.get( i ).getAsJsonObject().get( TAG_SERVICIO ).getAsString();
                                String strProblema = alertas.get( i ).getAsJsonObject().get( TAG_PROBLEMA ).getAsString();
                                String strAlertId = alertas.get( i ).getAsJsonObject().get( TAG_ALERTID ).getAsString();
                                String strFecha = alertas.get( i ).getAsJsonObject().get( TAG_FECHA ).getAsString();
                                HashMap<String, String> alerta = new HashMap<String, String>();
                                alerta.put( TAG_SERVICIO, strServicio );
                                alerta.put( TAG_PROBLEMA, strProblema );
                                alerta.put( TAG_FECHA, strFecha );
                                alerta.put( TAG_ALERTID, strAlertId );
                                alertList.add( alerta );
                                Log.i( "Problema", strProblema );
                            }

                            // Keys and view ids pair up by position: servicio goes to R.id.from,
                            // problema to R.id.subject and fecha to R.id.date.
                            ListAdapter adapter = new SimpleAdapter(
                                    getActivity(), alertList,
                                    R.layout.activity_alert_list_item, new String[] {TAG_SERVICIO, TAG_PROBLEMA,
                                    TAG_FECHA }, new int[] {R.id.from, R.id.subject, R.id.date});
                            setListAdapter( adapter );
                        } else if(status.equals( "error" )){
                            Toast.makeText( getActivity(), "Favor tratar nuevamente", Toast.LENGTH_SHORT ).show();
                        }
                    }
                });
    }

    // Show alert response on screen
    public void alertFun( JSONObject str ){
        Toast.makeText( getActivity(), (CharSequence) str, Toast.LENGTH_SHORT ).show();
    }

    // Set listView adapter
    private void setListAdapter( ListAdapter adapter ){
        // Every fetch replaces the adapter outright, discarding the previous one.
        myListView.setAdapter( adapter );
    }

    // ------------------------------ Toasts ---------------------------- //
    // Show toast
    public void showToast( String str ){
        // Each call builds a fresh toast, independent of the progress toast.
        SuperActivityToast.create(getActivity(), new Style(), 2)
                .setText( str )
                .setDuration(3500)
                .setFrame(3)
                .setColor( PaletteUtils.getSolidColor( "9C27B0" ) )
                .setAnimations(4).show();
    }

    // Progress toast
    public void showProgress(){
        // Reuses the one toast built in onCreateView, so hideProgress dismisses the same instance.
        superActivityToast.setText("FAVOR ESPERAR...");
        superActivityToast.setIndeterminate(true);
        superActivityToast.setProgressIndeterminate(true);
        superActivityToast.show();
    }

    public void hideProgress(){
        superActivityToast.dismiss();
    }
    
    // ------------------ AsyncTask API -------------------------- //

    private class MyAlerts extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute(){
            // Built in onPreExecute on the main thread before the background step runs;
            // onPostExecute dismisses it only while it is still showing.
            PD = new ProgressDialog( getActivity(), ProgressDialog.THEME_HOLO_DARK );
            PD.setMessage("Favor esperar...");
            PD.show();
        }

        protected String doInBackground( String... strings ) {

            // Runs off the main thread and replaces the shared session field with one built from
            // the container context saved in onCreateView.
            session = new SessionManager( thiscontext );
            String userId = session.getUserDetails().get( "UserId" );

            return null;

        }

        @Override
        protected void onPostExecute( String result ) {
            if (PD.isShowing()) {
                PD.dismiss();
            }
            try {
                // Resets alertList before parsing; a JSONException from parsing or from a missing
                // status is caught and only its stack trace is printed.
                alertList = new ArrayList<HashMap<String, String>>();
                JSONObject jsonRootObject = null;
                jsonRootObject = new JSONObject( result );
                String status = jsonRootObject.getString( TAG_STATUS );

                if (status.equals( "ok" )) {
                } else if (status.equals( "error" )) {
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onCancelled(){

        }
    }
    // --------------- Fin AsyncTask api ----------------------- //

}
