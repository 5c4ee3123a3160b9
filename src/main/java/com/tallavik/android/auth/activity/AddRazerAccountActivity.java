/*
 * Acts as the target of the account-add flow by starting the splash intent from the
 * CertAuthenticationModel singleton, and logs the stack trace and shows a toast if that throws.
 */
package com.tallavik.android.auth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;

public class AddRazerAccountActivity extends Activity {
    private static final String TAG = AddRazerAccountActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // redirect to the application's splash screen instead of adding an account here
        try {
            startActivity(CertAuthenticationModel.getInstance().getApplicationSplashIntent());
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            Toast.makeText(this, "add account disabled", Toast.LENGTH_SHORT).show();
        }
        // Runs after both success and failure, so this activity always closes itself.
        finish();
    }
}
