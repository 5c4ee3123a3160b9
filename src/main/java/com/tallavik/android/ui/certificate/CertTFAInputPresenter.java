/*
 * Extends the two-factor presenter so that a successful code check also obtains a signed
 * certificate and records the sign-in method. executeLogin lets the parent check the code first.
 * Only a String result counts as success and triggers the extra steps, which use the inherited
 * mLastCopToken and mLastUUID.
 */
package com.tallavik.android.ui.certificate;

import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.certificate.AUTHENTICATION_METHOD;
import com.tallavik.android.auth.presenter.OOBETFAInputPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.core.Requires2FaException;

/**
 * Two-factor input for the certificate sign-in: once the code is accepted and the account saved
 * (OOBETFAInputPresenter), the session is exchanged for a signed certificate, as CertLoginPresenter
 * does for a sign-in without two-factor.
 */
public class CertTFAInputPresenter extends OOBETFAInputPresenter {

    public CertTFAInputPresenter(Context context, OOBEView view, Requires2FaException r2FaException) {
        super(context, view, r2FaException);
    }

    @Override
    protected Object executeLogin(boolean isBackupCode, boolean isDefaultPhone, String textCode, String linkKey) {
        Object result = super.executeLogin(isBackupCode, isDefaultPhone, textCode, linkKey);
        // Any non-String result, such as an error object, passes through untouched.
        if (!(result instanceof String))
            return result;
        try {
            // A failure here is caught and returned as the exception instead of the success
            // string, so the caller treats the whole login as failed.
            createSignedCertCopToken(mLastCopToken, mLastUUID, null, "", "", "");
            // commit writes synchronously, so the method is stored before the result returns.
            ConfigurationHelper.getInstance(mContext).getPreferences().edit().putString("AUTHENTICATION_METHOD", AUTHENTICATION_METHOD.SIGNIN.toString()).commit();
            return result;
        } catch (Exception e) {
            Log.e("CertTFAInputPresenter", Log.getStackTraceString(e));
            return e;
        }
    }
}
