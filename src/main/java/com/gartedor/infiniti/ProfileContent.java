package com.gartedor.infiniti;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts the Profile fragment. It is added into the layout's container, since Profile reads the
 * container's context.
 */
public class ProfileContent extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new Profile()).commit();
        }
    }
}
