/*
 * Runs an email and password login off the main thread and hands back either the login result or
 * the caught exception as the loader's single Object result. Callers must therefore check the type
 * of what they receive.
 */
package com.tallavik.android.ui.loaders;

import android.content.Context;
import android.provider.Settings;

import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.LoginIDNotVerifiedException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;

import java.io.IOException;

public class LoginLoader extends BaseTaskLoader<Object> {
    private final SynapseAuthenticationModel authModel;
    private final String email;
    private final String password;
    private String androidId;
    private String otp;
    private String captcha;

    public LoginLoader(Context context, SynapseAuthenticationModel authModel, String email, String password, String otp, String captcha) {
        super(context);
        this.authModel = authModel;
        this.email = email;
        this.password = password;
        this.otp = otp;
        this.captcha = captcha;
        // The device's secure Android ID is read once here and sent with every login attempt.
        this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void deliverResult(Object data) {
        if (data != null) {
            super.deliverResult(data);
        }

    }

    @Override
    public Object loadInBackground() {
        // With no email or password, null is returned, and deliverResult drops null, so the caller
        // gets no callback at all.
        if (email == null || password == null) {
            return null;
        }

        try {
            return authModel.LoginWithEmail(email, password, androidId, otp, captcha);
        } catch (LoginIDNotVerifiedException e) {
            // The exception is rebuilt carrying only its registration key.
            return new LoginIDNotVerifiedException(e.GetRegistrationKey());
        } catch (Requires2FaException e) {
            return e;
        } catch (IOException e) {
            return e;
        } catch (RequiresTOSException e) {
            return e;
        } catch (Exception e) {
            return e;
        }
    }
}
