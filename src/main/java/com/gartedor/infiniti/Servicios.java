package com.gartedor.infiniti;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts the AlertList fragment, the user's past service requests. It is added into the layout's
 * container, since AlertList reads the container's context.
 */
public class Servicios extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicios);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new AlertList()).commit();
        }
    }
}
