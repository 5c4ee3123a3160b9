/*
 * Sends a customer-support request in the background and shows its progress and outcome in a
 * feedback view. submitFeedback checks the description and the network, then starts a
 * CustomerSupportSubmitTask on the thread pool. The task calls the cached authentication model,
 * and the type of its result decides whether the view shows a confirmation or a network error.
 * validateFeedback separately toggles the submit button as the user edits.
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
import com.tallavik.android.core.CustomerSupport;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.custom.RazerToast;
import com.tallavik.android.ui.model.AndroidConnectivityModel;
import com.tallavik.android.ui.view.FeedbackView;

import java.io.IOException;

public class CustomerSupportPresenter extends Presenter<FeedbackView> {
    private SynapseAuthenticationModel authModel;
    private AndroidConnectivityModel connectivityModel;

    public CustomerSupportPresenter(Activity activity, FeedbackView feedbackView) {
        super(activity, feedbackView);
        connectivityModel = new AndroidConnectivityModel(mContext);
        authModel = ModelCache.getInstance(activity).getAuthenticationModel();
    }

    /**
     * Always returns an empty string; the outcome arrives later through view callbacks. An empty
     * or null description shows a toast and starts nothing.
     */
    public String submitFeedback(CustomerSupport.Category category, String title, String subject, String additionalInfo, String description, boolean isIncludeLogs, String email) {
        if (!TextUtils.isEmpty(description)) {
            if (connectivityModel.isNetworkConnected()) {
                mView.showProgressBar();
                CustomerSupportPresenter.CustomerSupportSubmitTask task = new CustomerSupportPresenter.CustomerSupportSubmitTask(category, title, subject, additionalInfo, description, isIncludeLogs, email);
                // The thread pool executor lets this run alongside other AsyncTasks instead of
                // waiting in the serial queue.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Posted to the main looper so the view is touched on the UI thread even if this
                // method is called from another thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mView.noNetwork();
                    }
                });
            }
        } else {
            new RazerToast(mContext, mContext.getString(R.string.cux_feedback_description_should_not_be_empty), Toast.LENGTH_SHORT).show();
        }
        return "";
    }

    public void validateFeedback(String subject, int position) {
        // Submit is enabled only for a non-empty subject together with a position other than -1.
        if (subject.length() > 0 && position != -1) {
            mView.enableSubmitButton();
        } else {
            mView.disableSubmitButton();
        }
    }

    private class CustomerSupportSubmitTask extends AsyncTask<Void, Long, Object> {
        String title;
        String subject;
        String additionalInfo;
        String description;
        private boolean includeLogs;
        String email;
        CustomerSupport.Category category;

        CustomerSupportSubmitTask(CustomerSupport.Category category, String title, String subject, String additionalInfo, String description, boolean isIncludeLogs, String email) {
            this.title = title;
            this.subject = subject;
            this.additionalInfo = additionalInfo;
            this.description = description;
            this.includeLogs = isIncludeLogs;
            this.email = email;
            this.category = category;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                return authModel.submitCustomerSupportFeedback(category, title, subject, additionalInfo, description, includeLogs, email);
            } catch (IOException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Hidden before the lifecycle check, so the progress bar is cleared even when the
            // remaining updates are skipped.
            mView.hideProgressBar();

            Activity act = (Activity) mContext;
            // Skips the dialog and field updates once the activity is finishing or destroyed;
            // mContext must be an Activity for this cast.
            if (act != null && !act.isFinishing() && !act.isDestroyed()) {
                // Only a String result counts as success, and the form is then locked; an
                // IOException or any other value is shown as a network error.
                if (o instanceof String) {
                    mView.onShowFeedbackAlertDialog();
                    mView.disableSubmitButton();
                    mView.disableEditText();
                } else {
                    mView.noNetwork();
                }
            }
        }
    }
}
