/*
 * Presenter of the about screen whose one action, onSendFeedbackClicked, starts the feedback
 * activity through mContext.
 */
package com.tallavik.android.ui.presenter;

import android.content.Context;
import android.view.View;

import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.view.AboutView;

/**
 * Presenter of the about screen: its send-feedback button opens the feedback screen.
 */
public class AboutPresenter extends Presenter<AboutView> {

    public AboutPresenter(Context context, AboutView view) {
        super(context, view);
    }

    public void onSendFeedbackClicked(View view) {
        // The landing-page intent is passed into the feedback intent; the clicked view argument is
        // not used.
        mContext.startActivity(IntentFactory.CreateFeedbackIntent(mContext, IntentFactory.getLandingPageIntent(mContext)));
    }
}
