/*
 * Shows a fixed About page: onCreate only inflates activity_about, with no data loading or player.
 */
package com.selvovio.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selvovio.R;

/**
 * A fixed page about the app.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
