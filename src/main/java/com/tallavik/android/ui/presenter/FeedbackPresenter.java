/*
 * Submits user feedback through the cached authentication model on a background task and closes
 * the screen on success. submitFeedback checks the description and connectivity before starting
 * FeedbackSubmitTask. The task's result type, Long for success or IOException for failure, decides
 * between a thank-you toast that finishes the activity and a network error in the view.
 */
package com.tallavik.android.ui.presenter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.Feedback;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.custom.RazerToast;
import com.tallavik.android.ui.model.AndroidConnectivityModel;
import com.tallavik.android.ui.view.FeedbackView;

import java.io.IOException;

public class FeedbackPresenter extends Presenter<FeedbackView>
{
	private SynapseAuthenticationModel authModel;
	private AndroidConnectivityModel connectivityModel;

	public FeedbackPresenter(Activity activity, FeedbackView feedbackView)
	{
		super(activity, feedbackView);
		connectivityModel = new AndroidConnectivityModel(mContext);
		authModel = ModelCache.getInstance(activity).getAuthenticationModel();
	}

	/**
	 * Returns 1 in every case. An empty description gets a toast and a missing network gets a
	 * posted noNetwork call, and neither starts a task.
	 */
	public Long submitFeedback(Feedback.Category category, String subject, String description, boolean isIncludeLogs)
	{
		if(!TextUtils.isEmpty(description)){
			if(connectivityModel.isNetworkConnected()) {
				mView.showProgressBar();
				FeedbackSubmitTask task = new FeedbackSubmitTask(category, subject, description, isIncludeLogs);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                mView.noNetwork();
                            }
                        });
			}
		}
		else
		{
            new RazerToast(mContext, mContext.getString(R.string.cux_feedback_description_should_not_be_empty), Toast.LENGTH_SHORT).show();
		}
		return new Long(1);
	}
	public void validateFeedback(String subject, int position)
	{
		// Submit is enabled only for a non-empty subject with a position other than -1.
		if (subject.length()>0 && position != -1) {
			mView.enableSubmitButton();
		} else {
			mView.disableSubmitButton();
		}
	}

	private class FeedbackSubmitTask extends AsyncTask<Void, Long, Object>
	{
		String subject;
		String description;
		private boolean includeLogs;
		Feedback.Category category;

		FeedbackSubmitTask(Feedback.Category category, String subject, String description, boolean isIncludeLogs) {
			this.category = category;
			this.subject = subject;
			this.description = description;
			this.includeLogs = isIncludeLogs;
		}

		@Override
		protected Object doInBackground(Void... voids)
		{
			try {
				// An IOException is returned as the result rather than thrown, so onPostExecute
				// decides by instanceof.
				return authModel.submitFeedback(category, subject, description, includeLogs);
			} catch (IOException e) {
				Log.e("exceptionCaught", "exception:" + e.getMessage());
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			mView.hideProgressBar();
			// Success finishes the hosting activity, which requires mContext to be an Activity;
			// any non-Long result, including a caught IOException, shows the network error.
			if (o instanceof Long) {
				new RazerToast(mContext, mContext.getString(R.string.cux_feedback_thank_you_your_feedback_has_been_submitted), Toast.LENGTH_SHORT).show();
				((Activity)mContext).finish();
			} else {
				mView.noNetwork();
			}
		}
	}
}
