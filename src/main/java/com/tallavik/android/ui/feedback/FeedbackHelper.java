/*
 * Keeps one shared helper that reads diagnostic logs and submits customer-support feedback through
 * the authentication model it gets from ModelCache. Both calls throw when run on the main looper's
 * thread, so callers must run them on a worker thread.
 */
package com.tallavik.android.ui.feedback;

import android.content.Context;
import android.os.Looper;

import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.CustomerSupport;
import com.tallavik.android.core.Feedback;

import java.io.IOException;

public class FeedbackHelper {
    private static FeedbackHelper instance;
    private final SynapseAuthenticationModel authenticationModel;

    private FeedbackHelper(Context context){
        authenticationModel = ModelCache.getInstance(context).getAuthenticationModel();
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static FeedbackHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackHelper(context);
        }
        return instance;
    }

    public String getLogs(){
        if(Looper.getMainLooper().getThread().equals(Thread.currentThread()))
            throw new RuntimeException("Call outside ui thread");
        return Feedback.GetLogs();
    }
    public boolean submitFeedback(CustomerSupport.Category category, String email, String userName, String title, String comment, boolean includeLogs) throws IOException {
        if(Looper.getMainLooper().getThread().equals(Thread.currentThread()))
            throw new RuntimeException("Call outside ui thread");
        authenticationModel.submitCustomerSupportFeedback(category, email, userName, title, comment, includeLogs, "");
        // True is returned whenever the submission call returns without throwing.
        return true;
    }
}
