/*
 * Drives sign-in with a certificate login presenter. The presenter reports start, success,
 * failure, network loss and two-factor events through the view callbacks here, which manage the
 * progress dialog and messages. After success, a pending content-provider authorization comes
 * first, then a one-time marketing consent screen, then finishLoginFlow. finishLoginFlow returns a
 * token to the caller for anonymous upgrades, returns OK for account linking, or opens the landing
 * screen. Results from the two-factor, consent and conflict screens come back through
 * onActivityResult into the same finish step.
 */
package com.tallavik.android.ui.activity.base;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.CertLoginPresenter;
import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.auth.presenter.OOBEPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiLoginView;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.models.RequireTFA;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.ContactPermissionGDPR;
import com.tallavik.android.ui.activity.CuxV2ActivityLinkAccount;
import com.tallavik.android.ui.activity.CuxV2ActivityTFAInput;
import com.tallavik.android.ui.activity.PasswordMeterActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.content_provider.RazerContentTokenProvider;
import com.tallavik.android.ui.utils.UiUtils;

public abstract class BaseTFALoginActivity extends PasswordMeterActivity implements OOBEiLoginView {
    protected static final int REQUEST_CODE_TAC_SIGNIN = 88;
    protected static final int REQUEST_CODE_TAC_SIGNUP = 75;
    protected static final int REQUEST_CODE_CONTACT_PERMISSION_SIGNIN = 100;
    protected static final int REQUEST_CODE_SSI_CONFLICT = 64;
    protected static final int REQUEST_CODE_TAC_SSI = 98;

    /**
     * Public and not final, unlike the other request codes.
     */
    public static int REQUEST_CODE_TFA = 36;

    protected CertLoginPresenter mLoginPresenter;
    protected String mLinkKey;
    protected boolean anonUpgrade = false;

    /**
     * True only between onResume and onPause; used to decide whether the no-network snackbar may
     * be shown.
     */
    boolean resumed = false;
    /**
     * Time of the last code request in milliseconds; zero until one is made.
     */
    long lastTfaRequestTime = 0;

    @Override
    public String getTosConsentToken() {
        return null;
    }

    @Override
    public String getTosReadToken() {
        return null;
    }

    @Override
    public void onShowTos(String url) {
    }

    @Override
    public boolean handleTosAutomatically() {
        return true;
    }

    @Override
    public void onTosDecline() {
    }

    @Override
    public OOBEPresenter[] getPresenters() {
        return new OOBEPresenter[] {mLoginPresenter};
    }

    /**
     * Prefers the landing intent from IntentFactory. Otherwise it parses the configured landing
     * string, where a null string or parse error leaves null. It then opens the account creation
     * screen with that intent and finishes.
     */
    protected void gotoCreateRazerId() {
        Intent i = IntentFactory.getLandingPageIntent(this);
        if(i==null)
        {
            String landing = ConfigurationHelper.getInstance(this).getString("KEY_LANDING_INTENT");
            Intent fullIntent = null;
            if(landing!=null)
            {
                try {
                    fullIntent = Intent.parseUri(landing,Intent.URI_ALLOW_UNSAFE);
                } catch (Exception e) {
                    Log.e("BaseTFALoginActivity", Log.getStackTraceString(e));
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }
            }
            startActivity(IntentFactory.CreateRazerIdIntent(this, fullIntent));
        }
        else
        {
            startActivity(IntentFactory.CreateRazerIdIntent(this, i));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so getPresenters returns a non-null presenter from the
        // start of creation.
        mLoginPresenter = new CertLoginPresenter(this, this);
        super.onCreate(savedInstanceState);
        anonUpgrade = getIntent().getBooleanExtra("upgrade", false);
    }

    /**
     * When a content provider is waiting for authorization, it redirects to that page and
     * finishes; callers must stop when this returns true.
     */
    protected boolean hasPendingContentProvider() {
        if (RazerContentTokenProvider.getProviderInstance() != null
                && RazerContentTokenProvider.getProviderInstance().pendingAuth) {
            RazerContentTokenProvider.getProviderInstance().gotoAuthorizePage();
            finish();
            return true;
        }
        return false;
    }

    private void finishLoginFlow() {
        if (anonUpgrade) {
            // The token is fetched off the main thread; a failure gives null, which is still
            // returned as the jwt extra.
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    try {
                        return CertAuthenticationModel.getInstance().getLoggedInJWTToken();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    Intent data = new Intent();
                    // onPostExecute runs on the main thread, so setting the result and finishing
                    // here is allowed.
                    String uuid = CertAuthenticationModel.getInstance().getLoggedInUUid();
                    Log.e("upgradeSuccess", "uuid:" + uuid);
                    data.putExtra("uuid", uuid);
                    data.putExtra("jwt", s);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }.execute();
        } else {
            // Linking an account returns to the caller rather than opening the landing screen.
            if (this instanceof CuxV2ActivityLinkAccount) {
                setResult(RESULT_OK);
                finish();
            } else{
                baseGotoLanding();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The consent screen continues on any result, while the two-factor and conflict screens
        // continue only on RESULT_OK.
        if (requestCode == REQUEST_CODE_TFA && resultCode == RESULT_OK) {
            finishLoginFlow();
        } else if (requestCode == REQUEST_CODE_CONTACT_PERMISSION_SIGNIN) {
            finishLoginFlow();
        } else if (requestCode == REQUEST_CODE_SSI_CONFLICT && resultCode == RESULT_OK) {
            finishLoginFlow();

        }
    }

    @Override
    public void onLoginStart() {
        showProgress(R.string.cux_generic_label_please_wait, R.string.cux_login_loggin_in, false);
    }

    @Override
    public void onLoginSuccess() {
        hideProgress();
        if (hasPendingContentProvider())
            return;

        // A null cache means consent was never asked, so the consent screen runs first and its
        // result resumes the flow in onActivityResult.
        if (MarketingItem.hasBeenShownMarketingConsentCache(this) == null) {
            Intent i = new Intent(this, ContactPermissionGDPR.class);
            startActivityForResult(i, REQUEST_CODE_CONTACT_PERMISSION_SIGNIN);
        } else
            finishLoginFlow();
    }

    @Override
    public void onLoginFailureInvalidCredentials() {
        hideProgress();
        snackBar(R.string.cux_auth_error_msg);
    }

    @Override
    public void onLoginFailureTemporarilyBanned() {
        hideProgress();
        snackBar(R.string.cux_v3_temp_banned_for_consecutive_login_attemps);
    }

    @Override
    public void onLoginFailedGeneral(String err) {
        hideProgress();
        snackBar(err);
    }

    @Override
    public void onTFARequired(Requires2FaException tfaEx) {
        hideProgress();
        RequireTFA requireTFA = new RequireTFA(tfaEx);

        // Remember when a code was requested so the limit message can show the remaining wait
        if(requireTFA.getType() == 0) {
            lastTfaRequestTime = System.currentTimeMillis();
        }

        Intent intent = CuxV2ActivityTFAInput.createAuthenticatorUi(this, requireTFA, mLinkKey, tfaEx);
        // If no screen can be built, nothing starts and the progress dialog stays hidden.
        if (intent != null)
            startActivityForResult(intent, REQUEST_CODE_TFA);
    }

    @Override
    public void onTFALImitReached() {
        hideProgress();
        long now = System.currentTimeMillis();
        // Seconds left in a 60-second window, truncated. For example, 45,500 ms after a request
        // gives 14 seconds and the plural text, and 59,200 ms gives 0 and no message. With no
        // recorded request the value is negative, so no message appears.
        int sec = (int)((60000 - (now - lastTfaRequestTime)) / 1000);
        if(sec > 0) {
            if(sec == 1)
                snackBar(getString(R.string.cux_you_may_request_a_new_code_after_singular, "" + sec));
            else
                snackBar(getString(R.string.cux_you_may_request_a_new_code_after_plural, "" + sec));
        }
    }

    @Override
    public void onNoNetwork() {
        // The snackbar appears only while the activity is in the foreground, but progress is
        // always hidden.
        if (resumed) {
            UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
        }
        hideProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }
}
