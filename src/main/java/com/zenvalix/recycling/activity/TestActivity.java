/*
 * Displays the activity_details layout and does nothing else: no fields, listeners or data
 * loading.
 */
package com.zenvalix.recycling.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenvalix.recycling.R;

public class TestActivity extends Activity{
    @Override
    protected void onCreate( @Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
    }
}
