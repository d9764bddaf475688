/*
 * Hands control straight to MainActivity with an explicit intent on the application context, then
 * finishes itself so it never stays on the back stack.
 */
package com.ek.sudoku;

import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher screen: opens the board and finishes, so Back does not return here.
 */
public class SplashActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
