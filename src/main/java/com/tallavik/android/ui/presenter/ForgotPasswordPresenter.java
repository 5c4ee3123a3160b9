/*
 * Requests a password-reset email for the address typed in the view and maps the outcome to view
 * states. The button is disabled and progress is shown while ResetPasswordTask runs, and both are
 * restored when it finishes.
 */
package com.tallavik.android.ui.presenter;

import android.app.Activity;
import android.os.AsyncTask;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.InvalidEmailException;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.view.ForgotPasswordView;

import java.io.IOException;

public class ForgotPasswordPresenter extends Presenter<ForgotPasswordView> {

	public ForgotPasswordPresenter(Activity activity, ForgotPasswordView logInView) {
		super(activity, logInView);
	}

	public void onSendReminderMail() {
		mView.enableSendEmailButton(false);
		mView.showProgress(
				R.string.cux_generic_label_please_wait,
				R.string.cux_forget_password_label_sending_reset_email,
				false);

		// Passing true cancels any earlier registered task first, so only the latest request
		// reaches onPostExecute.
		registerAsyncTask(new ResetPasswordTask(), true).execute(mView.getEmail());
	}

	private class ResetPasswordTask extends AsyncTask<String, Void, Object> {
		@Override
		protected Object doInBackground(String... strings) {
			try {
				return CertAuthenticationModel.getInstance().ResetPassword(strings[0]);
			} catch (IOException e) {
				return e;
			} catch (InvalidEmailException ok) {
				return ok;
			}
		}

		@Override
		protected void onPostExecute(Object o) {
			mView.enableSendEmailButton(true);
			mView.hideProgress();
			// Any Boolean counts as sent. The two caught exceptions map to their own states, and
			// anything else becomes a generic failure.
			if (o instanceof Boolean)
				mView.resetLinkSent();
			else if (o instanceof InvalidEmailException) {
				mView.userNotFound();
			}
			else if (o instanceof IOException) {
				mView.noNetwork();
			}
			else {
				mView.resetLinkFailed();
			}
		}
	}
}
