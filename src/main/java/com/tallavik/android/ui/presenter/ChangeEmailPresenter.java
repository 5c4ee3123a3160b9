/*
 * Drives the change-email screen. Both remove() and save() read the email from the view, call the
 * certificate authentication model on a thread-pool AsyncTask, and report back to the view on the
 * main thread. The background step returns either a success value or the caught exception as an
 * Object, and onPostExecute maps it by type to view callbacks and localized messages. Both paths
 * refresh the shared Constants.cachedAccountData after a successful change, and both try to renew
 * the access token when the server answers Unauthorized.
 */
package com.tallavik.android.ui.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.ServerErrorException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.WSException;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.utils.Constants;
import com.tallavik.android.ui.view.ChangeEmailView;

import java.io.IOException;

public class ChangeEmailPresenter extends Presenter<ChangeEmailView> {
    public ChangeEmailPresenter(Context context, ChangeEmailView view) {
        super(context, view);
    }

    public void remove() {
        // The email is read here, on the calling thread, and passed in as params[0], so
        // doInBackground does not call into the view.
        String email = mView.emailValue();
        new AsyncTask<String, String, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(String... params) {
                Object obj = null;
                String email = params[0];

                try {
                    CertAuthenticationModel.getInstance().removeEmail(email);
                    // After removal the account data is fetched again so onPostExecute can cache
                    // the new state; a null result falls through to the generic error message.
                    obj = ModelCache.getInstance(mContext).getAuthenticationModel().getUserDataV7();
                } catch (Exception e) {
                    obj = e;
                    // On Unauthorized the token is refreshed for a later attempt, but obj still
                    // holds the original exception, so the view reports the failure; a rejected
                    // refresh token logs the user out.
                    if (e instanceof UnauthorizedException) {
                        try {
                            ModelCache.getInstance(mContext).getAuthenticationModel().refreshAndGetAccessToken();
                        } catch (NotLoggedInException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (InvalidRefreshTokenException e1) {
                            e1.printStackTrace();
                            CertAuthenticationModel.getInstance().logout();
                        } catch (ServerErrorException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                // Either the fetched data, the exception, or null is handed to onPostExecute on
                // the main thread.
                return obj;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // The refreshed data replaces the shared cache before the view is told, so code
                // reading Constants.cachedAccountData sees the change.
                if (o instanceof UserDataV7) {
                    Constants.cachedAccountData = (UserDataV7) o;
                    mView.removed();
                } else if (o instanceof Exception) {
                    Exception e = (Exception) o;
                    // Network errors are checked first and end in the no-network state.
                    if (e instanceof IOException) {
                        mView.hideProgress();
                        mView.noNetwork();
                        return;
                    } else {
                        if (e instanceof UsageException) {
                            mView.onError(mContext.getString(R.string.cux_login_unknown_error_msg));
                        } else if (e instanceof UnauthorizedException) {
                            String message = mContext.getString(R.string.cux_loginsso_invalid_token);
                            // Unlike save(), remove() reports Unauthorized through unauthorized()
                            // instead of an error message.
                            mView.unauthorized();
                            return;
                        } else if (e instanceof WSException) {
                            WSException wsException = (WSException) e;
                            String exceptionMessage = wsException.getMessage();
                            String defaultError = mContext.getString(R.string.cux_v5_unable_to_update_profile);
                            if (exceptionMessage != null) {
                                // Maps server text to messages: "... value already exists ..."
                                // shows the email-taken text, "Invalid Email" shows the
                                // invalid-email text, and any other or missing message shows the
                                // generic update failure.
                                if (exceptionMessage.contains("value already exists") || exceptionMessage.contains("Account Already exists")) {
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

                        } else {
                            mView.onError(mContext.getString(R.string.cux_v5_unable_to_update_profile));
                        }
                    }
                } else {
                    // Reached when the background step produced neither data nor an exception.
                    mView.onError(mContext.getString(R.string.cux_v5_unable_to_update_profile));
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, email);
    }

    public void save() {
        String email = mView.emailValue();
        new AsyncTask<String, String, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // save() shows progress before the background call; the network-error branch in
                // onPostExecute hides it explicitly.
                mView.showProgress();
            }

            @Override
            protected Object doInBackground(String... params) {
                Object obj = null;
                String email = params[0];

                try {
                    CertAuthenticationModel.getInstance().changeEmail(email);
                    // Here the cache is refreshed inside the background step, unlike remove(), and
                    // success is signalled by returning the email String itself.
                    Constants.cachedAccountData = ModelCache.getInstance(mContext).getAuthenticationModel().getUserDataV7();
                    // onPostExecute tests for this String; if the email from the view was null,
                    // obj is null and the generic error is shown.
                    obj = email;
                } catch (Exception e) {
                    obj = e;
                    // Same refresh handling as in remove(): the original exception remains the
                    // result.
                    if (e instanceof UnauthorizedException) {
                        try {
                            ModelCache.getInstance(mContext).getAuthenticationModel().refreshAndGetAccessToken();
                        } catch (NotLoggedInException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } catch (InvalidRefreshTokenException e1) {
                            e1.printStackTrace();
                            CertAuthenticationModel.getInstance().logout();
                        } catch (ServerErrorException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                return obj;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (o instanceof String) {
                    mView.saved((String) o);
                } else if (o instanceof Exception) {
                    Exception e = (Exception) o;
                    if (e instanceof IOException) {
                        String msg = mContext.getString(R.string.cux_toast_text_error_network_disconnected);
                        mView.hideProgress();
                        mView.noNetwork();
                        return;
                    } else {
                        if (e instanceof UsageException) {
                            mView.onError(mContext.getString(R.string.cux_login_unknown_error_msg));
                        } else if (e instanceof UnauthorizedException) {
                            String message = mContext.getString(R.string.cux_loginsso_invalid_token);
                            mView.onError(message);
                        } else if (e instanceof WSException) {
                            WSException wsException = (WSException) e;
                            String exceptionMessage = wsException.getMessage();
                            String defaultError = mContext.getString(R.string.cux_v5_unable_to_update_profile);
                            if (exceptionMessage != null) {
                                // Same text mapping as remove(): the email-taken, invalid-email or
                                // generic message.
                                if (exceptionMessage.contains("value already exists") || exceptionMessage.contains("Account Already exists")) {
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

                        } else {
                            mView.onError(mContext.getString(R.string.cux_v5_unable_to_update_profile));
                        }
                    }
                } else {
                    mView.onError(mContext.getString(R.string.cux_v5_unable_to_update_profile));
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, email);
    }
}
