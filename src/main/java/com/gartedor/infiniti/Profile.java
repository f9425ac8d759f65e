/*
 * Loads the signed-in user's profile and vehicle details from the server into editable fields and
 * sends edits back. onCreateView creates the shared progress toast and the SessionManager, calls
 * loadData, then binds the fields and wires the button to updateProfile. Because loadData runs
 * before the fields are looked up, filling them depends on its callback arriving after
 * onCreateView returns. Both requests take the user id from the session's "UserId" entry. They
 * share one progress toast, which showProgress raises and each callback dismisses through
 * hideProgress.
 */
package com.gartedor.infiniti;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class Profile extends Fragment {

    /**
     * Response keys; only TAG_STATUS is read here, in updateProfile, while loadData spells its
     * keys inline.
     */
    public String TAG_EMAIL = "email";
    public String TAG_ID = "id";
    public String TAG_PHONE = "phone";
    public String TAG_NAME = "name";
    public String TAG_STATUS = "status";
    AlertList alertList = new AlertList();
    /**
     * Container context saved in onCreateView; updateProfile builds its SessionManager from it.
     */
    Context thiscontext;
    EditText nombre, apellido, email, telefono, modelo, year, color, tablilla, password;
    EditText vin = null;
    Button updateBtn = null;
    ProgressDialog PD;
    SessionManager session;
    /**
     * One instance serves as the progress indicator, so hideProgress dismisses the same toast that
     * showProgress raised; showToast makes separate ones.
     */
    SuperActivityToast superActivityToast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_profile, container, false);
        // The toast and the session must exist before loadData, which calls showProgress and reads
        // the session at once.
        superActivityToast = new SuperActivityToast(getActivity());
        session = new SessionManager(getContext());
        loadData();
        thiscontext = container.getContext();
        updateBtn = (Button) view.findViewById(R.id.updateBtn);
        nombre = (EditText) view.findViewById(R.id.nombre);
        apellido = (EditText) view.findViewById(R.id.apellido);
        email = (EditText) view.findViewById(R.id.email);
        telefono = (EditText) view.findViewById(R.id.telefono);
        modelo = (EditText) view.findViewById(R.id.modelo);
        year = (EditText) view.findViewById(R.id.year);
        color = (EditText) view.findViewById(R.id.color);
        tablilla = (EditText) view.findViewById(R.id.tablilla);
        vin = (EditText) view.findViewById(R.id.vin);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile();
            }
        });
        return view;
    }

    /**
     * Each message gets a fresh toast shown for 3500 ms in the fixed palette color, so it does not
     * disturb the shared progress toast.
     */
    public void showToast(String input){
        SuperActivityToast superActivityToast = SuperActivityToast.create(getActivity(), new Style(), 2);
        superActivityToast.setText(input);
        superActivityToast.setDuration(3500);
        superActivityToast.setFrame(3);
        superActivityToast.setColor(PaletteUtils.getSolidColor("9C27B0"));
        superActivityToast.setAnimations(4);
        superActivityToast.show();
    }

    public void showProgress(){
        // Turns the shared toast into an indeterminate progress display with a fixed wait message;
        // hideProgress takes it down.
        superActivityToast.setText("FAVOR ESPERAR...");
        superActivityToast.setIndeterminate(true);
        superActivityToast.setProgressIndeterminate(true);
        superActivityToast.show();
    }

    public void hideProgress(){
        superActivityToast.dismiss();
    }

    private void loadData(){
        showProgress();
        String userID = session.getUserDetails().get("UserId");
        // The id becomes the last path segment, e.g. id 42 gives <api>/appProfileAndroid/42, where
        // <api> is the R.string.api value.
        Ion.with(getActivity()).load(getResources().getString(R.string.api) + "/appProfileAndroid/" + userID).asJsonObject().setCallback(new FutureCallback<JsonObject>(){
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                Log.i("Result", String.valueOf(result));
                // Dismissed before the detached check so the progress toast goes away even when
                // the screen is gone.
                hideProgress();
                // A fragment detached meanwhile, as on turning the phone, has no screen to fill
                if(getActivity() == null) {
                    return;
                }
                if(e != null) {
                    showToast("Connection error");
                } else {
                    // The reply carries a "status" string and a "posts" object holding the profile
                    // fields.
                    String status = result.get("status").getAsString();
                    Log.i("Status", status);
                    JsonObject posts = result.getAsJsonObject("posts");
                    Log.i("Name", String.valueOf(posts));
                    // Only "ok" fills the fields; "error" shows a short retry toast and any other
                    // status leaves them untouched.
                    if(status.equals("ok")) {
                        nombre.setText(field(posts, "name"));
                        apellido.setText(field(posts, "lastname"));
                        email.setText(field(posts, "email"));
                        telefono.setText(field(posts, "phone"));
                        modelo.setText(field(posts, "model"));
                        year.setText(field(posts, "year"));
                        color.setText(field(posts, "color"));
                        tablilla.setText(field(posts, "plate"));
                        vin.setText(field(posts, "vin"));
                    } else if (status.equals("error")){
                        Toast.makeText(getActivity(), "Favor tratar nuevamente", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    // A field the server leaves out or sends as null shows empty
    private static String field(JsonObject posts, String key) {
        JsonElement value = posts.get(key);
        // getAsString renders a number as text, e.g. "year": 2016 shows 2016; a nested object
        // value throws instead.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private void updateProfile(){
        showProgress();
        // Replaces the session field with one built from the saved container context before
        // reading the id.
        session = new SessionManager(thiscontext);
        String userID = session.getUserDetails().get("UserId");
        JsonObject json = new JsonObject();
        // The id tells the server whose profile to change; the other fields are sent exactly as
        // typed, untrimmed, and "company" is always "Infiniti".
        json.addProperty("id", userID);
        json.addProperty("name", nombre.getText().toString() );
        json.addProperty("lastname", apellido.getText().toString() );
        json.addProperty("email", email.getText().toString() );
        json.addProperty("phone", telefono.getText().toString() );
        json.addProperty("color", color.getText().toString() );
        json.addProperty("model", modelo.getText().toString() );
        json.addProperty("year", year.getText().toString() );
        json.addProperty("vin", vin.getText().toString() );
        json.addProperty("plate", tablilla.getText().toString() );
        json.addProperty("company", "Infiniti");
        // Posts the JSON body to <api>/appUpdateProfile, bound to this fragment through
        // Ion.with(this).
        Ion.with(this).load(getResources().getString(R.string.api) + "/appUpdateProfile").setJsonObjectBody(json).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                hideProgress();
                Log.i("Result", String.valueOf(result));
                if(e != null) {
                    showToast("Connection error");
                } else {
                    // A reply without "status" throws here, and the catch shows the retry toast.
                    try {
                        String status = result.get(TAG_STATUS).getAsString();
                        Log.i("Status", status);
                        // Only "ok" and "error" produce a message; any other status shows nothing.
                        if(status.equals("ok")) {
                            Toast.makeText(getActivity(), "Perfil Actualizado", Toast.LENGTH_SHORT).show();
                        } else if (status.equals("error")){
                            Toast.makeText(getActivity(), "Favor verificar", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showToast("Favor tratar nuevamente");
                    }
                }
            }
        });
    }
}
