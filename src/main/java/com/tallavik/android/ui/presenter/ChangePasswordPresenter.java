/*
 * Drives the change-password screen. save() reads the current and new passwords from the view,
 * sends a ChangePasswordRequest for the cached logged-in user on a thread-pool AsyncTask, and maps
 * the result back to view callbacks on the main thread. Success returns the login of the user's
 * first primary email. Every failure is returned as the exception and sorted by type and, for
 * CopException, by error code.
 */
package com.tallavik.android.ui.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.cop.ChangePasswordRequest;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.view.ChangePasswordView;

import java.io.IOException;

public class ChangePasswordPresenter extends Presenter<ChangePasswordView> {
    public ChangePasswordPresenter(Context context, ChangePasswordView view) {
        super(context, view);
    }

    public void save() {
        // The task receives the passwords in the order old, new, so params[0] is the current
        // password and params[1] the new one.
        String newPass = mView.newPasswordValue();
        String oldPass = mView.existingPasswordValue();
        new AsyncTask<String, String, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mView.showProgress();
            }

            @Override
            protected Object doInBackground(String... params) {
                try {
                    // ChangePasswordRequest takes the new password twice (Password1, Password2)
                    CertAuthenticationModel auth = CertAuthenticationModel.getInstance();
                    // If no user data is cached, user is null and the resulting
                    // NullPointerException is returned, ending in the generic update-failure
                    // message.
                    UserDataV7 user = auth.getCachedLoggedInUserData();
                    ChangePasswordRequest request = new ChangePasswordRequest(user.getUUID(), auth.getLoggedInJWTToken(), params[0], params[1], params[1]);
                    // A false result from Execute becomes a CopException carrying the response, so
                    // server-side rejections reach the error-code checks in onPostExecute.
                    if (!request.Execute())
                        throw new CopException(request.GetResponse());
                    return user.getFirstPrimaryEmail().Login;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (o instanceof String) {
                    mView.saved((String) o);
                } else if (o instanceof Exception) {
                    Exception e = (Exception) o;

                    // Network errors are checked first and go straight to the no-network state.
                    if (e instanceof IOException) {
                        String msg = mContext.getString(R.string.cux_toast_text_error_network_disconnected);
                        mView.noNetwork();
                        return;
                    } else {
                        if (e instanceof UsageException) {
                            String message = mContext.getString(R.string.cux_login_unknown_error_msg);
                            mView.onError(message);
                        } else if (e instanceof UnauthorizedException) {
                            String message = mContext.getString(R.string.cux_loginsso_invalid_token);
                            // Unauthorized is reported through unauthorized() with no message and
                            // no token refresh attempt.
                            mView.unauthorized();
                            return;
                        } else if (e instanceof WSException) {
                            WSException wsException = (WSException) e;
                            String exceptionMessage = wsException.getMessage();
                            String defaultError = mContext.getString(R.string.cux_v5_unable_to_update_profile);
                            if (exceptionMessage != null) {
                                // Only "value already exists" and "Invalid Email" get their own
                                // texts; any other or missing message falls back to the generic
                                // profile error.
                                if (exceptionMessage.contains("value already exists")) {
                                    exceptionMessage = mContext.getString(R.string.cux_v5_email_already_taken);
                                } else {
                                    if (exceptionMessage.contains("Invalid Email")) {
                                        exceptionMessage = mContext.getString(R.string.cux_v4_invalid_email);
                                    } else {
                                        exceptionMessage = defaultError;
                                    }
                                }
                            } else {
                                exceptionMessage = defaultError;
                            }

                            mView.onError(exceptionMessage);

                        } else if (e instanceof CopException) {
                            CopException copException = (CopException) e;
                            // Reads the first error's code; for example, code 4004 marks the
                            // current password invalid and shows the invalid-password text, and
                            // 3801 is shown as no network.
                            int errorCode = copException.GetFirstError().GetErrorCode();

                            if (errorCode == 4004) {
                                String message = mContext.getString(R.string.cux_v5_invalid_password);
                                mView.invalidCurrentPassword();
                                mView.onError(message);
                                return;
                            } else if (errorCode == 3801) {
                                mView.noNetwork();
                                return;
                            }else
                            {
                                // For any other code the raw server message is shown, except that
                                // a "Could not connect to server" text is treated as a network
                                // failure.
                                String exceptionMessage = e.getMessage();
                                if(exceptionMessage.contains("Could not connect to server"))
                                {
                                    mView.noNetwork();
                                    return;
                                }
                                else
                                    mView.onError(e.getMessage());
                            }

                        } else {
                            String message = mContext.getString(R.string.cux_v5_unable_to_update_profile);
                            mView.onError(message);
                        }
                    }
                } else {
                    // Reached when the result is neither a String nor an Exception, e.g. a null
                    // login on the user's first primary email.
                    String message = mContext.getString(R.string.cux_v5_unable_to_update_profile);
                    mView.onError(message);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, oldPass, newPass);
    }
}
