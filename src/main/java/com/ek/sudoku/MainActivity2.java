/*
 * Activity that only shows the activity_main2 layout and has no other behavior.
 */
package com.ek.sudoku;

import android.os.Bundle;

public class MainActivity2 extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }
}
