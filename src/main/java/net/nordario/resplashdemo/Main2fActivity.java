/*
 * Shows the activity_main2f layout and does nothing else.
 */
package net.nordario.resplashdemo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Main2fActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2f);
    }
}
