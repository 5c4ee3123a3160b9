/*
 * Shows a single screen of terms text with an agree and a decline button, and uses
 * TOSGetIntentService's last JSON result only to collect the read tokens and consent token. The
 * agree button stays disabled until loadTerms parses that result. While the service is still
 * running it shows progress, and completionReceiver runs loadTerms again when the service
 * completes. Agree returns the tokens as "readToken" and "finalToken" extras, which the static
 * extract methods read back from the returned intent. The decline button only cancels, while back
 * goes through decline(), which also logs out a logged-in user.
 */
package com.tallavik.android.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.services.TOSGetIntentService;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.utils.LoginUtils;
import com.tallavik.android.ui.utils.UiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TermsOfConditionGDPRSimple extends Activity
{
    private AppCompatTextView termsTextView;
    private CuxV2AccentedButton agreeButton;
    private CuxV2AccentedButton declineButton;
    private String scope;
    private StringBuffer readTokens;
    private String consentToken;
    boolean bottomReached = false;
    Snackbar snackbar;

    /**
     * Returns null for a null intent, and otherwise the "finalToken" extra set by the agree
     * handler here or in TermsOfConditionGDPR.
     */
    public static String extractConsentToken(Intent data)
    {
        if (data == null)
            return null;
        return data.getStringExtra("finalToken");
    }

    /**
     * Same as extractConsentToken, but for the ";"-joined "readToken" extra.
     */
    public static String extractReadToken(Intent data)
    {
        if (data == null)
            return null;
        return data.getStringExtra("readToken");
    }

    /**
     * On the completion broadcast, clears the button's progress state on the UI thread, then
     * parses again.
     */
    private BroadcastReceiver completionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    agreeButton.reset();
                    loadTerms();
                }
            });
        }
    };

    /**
     * Enables agree only when the service result parses. Unlike TermsOfConditionGDPR it has no url
     * case, so a missing result always leads to the retry snackbar.
     */
    private void loadTerms()
    {
        if (TOSGetIntentService.isRunning && TOSGetIntentService.getLastResult() == null)
        {
            // wait for it to complete
            agreeButton.showProgress();
            return;
        }
        else
        {
            if (TOSGetIntentService.getLastResult() == null)
            {
                // possibly there is some error
                // most likely there is no internet connection
                showNoNetworkSnackbar();
                return;
            }
            else
            {
                JSONObject result = TOSGetIntentService.getLastResult();
                try
                {
                    JSONArray jsonArray = result.getJSONArray("sections");
                    readTokens = new StringBuffer();
                    consentToken = result.getString("consent_token");

                    // Tokens are joined with ";", e.g. a, b gives "a;b". A section whose
                    // read_token fails to read is logged and skipped, but the separator added just
                    // before it stays.
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject section = jsonArray.getJSONObject(i);

                        try
                        {
                            if (i > 0)
                                readTokens.append(";");
                            readTokens.append(section.getString("read_token"));
                        }
                        catch (Exception ex)
                        {
                            Log.e("TermsOfConditionGDPR", Log.getStackTraceString(ex));
                        }
                    }
                }
                catch (JSONException e)
                {
                    Log.e("TermsOfConditionGDPR", Log.getStackTraceString(e));
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                    showNoNetworkSnackbar();
                    return;
                }
            }
        }
        // Reached only after a successful parse.
        agreeButton.setEnabled(true);
        agreeButton.reset();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A saved scope takes priority over the intent extra; the retry in showNoNetworkSnackbar
        // uses this scope.
        if (savedInstanceState != null)
            scope = savedInstanceState.getString("scope");
        else
            scope = getIntent().getStringExtra("scope");

        // Registered before the first loadTerms, so a completion that arrives after it is handled;
        // onDestroy unregisters it.
        registerReceiver(completionReceiver , new IntentFilter("com.tallavik.cux.services.TOSGetIntentService.KEY_FILTER_COMPLETED"));

        setContentView(R.layout.cux_tac_existing_gdpr_simple);

        termsTextView = findViewById(R.id.termsOfCondition);
        declineButton = findViewById(R.id.idisagree);
        LoginUtils.setUpTermsAndCondition(this, termsTextView, "#44d62c");

        agreeButton = findViewById(R.id.iagree);
        // Stays disabled until loadTerms succeeds.
        agreeButton.setEnabled(false);

        agreeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                if (readTokens != null)
                    intent.putExtra("readToken", readTokens.toString());
                if (consentToken != null)
                    intent.putExtra("finalToken", consentToken);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The decline button only returns RESULT_CANCELED and closes, with no logout, unlike back.
        declineButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        loadTerms();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("scope", scope);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(completionReceiver);
    }

    /**
     * Always cancels. If logged in, it also logs out on a background thread, restarts the app's
     * launch activity as a new task, and finishes this affinity's activities.
     */
    public void decline()
    {
        setResult(RESULT_CANCELED);
        if (CertAuthenticationModel.getInstance().isLoggedIn())
        {
            Thread clearThread = new Thread()
            {
                @Override
                public void run()
                {
                    super.run();
                    CertAuthenticationModel.getInstance().logout();
                }
            };
            clearThread.start();
            startActivity(Intent.makeRestartActivityTask(getPackageManager()
                    .getLaunchIntentForPackage(getPackageName())
                    .getComponent()));
            finish();
            finishAffinity();
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onBackPressed()
    {
        decline();
    }

    /**
     * Retry restarts TOSGetIntentService with the current scope and puts the agree button back
     * into progress until the completion broadcast arrives.
     */
    private void showNoNetworkSnackbar()
    {
        snackbar = UiUtils.createNoNetworkSnackbarPersistentWithRetry(TermsOfConditionGDPRSimple.this, findViewById(android.R.id.content), new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                snackbar.dismiss();
                agreeButton.showProgress();
                startService(TOSGetIntentService.create(TermsOfConditionGDPRSimple.this, scope));
            }
        });
        snackbar.show();
    }
}
