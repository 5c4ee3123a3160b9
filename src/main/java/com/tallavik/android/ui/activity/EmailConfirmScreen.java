/*
 * Shows a confirmation layout and a back button. Its OK button simply finishes the activity, and
 * logging out triggers no action on this screen.
 */
package com.tallavik.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.presenter.Presenter;

public class EmailConfirmScreen extends BaseActivity {
  View okButton;
  @Override
  protected Presenter getPresenter() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_email_confirm);

    okButton = findViewById(R.id.ok);
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    showBackButton();
  }

  @Override
  protected void onLoggedOut() {

  }
}
