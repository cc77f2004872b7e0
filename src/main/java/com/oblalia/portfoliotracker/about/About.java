/*
 * Shows a static about screen whose only changing text is the version line, built from the
 * build-time version name and version code.
 */
package com.oblalia.portfoliotracker.about;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.oblalia.portfoliotracker.BuildConfig;
import com.oblalia.portfoliotracker.R;

/**
 * About screen: the app's name and version.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the version view is looked up. A version name of 1.2 and a
        // code of 7 read "Version 1.2 (7)".
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.version)).setText("Version " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");
    }
}
