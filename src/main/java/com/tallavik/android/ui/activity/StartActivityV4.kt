/*
 * Runs one screen in two modes, sign-in and sign-up, switched by setSignUpMode, which shows or
 * hides the sign-up-only views and decides what submit() does. Text watchers keep the submit
 * button in step with the fields through refreshValidation. For sign-up, a debounced availability
 * check on razerId sets canSubmit. Sign-in goes through the base class's mLoginPresenter and
 * sign-up through createAccountPresenter, whose results come back through the
 * OOBEiCreateAccountView callbacks below.
 */
package com.tallavik.android.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.tallavik.android.auth.presenter.OOBECreateAccountPresenter
import com.tallavik.android.auth.presenter.OOBEPresenter
import com.tallavik.android.auth.utils.ConfigurationHelper
import com.tallavik.android.auth.view.OOBEiCreateAccountView
import com.tallavik.android.ui.R
import com.tallavik.android.ui.utils.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The native start screen: sign in with e-mail and password, or create an account (e-mail,
 * password, Razer ID checked for availability while typed). IntentFactory.createStartIntent opens
 * it when the app did not choose the web login.
 */
open class StartActivityV4 : CuxV4StartActivity(), OOBEiCreateAccountView {

  /**
   * Base of the delayed Razer ID availability check (RazerIdCheckScheduler).
   */
  abstract class CheckRazerIdRunnable : Runnable

  /**
   * Nullable only until onCreate sets it, which is why getPresenters() types its entries as
   * nullable.
   */
  var createAccountPresenter: OOBECreateAccountPresenter? = null

  /**
   * True once the entered Razer ID was reported available.
   */
  var canSubmit = false

  /**
   * The availability check in flight, cancelled when a newer one starts.
   */
  var pendingJob: Job? = null

  private var isSignUp = false
  /**
   * Main-looper handler, so posted checks run on the UI thread.
   */
  private val razerIdCheckHandler = Handler(Looper.getMainLooper())
  /**
   * The last check posted but not yet run, kept so that the next edit or onDestroy can remove it.
   */
  private var scheduledCheck: RazerIdCheckScheduler? = null

  /**
   * Looked up on every access, and !! fails at once if the layout has no such view.
   */
  private val emailInput: AppCompatEditText
    get() = findViewById<AppCompatEditText>(R.id.email)!!

  private val passwordInput: AppCompatEditText
    get() = findViewById<AppCompatEditText>(R.id.password)!!

  private val fieldWatcher = object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
      // Any edit of either field clears both error lines, and in sign-up mode the password meter
      // is evaluated again.
      textInputLayoutEmail.error = null
      textInputLayoutPassword.error = null
      if (isSignUp) passwordCheck(passwordInput.text.toString())
      refreshValidation()
    }
  }

  private val razerIdWatcher = object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
      // Each edit drops the last availability result and any check that has not run yet. Submit
      // then stays disabled until a fresh check reports the ID available.
      canSubmit = false
      scheduledCheck?.let { razerIdCheckHandler.removeCallbacks(it) }
      razerIdProgress.visibility = View.GONE
      setRazerIdErrorEnabled(true)
      refreshValidation()
      // Example: typing "abc" quickly posts three checks, the next edits remove the first two, and
      // only the last runs, 600 ms after "c". An emptied field posts nothing, which leaves
      // canSubmit false.
      if (!s.isNullOrEmpty()) {
        // The availability check starts once typing pauses.
        val check = RazerIdCheckScheduler(this@StartActivityV4)
        scheduledCheck = check
        razerIdCheckHandler.postDelayed(check, 600)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Created before super.onCreate, so from then on getPresenters() includes it.
    createAccountPresenter = OOBECreateAccountPresenter(this, this)
    super.onCreate(savedInstanceState)
    // The base setup may already have finished the activity, and then no views are wired.
    if (isFinishing) return

    // The guest option shows only when the stored KEY_BOOLEAN_HAS_SKIP flag is true.
    continueAsGuest.visibility =
        if (ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_HAS_SKIP")) View.VISIBLE else View.GONE
    continueAsGuest.setOnClickListener {
      GlobalScope.launch(Dispatchers.Main) { LaunchLandingPage(this@StartActivityV4).invoke() }
    }
    signIn.setOnClickListener { setSignUpMode(false) }
    signUp.setOnClickListener { setSignUpMode(true) }
    // signUp and ssiSignup both lead to sign-up, while the text link toggles between the two
    // modes.
    ssiSignup.setOnClickListener { setSignUpMode(true) }
    gotoSigninOrSignupText.setOnClickListener { setSignUpMode(!isSignUp) }
    forgetPass.setOnClickListener {
      val intent = Intent(this, ForgotPasswordActivity::class.java)
      intent.putExtra("email", emailInput.text.toString())
      startActivity(intent)
    }
    actual_signup_signin.setOnClickListener { submit() }

    emailInput.addTextChangedListener(fieldWatcher)
    passwordInput.addTextChangedListener(fieldWatcher)
    razerId.addTextChangedListener(razerIdWatcher)

    // Every creation starts in sign-in mode, since isSignUp is not saved across recreation.
    setSignUpMode(false)
  }

  private fun setSignUpMode(signUp: Boolean) {
    isSignUp = signUp
    // The password meter applies only to sign-up, and switching to sign-in resets it below.
    passwordMeterRequired = signUp
    razerIdHolder.visibility = if (signUp) View.VISIBLE else View.GONE
    newsletter.visibility = if (signUp) View.VISIBLE else View.GONE
    forgetPassHolder.visibility = if (signUp) View.GONE else View.VISIBLE
    actual_signup_signin.setText(if (signUp) R.string.ui_gap_sign_up else R.string.sign_in)
    gotoSigninOrSignupText.setText(if (signUp) R.string.ui_gap_have_account else R.string.ui_gap_create_account)
    // pageTitle is nullable, so layouts without it are skipped.
    pageTitle?.setText(if (signUp) R.string.ui_gap_sign_up else R.string.sign_in)
    if (signUp) passwordCheck(passwordInput.text.toString()) else resetPasswordMeter()
    refreshValidation()
  }

  private fun submit() {
    loseEditTextFocus()
    if (isSignUp) {
      // In sign-up mode, a press before the ID is reported available does nothing;
      // refreshValidation normally keeps the button disabled then.
      if (canSubmit) createAccountPresenter?.createAccountStart()
    } else {
      mLoginPresenter.loginStart()
    }
  }

  /**
   * Enables submit when the fields it needs are filled, and for sign-up once the Razer ID was
   * reported available.
   */
  fun refreshValidation() {
    // The spinner stays only while a check job is running, and a null or finished job hides it.
    if (pendingJob?.isActive != true) razerIdProgress.visibility = View.GONE
    val filled = !emailInput.text.isNullOrEmpty() && !passwordInput.text.isNullOrEmpty()
    // Example: in sign-in mode, a filled e-mail and password enable the button. In sign-up mode
    // the same also needs a non-empty razerId and canSubmit true.
    actual_signup_signin.isEnabled =
        if (isSignUp) filled && canSubmit && !razerId.text.isNullOrEmpty() else filled
  }

  /**
   * Clears the Razer ID error; enabled keeps the room for an error line below the field.
   */
  fun setRazerIdErrorEnabled(enabled: Boolean) {
    textInputLayoutRazerId.error = null
    textInputLayoutRazerId.isErrorEnabled = enabled
  }

  /**
   * Callers clear canSubmit first, so the closing refreshValidation disables submit.
   */
  private fun showRazerIdError(message: Int) {
    razerIdProgress.visibility = View.GONE
    razerIdCheck.visibility = View.GONE
    textInputLayoutRazerId.isErrorEnabled = true
    textInputLayoutRazerId.error = getString(message)
    refreshValidation()
  }

  fun noNetwork() {
    razerIdProgress.visibility = View.GONE
    UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content))
  }

  /**
   * Fingerprint sign-in finished (FingerprintAuthenticationDialogFragment).
   */
  fun fingerEnd() {
    hideProgress()
  }

  override fun getPresenters(): Array<OOBEPresenter<*>?> = arrayOf(mLoginPresenter, createAccountPresenter)

  // OOBEiLoginView / OOBEEmailPasswordView

  override fun getEmail(): String = emailInput.text.toString().trim()

  /**
   * Unlike e-mail and razerId, the password is not trimmed, so leading or trailing spaces are
   * kept.
   */
  override fun getPassword(): String = passwordInput.text.toString()

  override fun getSSILinkKey(): String? = mLinkKey

  override fun onEmailInvalid() {
    hideProgress()
    textInputLayoutEmail.error = getString(R.string.cux_toast_text_error_invalid_email)
  }

  override fun onPasswordInvalid() {
    hideProgress()
    textInputLayoutPassword.error = getString(R.string.cux_toast_text_error_invalid_password)
  }

  override fun onLogsGathered(logs: String) {
    val share = Intent(Intent.ACTION_SEND)
    share.type = "text/plain"
    share.putExtra(Intent.EXTRA_TEXT, logs)
    // A null chooser title leaves the system default.
    startActivity(Intent.createChooser(share, null))
  }

  override fun onNonSDKSSI(email: String) {
  }

  // OOBEiCreateAccountView

  override fun getRazerid(): String = razerId.text.toString().trim()

  override fun onCreateAccountStart() {
    showProgress(R.string.cux_generic_label_please_wait, R.string.cux_generic_label_please_wait, false)
  }

  /**
   * A created account goes through the same success path as a sign-in.
   */
  override fun onCreateAccountSuccess() {
    onLoginSuccess()
  }

  /**
   * The account exists but its e-mail must be verified before it can sign in.
   */
  override fun onCreatedButNeedVerification() {
    hideProgress()
    val intent = Intent(this, VerifyExpiredActivity::class.java)
    // Passes the entered e-mail and password on, so the verification screen has them.
    intent.putExtra("com.tallavik.cux.base.IntentFactory.VERIFY_EXPIRED_EMAIL_EXTRA", getEmail())
    intent.putExtra("com.tallavik.cux.base.IntentFactory.VERIFY_EXPIRED_PASSWORD_EXTRA", getPassword())
    startActivity(intent)
  }

  override fun onCreateAccountFailedGeneral(error: String) {
    hideProgress()
    snackBar(error)
  }

  override fun onCreateAccountFailedEmailTaken() {
    hideProgress()
    textInputLayoutEmail.error = getString(R.string.cux_v4_email_already_in_use)
  }

  override fun onCreateAccountFailedInvalidEmail() {
    hideProgress()
    textInputLayoutEmail.error = getString(R.string.cux_v4_invalid_email)
  }

  override fun onCreateAccountFailedRazerIdTaken() {
    hideProgress()
    canSubmit = false
    showRazerIdError(R.string.cux_v2_razer_id_already_taken)
  }

  override fun onCreateAccountFailedRazerIdWithInvalidChars() {
    hideProgress()
    canSubmit = false
    showRazerIdError(R.string.cux_v4_razer_id_has_invalid_chars)
  }

  /**
   * Stops a pending check and its job, so neither runs against a destroyed activity.
   */
  override fun onDestroy() {
    scheduledCheck?.let { razerIdCheckHandler.removeCallbacks(it) }
    pendingJob?.cancel()
    super.onDestroy()
  }
}
