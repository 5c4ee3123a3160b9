/*
 * Change-password screen with three fields: current password, new password and confirmation. Every
 * edit goes through text watchers to updateSaveEnabled, which enables the Save action only when
 * the current password has at least 8 characters and the new password has at least 8 characters
 * and matches the confirmation. Edits to the new password are also scored for strength by the
 * inherited passwordCheck using Zxcvbn. Save hides the keyboard and hands off to
 * ChangePasswordPresenter, which reads the fields back through the view methods and reports
 * through saved, onError, invalidCurrentPassword, noNetwork or unauthorized. The forgot-password
 * link swaps itself for a progress view and asks ForgotPasswordPresenter to send a reset mail;
 * hideProgress swaps them back.
 */
package com.tallavik.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.MovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.nulabinc.zxcvbn.Zxcvbn;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.PasswordRuleModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.presenter.OOBECreateAccountPresenter;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.presenter.ChangePasswordPresenter;
import com.tallavik.android.ui.presenter.ForgotPasswordPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.LoginUtils;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.ChangePasswordView;
import com.tallavik.android.ui.view.CreateAccountView;
import com.tallavik.android.ui.view.ForgotPasswordView;

public class CuxV4EditPassword extends PasswordMeterActivity implements ChangePasswordView, ForgotPasswordView {
  private EditText confirmPasswordInput;
  private EditText newPasswordInput;
  private AppCompatEditText existingPasswordInput;

  private TextInputLayout existingPasswordLayout;
  private ToggleButton newPasswordToggle, existingPasswordToggle, confirmPasswordToggle;

  private ChangePasswordPresenter changePasswordPresenter;
  private AppCompatTextView forgetPassView;
  private View resetProgressView;
  private View progressView;
  ForgotPasswordPresenter forgotPasswordPresenter;
  InputMethodManager inputMethodManager;
  /**
   * After each edit of the new password, recomputes whether Save is allowed and rescores the whole
   * current text, not just the changed part, for the strength meter.
   */
  private TextWatcher newPasswordWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      updateSaveEnabled();

      // Zxcvbn password checking
      passwordCheck(newPasswordInput.getText().toString());
    }
  };

  /**
   * The confirmation only affects whether Save is enabled; it is never scored for strength.
   */
  private TextWatcher confirmPasswordWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      updateSaveEnabled();
    }
  };

  /**
   * View adapter for the account-creation presenter type. Only getPassword carries real data, the
   * current new-password text; the other getters return null or false and the callbacks do
   * nothing.
   */
  private CreateAccountView createAccountCallback = new CreateAccountView() {
    @Override
    public void noNetwork() {

    }

    @Override
    public void showProgress(int min, int max, boolean indeterminate) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void createAccountSuccess() {

    }

    @Override
    public void createAccountFailed(SynapseAuthenticationModel.Status status) {

    }

    @Override
    public void setPasswordRules(PasswordRuleModel[] rules) {

    }

    @Override
    public String getEmail() {
      return null;
    }

    @Override
    public String getPassword() {
      return newPasswordInput.getText().toString();
    }

    @Override
    public boolean isTermsAndConditionsChecked() {
      return false;
    }

    @Override
    public boolean isMarketingOptInChecked() {
      return false;
    }

    @Override
    public String getToSReadToken() {
      return null;
    }

    @Override
    public String getTosFinalToken() {
      return null;
    }

    @Override
    public void close() {

    }

    @Override
    public void setTextTerms(SpannableString terms) {

    }

    @Override
    public void setTextTermsMovement(MovementMethod movementMethod) {

    }
  };
  /**
   * When non-null, this intent is started after a successful save, just before the screen
   * finishes.
   */
  private Intent nextIntent;

  /**
   * Example: current password "abcdefgh" (8 chars), with new and confirm both "passw0rd1", enables
   * Save. Changing confirm to "passw0rd" disables it, and a 7-character current password disables
   * it whatever the other two fields hold.
   */
  private void updateSaveEnabled() {
    if (!TextUtils.isEmpty(existingPasswordInput.getText().toString()) && existingPasswordInput.length() >= 8) {
      String newPass = newPasswordInput.getText().toString();
      String confirmPass = confirmPasswordInput.getText().toString();

      setMenuEnableState(newPass.length() >= 8 && !TextUtils.isEmpty(newPass) && newPass.equals(confirmPass));
    } else {
      setMenuEnableState(false);
    }
  }

    /**
     * Fetches the input method service on first use and caches it. It then asks to hide the soft
     * keyboard once per field's window token, so the keyboard goes away whichever field had focus.
     */
    private void hideKeyboard()
    {
        if(inputMethodManager == null) {
            inputMethodManager =
                    (InputMethodManager)getSystemService(
                            Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(
                newPasswordInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(
                confirmPasswordInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(
                existingPasswordInput.getWindowToken(), 0);
    }

  /**
   * The keyboard is hidden before saving so the progress view and any snackbar are not covered.
   */
  private void saveChanges() {
      hideKeyboard();
    changePasswordPresenter.save();
  }

  @Override
  public String existingPasswordValue() {
    return existingPasswordInput.getText().toString();
  }

  /**
   * Takes the signed-in user's primary login from the cached authentication model, not from any
   * field on this screen.
   */
  @Override
  public String getEmail() {
    return ModelCache.getInstance(this).getAuthenticationModel().getCachedUserData()
        .GetPrimaryEmail().Login;
  }

  /**
   * Rules are checked again on every call against the current new-password text, so the result
   * reflects the latest edit.
   */
  @Override
  public PasswordRuleModel[] getPasswordRules() {
    return OOBECreateAccountPresenter.checkRules(this, newPasswordValue());
  }

  /**
   * Hides both spinners, the save progress and the reset-mail progress, and brings back the
   * forgot-password link so another reset can be requested.
   */
  @Override
  public synchronized void hideProgress() {
    resetProgressView.setVisibility(View.GONE);
    progressView.setVisibility(View.GONE);
    forgetPassView.setVisibility(View.VISIBLE);
  }

  /**
   * The red stroke stays until the user next edits the current password; that field's watcher
   * clears the background.
   */
  @Override
  public void invalidCurrentPassword() {
    existingPasswordLayout.setBackgroundResource(R.drawable.bg_red_stroke);
  }

  @Override
  public String newPasswordValue() {
    return newPasswordInput.getText().toString();
  }

  /**
   * Hides progress after the snackbar so no spinner stays visible after a failed request.
   */
  @Override
  public void noNetwork() {
    UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    hideProgress();
  }

  @Override
  public void onEmailInvalid() {

  }

  /**
   * The presenters are built before the layout is set, and views are bound after setContentView.
   * passwordChecker, passwordMeter, mStrengthMeterTv and the two meter colours are inherited
   * fields that passwordCheck relies on, so they must be set before the first edit to the new
   * password.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    passwordChecker = new Zxcvbn();
    forgotPasswordPresenter = new ForgotPasswordPresenter(CuxV4EditPassword.this, CuxV4EditPassword.this);
    changePasswordPresenter = new ChangePasswordPresenter(CuxV4EditPassword.this, this);
    setContentView(R.layout.cux_v4_edit_password);
    passwordMeter = findViewById(R.id.passwordMeter);
    forgetPassView = (AppCompatTextView) findViewById(R.id.forgetPass);
    resetProgressView = findViewById(R.id.sendLResetProgress);
    forgetPassView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clicks are ignored unless the link is fully visible. The link is made INVISIBLE below,
        // so repeated taps cannot send a second reset mail until hideProgress restores it.
        if(!(forgetPassView.getVisibility() == View.VISIBLE))
          return;

        forgetPassView.setVisibility(View.INVISIBLE);
        hideKeyboard();
        resetProgressView.setVisibility(View.VISIBLE);
        forgotPasswordPresenter.onSendReminderMail();
      }
    });
    existingPasswordLayout = (TextInputLayout) findViewById(R.id.existingPasswordHolder);
    mStrengthMeterTv = (AppCompatTextView) findViewById(R.id.mStrengthMeterTv);
    newPasswordToggle = (ToggleButton) findViewById(R.id.showPassword);
    existingPasswordToggle = (ToggleButton) findViewById(R.id.existingPasswordShow);
    confirmPasswordToggle = (ToggleButton) findViewById(R.id.showPassword2);
    progressView = findViewById(R.id.progress);

    existingPasswordInput = (AppCompatEditText) findViewById(R.id.existingPassword);
    existingPasswordInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Clears the red stroke set by invalidCurrentPassword as soon as the user edits the
        // current password again.
        existingPasswordLayout.setBackground(null);
        updateSaveEnabled();
      }
    });

    newPasswordInput = (EditText)findViewById(R.id.password1);
    confirmPasswordInput = (EditText)findViewById(R.id.password2);
    newPasswordInput.addTextChangedListener(newPasswordWatcher);
    confirmPasswordInput.addTextChangedListener(confirmPasswordWatcher);
    mStrengthMeterColorOrange = getResources().getColor(R.color.create_account_strength_orange);
    mStrengthMeterColorGreen = getResources().getColor(R.color.zesty_green);

    LoginUtils.setupShowHidePassword(newPasswordInput, newPasswordToggle);
    LoginUtils.setupShowHidePassword(existingPasswordInput, existingPasswordToggle);
    LoginUtils.setupShowHidePassword(confirmPasswordInput, confirmPasswordToggle);

    showBackButton();
  }

  /**
   * Save is a custom action view, so its taps arrive through the listener on the text view, not
   * through onOptionsItemSelected. It starts disabled; later calls to updateSaveEnabled turn it
   * on.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_cux_v4_save_text, menu);

    saveMenuItem = menu.findItem(R.id.action_save);
    save = (AppCompatTextView) saveMenuItem.getActionView().findViewById(R.id.saveItem);
    save.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Taps on a disabled Save view are dropped, so the presenter never sees input that failed
        // the length or match check.
        if (!view.isEnabled()) return;
        saveChanges();
      }
    });
    //noinspection ConstantConditions
    setMenuEnableState(false);
    return true;
  }

  /**
   * messageId is shown directly as the snackbar text, after progress is hidden.
   */
  @Override
  public void onError(String messageId) {
    hideProgress();
    Snackbar.make(findViewById(android.R.id.content), messageId, Snackbar.LENGTH_LONG).show();
  }

  @Override
  protected void onLoggedOut() {
    finish();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The toolbar back arrow returns RESULT_CANCELED, so the caller can tell it apart from a saved
    // change.
    if (id == android.R.id.home) {
      setResult(RESULT_CANCELED);
      finish();
      return true;
    } else if (id == R.id.action_save) {

      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Recomputes the Save state on return to the screen, because field contents may have changed
   * while it was away.
   */
  @Override
  protected void onResume() {
    super.onResume();
    updateSaveEnabled();
  }

  @Override
  protected Presenter getPresenter() {
    return null;
  }

  @Override
  public void resetLinkFailed() {
    Snackbar.make(findViewById(android.R.id.content), R.string.cux_forget_password_toast_text_error_send_activity_forgot_password, Snackbar.LENGTH_SHORT).show();
  }

  @Override
  public void resetLinkSent() {
    Snackbar.make(findViewById(android.R.id.content), R.string.cux_forget_password_toast_text_sent_activity_forgot_password, Snackbar.LENGTH_SHORT).show();
  }

  /**
   * Returns RESULT_OK with the given email under "newEmail". If nextIntent fails to start, the
   * exception is only logged and the screen still finishes.
   */
  @Override
  public void saved(String email) {
    hideProgress();
    Intent intent = new Intent();
    intent.putExtra("newEmail", email);
    setResult(RESULT_OK, intent);
    if(nextIntent != null) {
      try {
        startActivity(nextIntent);
      } catch(Exception e) {
        Log.e("EditPassword", Log.getStackTraceString(e));
      }
    }
    finish();
  }

  /**
   * The title, message and cancel arguments are ignored; only the save spinner is shown, and the
   * forgot-password link stays as it is.
   */
  @Override
  public synchronized void showProgress(int title, int message, boolean allowCancel) {
    progressView.setVisibility(View.VISIBLE);
  }

  /**
   * An unauthorized reply is treated like a logout and closes the screen.
   */
  @Override
  public void unauthorized() {
    onLoggedOut();
  }

  @Override
  public void userNotFound() {
    Snackbar.make(findViewById(android.R.id.content), R.string.cux_v7_user_not_found, Snackbar.LENGTH_SHORT).show();
  }

  @Override
  public void showProgress() {
    progressView.setVisibility(View.VISIBLE);
  }

    @Override
    public void enableSendEmailButton(boolean b) {

    }
}
