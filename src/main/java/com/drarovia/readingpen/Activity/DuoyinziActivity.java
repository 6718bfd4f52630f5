/*
 * Activity whose whole content area is one DuoYinFragment.
 */
package com.drarovia.readingpen.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.drarovia.readingpen.Fragment.DuoYinFragment;

/**
 * 多音字: hosts DuoYinFragment full screen.
 */
public class DuoyinziActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new DuoYinFragment(this)).commit();
        }
    }
}
