/*
 * Inflates the alert layout and does nothing else; passing false for attachToRoot leaves adding
 * the view to the container to the fragment machinery.
 */
package com.gartedor.infiniti;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment_Alerta extends Fragment {

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_fragment__alerta, container, false);
    }

}
