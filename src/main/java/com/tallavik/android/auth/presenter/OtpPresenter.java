/*
 * Drives the one-time-password step of sign-in. On first start it loads the user's two-factor
 * methods in the background, makes the primary one the current type and hands the list to the
 * view. requestForOtpCode asks the server to send a code and keeps the returned transaction id.
 * sendPin then checks the entered code, using that id for email or SMS codes but not for
 * authenticator codes. Every task runs on the shared thread pool, shows progress before it starts,
 * and drops its result if the hosting Activity is finishing or destroyed; authType and
 * transactionId carry state between these steps.
 */
package com.tallavik.android.auth.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.auth.view.OTPView;
import com.tallavik.android.core.InvalidOtpCode;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.SmsOtpLimitExeededException;
import com.tallavik.android.core.TfaNotSetupException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpPresenter extends OOBEPresenter<OTPView> {

    /**
     * Maps the type strings from the server's method list to the TYPE_ constants, and
     * AvailableMethodsTask uses it to set authType. For a type not in this map, get returns null,
     * and unboxing that into the int authType throws; the catch around each list entry there
     * swallows it.
     */
    private static final HashMap<String, Integer> typeByName;

    static {
        typeByName = new HashMap<>();
        typeByName.put("email", 0);
        typeByName.put("phone", 1);
        typeByName.put("authenticator", 2);
    }

    public static final int TYPE_EMAIL = 0;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_ATHENTICATOR = 2;
    private final int emailCode = 0;
    private final int phoneCode = 1;
    private final int authenticatorCode = 2;
    /**
     * Set only after the method list has loaded and reached the view, so onStart repeats the load
     * on every start until one load succeeds.
     */
    private boolean initialized = false;
    /**
     * Chooses which verify call sendPin makes: TYPE_ATHENTICATOR uses the authenticator call, and
     * any other value, including the default 0, uses the email/SMS call with transactionId.
     */
    private int authType;
    /**
     * Written from background threads and from the UI thread, hence volatile. It stays null until
     * a send returns an id, and sendPin passes it on as it is.
     */
    private volatile String transactionId = null;

    public OtpPresenter(Context context, OOBEView view) {
        super(context, view);
    }

    protected OTPView getView() {
        return (OTPView) mView;
    }

    /**
     * Starts a new method load on each call; it runs both on start and when the view retries
     * request code 0.
     */
    public void initialize() {
        new AvailableMethodsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onStart() {
        if (!initialized) {
            initialize();
        }
    }

    /**
     * The resend flag only goes back to the view's resendSuccess, so the view can tell a first
     * send from a repeat. Errors are returned as the result object instead of thrown, and
     * onPostExecute routes them by type.
     */
    public void requestForOtpCode(final boolean resend) {
        new AsyncTask<String, String, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                try {
                    return CertAuthenticationModel.getInstance().requestForOTPCode();
                } catch (Exception e) {
                    e.printStackTrace();
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Skips all view calls once the Activity is going away. A context that is not an
                // Activity always gets the callbacks.
                if (mContext instanceof Activity) {
                    if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                        return;
                    }
                }
                getView().resendHideProgress();
                if (o instanceof String) {
                    transactionId = (String) o;
                    getView().resendSuccess(resend);
                } else if (o instanceof SmsOtpLimitExeededException) {
                    SmsOtpLimitExeededException e = (SmsOtpLimitExeededException) o;
                    if (!TextUtils.isEmpty(e.lastTransactionID)) {
                        transactionId = e.lastTransactionID;
                    }
                    getView().limitExeception(e.seconds);
                } else if (o instanceof IOException) {
                    getView().noNetwork();
                } else if (o instanceof Exception) {
                    getView().generalError(((Exception) o).getMessage());
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getView().resendShowProgress();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Request code 0 is the one AvailableMethodsTask passes to noNetworkRetry, so only a failed
     * method load is retried here and other codes are ignored.
     */
    public void retryLastAction(int requestCode) {
        if (requestCode == 0) {
            initialize();
        }
    }

    public void sendPin(final String pin) {
        new AsyncTask<String, String, Object>() {
            @Override
            protected Object doInBackground(String... strings) {
                try {
                    // An authenticator code is checked on its own, while email and SMS codes must
                    // be paired with the transactionId from the send step. A String result is the
                    // granted token that goes to otpSuccess.
                    if (OtpPresenter.this.authType == TYPE_ATHENTICATOR)
                        return CertAuthenticationModel.getInstance().getOtpTokenAuthenticator(pin);
                    return CertAuthenticationModel.getInstance().getOtpTokenEmailOrSMS(transactionId, pin);
                } catch (Exception e) {
                    e.printStackTrace();
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (mContext instanceof Activity) {
                    if (((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()) {
                        return;
                    }
                }
                getView().hideProgress();
                if (o instanceof String) {
                    //grant access
                    getView().otpSuccess((String) o);
                } else if (o instanceof InvalidOtpCode) {
                    // A wrong code gets its own view callback, apart from network and general
                    // errors.
                    getView().onTFAFailedInvalidCode();
                } else if (o instanceof IOException) {
                    getView().noNetwork();
                } else if (o instanceof Exception) {
                    getView().generalError(((Exception) o).getMessage());
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getView().showProgress();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void setAuthenticatortype() {
        this.authType = TYPE_ATHENTICATOR;
    }

    public void setEmailType() {
        this.authType = TYPE_EMAIL;
    }

    public void setSmsType() {
        this.authType = TYPE_PHONE;
    }

    /**
     * Loads the two-factor methods. When two-factor is not set up, it first asks the server to
     * send a code and then returns a one-entry list with the primary email instead.
     */
    private class AvailableMethodsTask extends AsyncTask<String, String, Object> {
        @Override
        protected Object doInBackground(String... strings) {
            List<JSONObject> retval = new ArrayList<>();
            try {
                try {
                    return CertAuthenticationModel.getInstance().getAvailableTFaMethod();
                } catch (TfaNotSetupException e) {
                    e.printStackTrace();
                    try {
                        transactionId = CertAuthenticationModel.getInstance().requestForOTPCode();
                    } catch (TfaNotSetupException e1) {
                        e1.printStackTrace();
                    } catch (SmsOtpLimitExeededException e1) {
                        e1.printStackTrace();
                        if (!TextUtils.isEmpty(e1.lastTransactionID)) {
                            transactionId = e1.lastTransactionID;
                        }
                    }
                    // Fall back to the primary email as the only method
                    JSONObject json = new JSONObject();
                    try {
                        // If no user is cached, the JSON stays empty but is still added to the
                        // list. Reading "primary" from it later throws, and the catch in
                        // onPostExecute handles that.
                        UserDataV7 userData = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
                        try {
                            json.put("name", userData.GetPrimaryEmail().Login);
                            json.put("type", "email");
                            json.put("primary", "1");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } catch (NotLoggedInException e1) {
                        e1.printStackTrace();
                    }
                    retval.add(json);
                    return retval;
                }
            } catch (WSException e) {
                e.printStackTrace();
                return e;
            } catch (UsageException e) {
                e.printStackTrace();
                return e;
            } catch (UnauthorizedException e) {
                e.printStackTrace();
                return e;
            } catch (IOException e) {
                e.printStackTrace();
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            getView().hideProgress();
            // The first entry whose primary is "1" sets authType. Only a phone method sends a code
            // from here. For example, [{type:email, primary:0}, {type:phone, primary:1}] gives
            // authType 1 and then calls requestForOtpCode(false).
            if (o instanceof List) {
                List<JSONObject> retval = (List<JSONObject>) o;
                for (JSONObject value : retval) {
                    try {
                        if (value.get("primary").toString().equalsIgnoreCase("1")) {
                            authType = typeByName.get((value.getString("type")));

                            if (authType == TYPE_PHONE) {
                                requestForOtpCode(false);
                            }
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The whole list goes to the view even when no entry is primary, and in that case
                // authType keeps its earlier value.
                getView().initialized(retval);
                initialized = true;
            } else if (o instanceof IOException) {
                // Passes request code 0 so that the view's retry comes back through
                // retryLastAction and reloads the methods.
                getView().noNetworkRetry(0);
            } else if (o instanceof UnauthorizedException) {
                getView().unauthorized();
            } else if (o instanceof Exception) {
                getView().generalError(((Exception) o).getMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getView().showProgress();
        }
    }
}
