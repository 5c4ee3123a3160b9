/*
 * Verifies a two-factor code, from an authenticator app or from SMS, through the certificate
 * authentication singleton on a background task. Both methods share one shape: onPreExecute shows
 * progress and doInBackground turns every outcome into a return value. onPostExecute then sends an
 * AuthData to success and a String to error, and otherwise only hides progress. A
 * Requires2FaException refreshes the IDs held by the view before the wrong-code message is
 * returned.
 */
package com.tallavik.android.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.AuthenticationException;
import com.tallavik.android.core.LoginIDNotVerifiedException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.view.InputTFAView;

import java.io.IOException;

public class InputTFAPresenter extends Presenter<InputTFAView> {

	public InputTFAPresenter(Context context, InputTFAView view) {
		super(context, view);
	}

	/**
	 * authId, transactionId and code travel as the task's varargs and are read back as strings[0],
	 * [1] and [2]; trustDevice and extra are captured as final locals.
	 */
	public void verifyWithAuthenticator(final boolean trustDevice, String authId, String transactionId, String code, @Nullable final String extra) {
		AsyncTask<String, Void, Object> auth2FAAuthenticatorAsyncTask = new AsyncTask<String, Void, Object>() {
			@Override
			protected Object doInBackground(String... strings) {
				try {
					AuthData result = CertAuthenticationModel.getInstance().login2FAAuthenticator(trustDevice, strings[0], strings[1], strings[2], extra);
					System.out.print("");

					return result;
				} catch (LoginIDNotVerifiedException e) {
					Log.e("exceptionCaught", "exception:" + e.getMessage());
					// A null result makes onPostExecute only hide the progress, with no success or
					// error shown.
					return null;
				} catch (Requires2FaException e) {
					Log.e("exceptionCaught", "exception:" + e.getMessage());
					// Runs on the background thread before the wrong-code message is returned, so
					// the view holds the new auth ID for the next attempt.
					mView.setNewAuthId(e.getAuthId());
					return mContext.getString(R.string.cux_wrong_code);
				} catch (AuthenticationException e) {
					Log.e("exceptionCaught", "exception:" + e.getMessage());
					return e.getMessage();
				} catch (IOException e) {
					Log.e("exceptionCaught", "exception:" + e.getMessage());
					return e.getMessage();
				}
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				// Applies only when the view itself is an Activity; a finishing activity gets no
				// callbacks at all, not even hideProgress.
				if (mView != null && mView instanceof Activity) {
					Activity activity = (Activity) mView;
					if (activity.isFinishing()) {
						return;
					}
				}

				if (o != null && o instanceof String) {
					mView.error((String) o);
				} else if (o != null && o instanceof AuthData) {
					mView.success((AuthData) o);
				}

				mView.hideProgress();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mView.showProgress();
			}
		};

		auth2FAAuthenticatorAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authId, transactionId, code);
	}

	public void veririfyWithSMS(final boolean trustDevice, String authId, String transactionId, String code, @Nullable final String extra) {
		AsyncTask<String, Void, Object> auth2FASMSAsyncTask = new AsyncTask<String, Void, Object>() {
			@Override
			protected Object doInBackground(String... strings) {
				try {
					Object result = CertAuthenticationModel.getInstance().login2FASMS(trustDevice, strings[0], strings[1], strings[2], extra);
					return result;
				} catch (LoginIDNotVerifiedException e) {
					Log.e("exceptionCaught", "exception:" + e.getMessage());
					return null;
				} catch (Requires2FaException e) {
					// Unlike the authenticator path, the SMS path also replaces the transaction ID
					// and logs nothing for this case.
					mView.setNewTransactionId(e.getTransactionId());
					mView.setNewAuthId(e.getAuthId());
					return mContext.getString(R.string.cux_wrong_code);
				} catch (AuthenticationException e) {
					Log.e("exceptionCaught", "exception:" + e.getMessage());
					return e.getMessage();
				} catch (IOException e) {
					Log.e("exceptionCaught", "exception:" + e.getMessage());
					return e.getMessage();
				}
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				if (mView != null && mView instanceof Activity) {
					Activity activity = (Activity) mView;
					if (activity.isFinishing()) {
						return;
					}
				}

				// A login2FASMS result that is neither String nor AuthData is ignored apart from
				// hiding progress.
				if (o != null && o instanceof String) {
					mView.error((String) o);
				} else if (o != null && o instanceof AuthData) {
					mView.success((AuthData) o);
				}

				mView.hideProgress();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mView.showProgress();
			}
		};

		auth2FASMSAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authId, transactionId, code);
	}

}
