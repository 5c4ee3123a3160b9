/*
 * Activity that calls finish right after the base onCreate, so it closes without showing any
 * content.
 */
package com.tallavik.android.ui.content_provider;

import android.app.Activity;
import android.os.Bundle;

/**
 * Closes as soon as it is created.
 */
public class DoNothingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
