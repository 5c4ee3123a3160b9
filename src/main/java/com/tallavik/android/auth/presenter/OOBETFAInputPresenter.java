/*
 * Runs the two-factor code step of an onboarding login. The constructor copies the IDs from the
 * Requires2FaException that halted the login. startTFA and startTFABackupCode read the typed code
 * and run executeLogin on a worker thread. That method picks an SMS or authenticator call from
 * mMethodType and isAlternativeMethod, saves the credentials and returns either the TOTP token or
 * the exception, which consumeTFAResult maps to view callbacks. After a successful login,
 * generaateBackupCodes uses the saved session values, resendSMS refreshes the SMS transaction ID,
 * and toggleMethod or setAlternativeMethod switch the path for the next attempt.
 */
package com.tallavik.android.auth.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.auth.view.OOBEiTFAInputView;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.models.AuthData;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class OOBETFAInputPresenter extends OOBECommonPresenter {
    /**
     * These are volatile because executeLogin and resendSMS's result handling write them across
     * threads: mTransactionid can change on a worker thread while the main thread reads it.
     */
    protected volatile String mAuthId;
    protected volatile String mTransactionid;
    protected volatile String mAuthGeneratedId;
    protected volatile String mpPhoneGeneratedId;

    /**
     * Chooses the other verification path; executeLogin reads it to pick the call and the ID it
     * sends.
     */
    protected boolean isAlternativeMethod = false;

    protected int mMethodType;

    private OOBEiTFAInputView getTFAInputView() {
        return (OOBEiTFAInputView) mView;
    }

    /**
     * The code is read on the main thread and passed to execute as args[0]; linkKey is captured
     * the same way for the credential save.
     */
    private boolean loginWithCode(final boolean isBackupCode, boolean isDefaultPhone) {
        final String textCode = getTFAInputView().getCode();

        if (TextUtils.isEmpty(textCode)) {
            // An empty code is a caller error and throws before any task starts.
            throw new CustomRuntimeException("getCode()");
        }

        final String linkKey = getTFAInputView().getLinkKey();

        lastTask = new AsyncTask<String, String, Object>() {
            @Override
            protected Object doInBackground(String... args) {
                return executeLogin(isBackupCode, isDefaultPhone, args[0], linkKey);
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                if (isCancelled()) return;
                if (!canActivityAcceptUIChanges())
                    return;

                // consumeTFAResult returns non-null only for results it did not handle; if what
                // remains is an exception, it is shown as a general failure.
                Object unhandled = consumeTFAResult(isBackupCode, result);
                if (unhandled instanceof Exception) {
                    getTFAInputView().onTFAFailedGeneral(((Exception) unhandled).getMessage());
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getTFAInputView().onTFALoginStart();
            }
        }.execute(textCode);

        return true;
    }

    protected Object consumeTFAResult(boolean isBackupCode, Object result) {
        if (
                result instanceof CopException ||
                        result instanceof InvalidAccessTokenException ||
                        result instanceof GeneralSecurityException ||
                        result instanceof NotLoggedInException ||
                        result instanceof InterruptedException
                ) {
            Exception e = (Exception) result;
            String errorMessage = e.getMessage();

            getTFAInputView().onTFAFailedGeneral(errorMessage);
            return null;
        } else if (result instanceof InvalidTokenException) {
            // A wrong code and a repeated 2FA challenge both count as an invalid code, so the user
            // can simply retry.
            getTFAInputView().onTFAFailedInvalidCode();
            return null;
        } else if (result instanceof Requires2FaException) {
            getTFAInputView().onTFAFailedInvalidCode();
            return null;
        } else if (result instanceof IOException) {
            getTOSCommonView().onNoNetwork();
            return null;
        } else if (result instanceof ConflictWithAccountManagerStorageException) {
            getTFAInputView().onTFAFailedGeneral(String.format("Unable to access Nimbus account - incompatible with %1$s", getAuthenticatorPackageLabel()));
            return null;
        }
        else if (result instanceof String) {
            // remainingBackCodes-1 is the count after this use: with 6 remaining, 5 are left and
            // the low-codes callback fires; with 7 remaining, 6 are left and the normal success is
            // shown.
            if(isBackupCode && remainingBackCodes-1<=5)
                getTFAInputView().onTFALoginSuccessButLowBackupCodes((String) result,remainingBackCodes-1);
            else
                getTFAInputView().onTFALoginSuccess((String) result);
            return null;
        }

        return result;
    }

    /**
     * Runs on a worker thread and returns the TOTP token String on success, or the caught
     * exception.
     */
    protected Object executeLogin(boolean isBackupCode, boolean isDefaultPhone, String textCode, String linkKey) {
        String deviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        try {
            AuthData authData = null;
            // There are four paths. The alternative path sends mAuthGeneratedId to the
            // authenticator or mpPhoneGeneratedId by SMS, with no auth ID. The primary path sends
            // mTransactionid and mAuthId, in swapped argument positions between SMS and
            // authenticator.
            if (isAlternativeMethod) {
                if (isDefaultPhone) {
                    authData = CertAuthenticationModel.getInstance().login2FAAuthenticator(isBackupCode, textCode, mAuthGeneratedId, deviceID, null);
                } else {
                    authData = CertAuthenticationModel.getInstance().login2FASMS(isBackupCode, textCode, mpPhoneGeneratedId, deviceID, null);
                }
            } else {
                if (isDefaultPhone) {
                    try {
                        authData = CertAuthenticationModel.getInstance().login2FASMS(isBackupCode, textCode, mTransactionid, deviceID, mAuthId);
                    } catch (Requires2FaException e) {
                        // A new challenge can carry a fresh transaction ID; it is stored so the
                        // next attempt sends it, and the error is reported as an invalid code.
                        if (e.getTransactionId() != null) {
                            mTransactionid = e.getTransactionId();
                        }
                        throw new InvalidTokenException();
                    }
                } else {
                    authData = CertAuthenticationModel.getInstance().login2FAAuthenticator(isBackupCode, textCode, mAuthId, deviceID, mTransactionid);
                }
            }

            if (authData == null) {
                throw new InvalidTokenException();
            }

            // A false result from saving the credentials is raised as a storage conflict, which
            // consumeTFAResult reports as a general failure.
            if(!getAndSaveUserCredential(authData, linkKey)){
                throw new ConflictWithAccountManagerStorageException();
            }

            // Kept for generaateBackupCodes, which refuses to run until all three are non-empty.
            mLastUUID = authData.getUuid();
            mLastTotp = authData.getOTPToken();
            mLastCopToken = authData.getSessionToken();

            return authData.getOTPToken(); // return totp token;
        } catch (Exception e) {
            Log.e("OOBETFAInputPresenter", Log.getStackTraceString(e));
            return e;
        }
    }

    public OOBETFAInputPresenter(Context context, OOBEView view, Requires2FaException r2FaException) {
        super(context, view);

        this.mAuthId = r2FaException.getAuthId();
        this.mTransactionid = r2FaException.getTransactionId();
        this.mAuthGeneratedId = r2FaException.getAuthGenerateId();
        this.mpPhoneGeneratedId = r2FaException.getPhoneGeneratedId();
        this.mMethodType = r2FaException.type;
        // Field initializers, including remainingBackCodes = 0, run right after super() and before
        // this body, so this assignment is the value that holds.
        this.remainingBackCodes = r2FaException.getRemainingCodes();

        System.out.print("");
    }

    public boolean startTFA() {
        // isDefaultPhone is true only for method type 0, which selects SMS on the primary path and
        // the authenticator on the alternative path.
        return loginWithCode(false, mMethodType == 0);
    }

    public boolean startTFABackupCode() {
        return loginWithCode(true, mMethodType == 0);
    }

    protected volatile String mLastUUID;
    protected volatile String mLastTotp;
    protected volatile String mLastCopToken;

    public void generaateBackupCodes() {
        // Requires a prior successful executeLogin; otherwise it throws on the calling thread.
        if (TextUtils.isEmpty(mLastUUID) || TextUtils.isEmpty(mLastCopToken) || TextUtils.isEmpty(mLastTotp)) {
            throw new CustomRuntimeException("Dev error: Cannot call this method before logging in using TFA.");
        }

        new AsyncTask<String, String, Object>() {
            @Override
            protected Object doInBackground(String... args) {
                try {
                    // args arrive in the order passed to executeOnExecutor: UUID, session token,
                    // then TOTP.
                    List<String> newCodes = CertAuthenticationModel.getInstance().generateBackupCodes(args[0], args[1], args[2]);
                    return newCodes;

                } catch (Exception e) {
                    Log.e("OOBETFAInputPresenter", Log.getStackTraceString(e));
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                if (isCancelled()) return;
                if (!canActivityAcceptUIChanges())
                    return;

                if (result instanceof Exception) {
                    getTFAInputView().onTFAFailedGeneral(((Exception) result).getMessage());
                } else if (result instanceof List) {
                    getTFAInputView().onTFAGenerateNewBackCodesSuccess((ArrayList<String>) result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLastUUID, mLastCopToken, mLastTotp);
    }

    public void resendSMS() {
        // Throws only when mMethodType is not 0 and the alternative method is off.
        if (mMethodType != 0 && !isAlternativeMethod) {
            throw new CustomRuntimeException("come on... this is only for SMS type TFA");
        }

        lastTask = new AsyncTask<String, String, Object>() {
            @Override
            protected Object doInBackground(String... args) {
                try {
                    String r = CertAuthenticationModel.getInstance().resend2FA(args[0], "tfa-login");
                    return r;
                } catch (Exception e) {
                    Log.e("OOBETFAInputPresenter", Log.getStackTraceString(e));
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                if (isCancelled()) return;
                // Only a finishing Activity suppresses the update here; other contexts always get
                // the callbacks.
                if (mContext instanceof Activity) {
                    if (((Activity) mContext).isFinishing()) return;
                }
                // Runs before the result branches, so the view leaves its resend state on success
                // and failure alike.
                getTFAInputView().onTFAResendEnd();

                if (result instanceof Exception) {
                    if (result instanceof IOException) {
                        getTFAInputView().onNoNetwork();
                    } else {
                        getTFAInputView().onTFAFailedGeneral(((Exception) result).getMessage());
                    }
                } else if (result instanceof String) {
                    // The new transaction ID replaces both fields, so whichever SMS path runs next
                    // sends it.
                    mTransactionid = mpPhoneGeneratedId = (String) result;

                    getTFAInputView().onTFAResendSMSSuccess();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getTFAInputView().onTFAResendStart();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mTransactionid != null ? mTransactionid : mpPhoneGeneratedId);
    }

    @Override
    public void onTOSAccepted() {
    }


    //the number of backup codes that you have remaining
    protected int remainingBackCodes = 0;
    /**
     * Sets the path directly, without the check toggleMethod makes for available alternative IDs.
     */
    public void setAlternativeMethod(boolean alternative) {
        this.isAlternativeMethod = alternative;
    }


    public void toggleMethod() {
        // Does nothing when neither alternative ID exists; otherwise it flips the path used by the
        // next executeLogin.
        if (mpPhoneGeneratedId == null && mAuthGeneratedId == null) {
            return;
        }

        isAlternativeMethod = !isAlternativeMethod;
    }
}
