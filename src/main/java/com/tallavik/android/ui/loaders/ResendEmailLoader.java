/*
 * Asks the CertAuthenticationModel singleton to resend the account verification email, by
 * registration key when one is given and by email address otherwise. The call's return value, or
 * any exception, becomes the loader result.
 */
package com.tallavik.android.ui.loaders;

import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;

public class ResendEmailLoader extends BaseTaskLoader<Object> {
    private final SynapseAuthenticationModel authModel;
    private String email;
    private final String registrationKey;
    private final Context context;

    public ResendEmailLoader(Context context, SynapseAuthenticationModel authModel, String registrationKey, String email) {
        super(context);
        this.context = context;
        this.authModel = authModel;
        this.email = email;
        this.registrationKey = registrationKey;
    }

    @Override
    public void deliverResult(Object data) {
        if (data != null) {
            super.deliverResult(data);
        }
    }

    @Override
    public Object loadInBackground() {
        try {
            // The registration key takes precedence; when both key and email are supplied, the
            // email is ignored.
            if (registrationKey != null) {
                return CertAuthenticationModel.getInstance().ResendVerificationEmailWithRegistrationKey(registrationKey);
            } else {
                return CertAuthenticationModel.getInstance().ResendVerificationEmail(email);
            }
        } catch (Exception e) {
            Log.e("exceptionCaught","exception:" + e.getMessage());
            return e;
        }
    }
}
