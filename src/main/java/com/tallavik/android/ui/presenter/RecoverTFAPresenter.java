/*
 * Runs two-factor recovery actions, either resending the SMS code or sending a recovery email,
 * each in its own thread-pool AsyncTask against the cached authentication model. Each exception is
 * caught in the background and returned as the result. onPostExecute hides the matching progress
 * indicator, then chooses between the view's success and error callbacks by the result's type.
 */
package com.tallavik.android.ui.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.view.RecoverTFAView;

import java.io.IOException;

public class RecoverTFAPresenter extends Presenter<RecoverTFAView> {
	public RecoverTFAPresenter(Context context, RecoverTFAView view) {
		super(context, view);
	}

	public void resendSMS(String authId) {
		AsyncTask<String, String, Object> resendSMSTask = new AsyncTask<String, String, Object>() {
			@Override
			protected Object doInBackground(String... strings) {
				try {
					// The model is looked up on each run rather than kept in a field.
					return ModelCache.getInstance(mContext).getAuthenticationModel().resend2FA(strings[0], "tfa-login");
				} catch (Exception e) {
					Log.e("exceptionCaught", "exception:" + e.getMessage());
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				mView.resendSMSHideProgress();
				if (o instanceof Exception) {
					// Network failures get a fixed localized message; other exceptions show their
					// own message, which can be null.
					if (o instanceof IOException) {
						mView.error(mContext.getString(R.string.cux_toast_text_error_network_disconnected));
					} else {
						mView.error(((Exception) o).getMessage());
					}
				} else {
					// Any non-exception result is cast to String, so the model's value here must
					// be a String or null.
					mView.resendSMSSuccessful((String) o);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mView.resendSMSShowProgress();
			}
		};
		resendSMSTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, authId);
	}

	public void sendRecoveryEmail(String transactionId) {
		AsyncTask<String, Void, Object> sendRecoveryEmailTask = new AsyncTask<String, Void, Object>() {
			@Override
			protected Object doInBackground(String... strings) {
				try {
					Object result = ModelCache.getInstance(mContext).getAuthenticationModel().sendRecoveryEmail(strings[0]);
					return result;
				} catch (Exception e) {
					Log.e("exceptionCaught", "exception:" + e.getMessage());
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);
				mView.sendEmailHideProgress();

				// The returned value itself is not used, only whether it is an exception.
				if (o instanceof Exception) {
					mView.error(((Exception) o).getMessage());
				} else {
					mView.sendEmailSuccessful();
				}

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mView.sendEmailShowProgress();
			}
		};

		sendRecoveryEmailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, transactionId);
	}
}
