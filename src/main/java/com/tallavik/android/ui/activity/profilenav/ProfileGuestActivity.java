/*
 * Shows a screen with a transparent window background and no presenter, which finishes itself when
 * an activity it launched returns RESULT_OK for request code 100.
 */
package com.tallavik.android.ui.activity.profilenav;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.presenter.Presenter;

public class ProfileGuestActivity extends BaseActivity {
    @Override
    protected void onLoggedOut() {

    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or RESULT_OK for any other request code, leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 100) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
