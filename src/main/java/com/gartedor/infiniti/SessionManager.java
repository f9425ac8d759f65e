package com.gartedor.infiniti;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The stored login, kept in the app's SharedPreferences until the user logs out.
 */
public class SessionManager {

    private static final String PREF_NAME = "InfinitiSession";
    private static final String IS_LOGIN = "IsLoggedIn";

    // Keys under which getUserDetails hands the stored values back
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_ID = "UserId";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_NAME = "name";

    SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // Stores the user's data and marks the user logged in. The clear password is not kept: the
    // automatic login sends the stored hash.
    public void createLoginSession(String passwordClean, String password, String email, String id, String phone, String name) {
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_PASSWORD, password)
                .putString(KEY_EMAIL, email)
                .putString(KEY_ID, id)
                .putString(KEY_PHONE, phone)
                .putString(KEY_NAME, name)
                .commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        for (String key : new String[] {KEY_PASSWORD, KEY_EMAIL, KEY_ID, KEY_PHONE, KEY_NAME}) {
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    // Clears the stored session; the caller opens Login itself
    public void logoutUser() {
        pref.edit().clear().commit();
    }
}
