/*
 * Builds the problem menu. Each of the five buttons is wired through open to start its own problem
 * screen, and that screen then fills in the request.
 */
package com.gartedor.infiniti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Where the user says what is wrong: one button for each problem screen, which opens it.
 */
public class ProblemList extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_list);

        open((Button) findViewById(R.id.accidente_btn), Accidente.class);
        open((Button) findViewById(R.id.goma_btn), Goma.class);
        open((Button) findViewById(R.id.llaves_btn), Llaves.class);
        open((Button) findViewById(R.id.no_enciende_btn), ProblemNoEnciende.class);
        open((Button) findViewById(R.id.otro_btn), Otro.class);
    }

    // Listening to a problem button
    private void open(Button button, final Class<?> screen) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), screen);
                startActivity(intent);
            }
        });
    }
}
