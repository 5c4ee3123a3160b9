/*
 * Abstract base for the sign-in and sign-up start screen. onCreate inflates one layout and binds
 * its views into protected fields that subclasses drive. It reads five social-login IDs from
 * configuration, and when any is set it inflates the social-login row and a nested WebView stub,
 * then calls the ssiInflated hook. A global-layout listener, attached in onResume and detached in
 * onPause, detects the soft keyboard and pads the input area to fit. If the layout fails to
 * inflate, the activity shows a toast, finishes and returns before any view is bound.
 */
package com.tallavik.android.ui.activity;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputLayout;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseTFALoginActivity;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.utils.LoginUtils;
import com.tallavik.android.ui.utils.UiUtils;

/**
 * Subclasses can use these fields only after super.onCreate has returned successfully.
 */
public abstract class CuxV4StartActivity extends BaseTFALoginActivity {
  protected ImageView appLogo;
  protected AppCompatTextView appTitle;
  protected CuxV2AccentedButton actual_signup_signin;
  protected CuxV2AccentedButton gotoSigninOrSignupText;
  protected View bottomElement;

  protected AppCompatTextView continueAsGuest;
  protected AppCompatTextView forgetPass;
  protected View forgetPassHolder;

  protected View passwordHolder;
  protected View buttonHolder;

  protected View editTextHolder;
  protected View razerIdHolder;
  protected AppCompatEditText razerId;
  protected TextInputLayout textInputLayoutRazerId;

  protected ImageView razerIdCheck;
  protected ProgressBar razerIdProgress;

  protected AppCompatTextView forgetPassInstructions;
  protected TextInputLayout textInputLayoutPassword;
  protected AppCompatEditText password;

  protected CuxV2AccentedButton signUp;
  protected CuxV2AccentedButton ssiSignup;

  protected AppCompatEditText email;
  protected AppCompatTextView pageTitle;
  protected TextInputLayout textInputLayoutEmail;

  protected AppCompatCheckBox newsletter;
  protected AppCompatTextView termsOfConditionOutside;

  protected View passwordError;

  protected View parent;
  protected CuxV2AccentedButton signIn;
  protected ToggleButton togglePassword;

    protected ViewGroup customAnimationHolder;
  private ViewStub webViewStub;
  protected WebView webView;

  protected ImageButton googleLoginButton;
  protected ImageButton facebookLoginButton;
  protected ImageButton twitch;
  protected ImageButton wechatLoginButton;
  protected ImageButton qqLoginButton;
  protected AppCompatTextView termsOfCondition;

  protected boolean hasError=false;

  volatile boolean layoutReady=true;
  /**
   * Largest keyboard height seen so far, in pixels; it only ever grows.
   */
  private int maxKeyboardHeight=0;

  private Handler handler = new Handler();
  private Runnable emptyTask = new Runnable() {
    @Override
    public void run() {

    }
  };

  /**
   * Measures how much of the root view the visible window frame leaves out. Example: root height
   * 1920 with visible bottom 1100 gives a difference of 820, which is above 288 (15%), so the
   * keyboard counts as shown.
   */
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {

      Rect r = new Rect();
      parent.getWindowVisibleDisplayFrame(r);
      int h = parent.getRootView().getHeight();
      int visibleHeight = r.bottom;
      int heightDiff = h - visibleHeight;

      // keyboard is considered shown when it covers more than 15% of the root view
      if (heightDiff > h * .15) {
        // Chosen padding: 100dp when the ID field is hidden. When it is visible: 90dp if the
        // device manufacturer equals the compared string ignoring case; otherwise 0dp when the
        // root height is 1280 pixels or less, and 60dp when it is taller.
        int padding = 0;
        if (heightDiff > maxKeyboardHeight) {
          maxKeyboardHeight = heightDiff;
        }
        {
          if (razerId.getVisibility() == View.VISIBLE) {
            if(Build.MANUFACTURER.compareToIgnoreCase("razer") == 0) {
              padding = UiUtils.dpToPixel(90);
            } else {
              if (h <= 1280) {
                padding = UiUtils.dpToPixel(0);
              } else {
                padding = UiUtils.dpToPixel(60);
              }
            }
          } else {
            padding = UiUtils.dpToPixel(100);
          }
        }
        editTextHolder.setPadding(0, 0, 0, padding);
      } else {
        // With the keyboard hidden, the bottom padding goes back to zero.
        editTextHolder.setPadding(0, 0, 0, 0);
      }
    }
  };
  /**
   * Guards against adding the listener twice, since onResume runs on every return to the screen.
   */
  private boolean layoutListenerAttached = false;

  protected void attachLayoutListener(){
    if (layoutListenerAttached){
      return;
    }
    layoutListenerAttached = true;
    parent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  /**
   * The flag is cleared unconditionally, so the next attachLayoutListener registers the listener
   * again.
   */
  protected void detachLayoutListener(){
    layoutListenerAttached = false;
    parent.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
  }

  boolean hasQqId;
  boolean hasTwitchId;
  boolean hasFacebookId;
  boolean hasGoogleId;
  boolean hasWechatId;

  /**
   * True when at least one of the five provider IDs read in onCreate is non-empty.
   */
  public boolean hasSSI() {
    return hasQqId || hasTwitchId || hasGoogleId || hasFacebookId || hasWechatId;
  }

  /**
   * Moves focus onto the root container so any focused text field loses it.
   */
  protected void loseEditTextFocus()
  {
    parent.requestFocusFromTouch();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If inflation throws, the screen finishes with a toast and returns early, leaving every view
    // field null.
    try {
      setContentView(R.layout.cux_v4_activity_start);
    } catch (Exception e) {
      Log.e("CuxStartActivity", Log.getStackTraceString(e));
      finish();
      Toast.makeText(CuxV4StartActivity.this, R.string.chrome_app_updating_please_try_again_later, Toast.LENGTH_LONG).show();
      return;
    }
    mStrengthMeterTv = (AppCompatTextView) findViewById(R.id.mStrengthMeterTv);
    forgetPassInstructions = (AppCompatTextView) findViewById(R.id.forgetPassInstructions);
    webViewStub = (ViewStub) findViewById(R.id.webViewStub);
      customAnimationHolder = (ViewGroup) findViewById(R.id.customAnimationHolder);
    passwordMeter = findViewById(R.id.meter);

    signUp = (CuxV2AccentedButton) findViewById(R.id.signUp);
    ssiSignup = (CuxV2AccentedButton) findViewById(R.id.ssiSignup);
    bottomElement = findViewById(R.id.bottomElement);
    passwordError = findViewById(R.id.passwordError);

    // A missing or empty configuration value counts as no ID for that provider.
    hasQqId = !TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_QQ_ID"));
    hasTwitchId = !TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_TWITCH_ID"));
    hasFacebookId = !TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_FACEBOOK_ID"));
    hasGoogleId = !TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_GOOGLE_ID"));
    hasWechatId = !TextUtils.isEmpty(ConfigurationHelper.getInstance(this).getString("KEY_STRING_WECHAT_ID"));

    actual_signup_signin = (CuxV2AccentedButton) findViewById(R.id.actual_signup_signin);
    gotoSigninOrSignupText = (CuxV2AccentedButton) findViewById(R.id.gotoSigninOrSignup);

    razerIdCheck = (ImageView)findViewById(R.id.razerIdCheck);
    razerIdProgress = (ProgressBar)findViewById(R.id.razerIdProgress);

    pageTitle = (AppCompatTextView) findViewById(R.id.pageTitle);
    // The layout might not contain a page title, so the lookup is checked for null before use.
    if (pageTitle != null) {
      pageTitle.setAllCaps(true);
    }
    forgetPass = (AppCompatTextView) findViewById(R.id.forgetPass);
    // This direct lookup may be replaced when the WebView stub inflates, by the view bound in its
    // listener.
    webView = (WebView) findViewById(R.id.webView);

    // ViewStub calls its inflate listener during inflate(), so the social buttons and the WebView
    // are bound before the sign-up buttons below are swapped.
    if (hasSSI()) {

      ViewStub ssiStub = (ViewStub) findViewById(R.id.ssiStub);
      ssiStub.setOnInflateListener(new ViewStub.OnInflateListener() {
        @Override
        public void onInflate(ViewStub viewStub, View view) {
          qqLoginButton = (ImageButton) view.findViewById(R.id.qq);
          googleLoginButton = (ImageButton) view.findViewById(R.id.login_google);
          facebookLoginButton = (ImageButton) view.findViewById(R.id.login_facebook);
          twitch = (ImageButton) view.findViewById(R.id.twitch);
          termsOfCondition = (AppCompatTextView) view.findViewById(R.id.termsOfCondition);
          wechatLoginButton = (ImageButton) view.findViewById(R.id.wechat);
          LoginUtils.setUpTermsAndCondition(CuxV4StartActivity.this, termsOfCondition, "#44d62c");

          try {
            webViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
              @Override
              public void onInflate(ViewStub viewStub, View view) {
                webView = (WebView) view.findViewById(R.id.webView);
                webView.setVisibility(View.GONE);
                ssiInflated();
              }
            });
            webViewStub.inflate();
          } catch (Exception e) {
            Log.e("CuxStartActivity", Log.getStackTraceString(e));
            // ssiInflated is also called when WebView inflation throws, so subclasses get the hook
            // whether or not the WebView exists.
            ssiInflated();
            Log.e("exceptionCaught", "exception:" + e.getMessage());
          }
        }
      });
      ssiStub.inflate();
      // With social login available, the social sign-up button replaces the plain one.
      ssiSignup.setVisibility(View.VISIBLE);
      
      signUp.setVisibility(View.GONE);
    }

    termsOfConditionOutside = (AppCompatTextView) findViewById(R.id.termsOfConditionOutside);

    editTextHolder = findViewById(R.id.editTextHolder);

    razerId = (AppCompatEditText) findViewById(R.id.razerId);
    passwordHolder = findViewById(R.id.passwordHolder);
    razerIdHolder = findViewById(R.id.razerIdHolder);
    password = (AppCompatEditText) findViewById(R.id.password);

    textInputLayoutEmail = (TextInputLayout) findViewById(R.id.textInputLayoutEmail);
    textInputLayoutPassword = (TextInputLayout) findViewById(R.id.textInputLayoutPassword);

    textInputLayoutRazerId = (TextInputLayout) findViewById(R.id.textInputLayoutRazerid);
    textInputLayoutRazerId.setErrorEnabled(true);

    togglePassword = (ToggleButton) findViewById(R.id.showPassword);
    email = (AppCompatEditText) findViewById(R.id.email);
    newsletter = (AppCompatCheckBox) findViewById(R.id.newsletter);
    // A checked box is tinted with the accent colour, using Context.getColor on API 23 and later
    // and Resources.getColor on older versions; an unchecked box is tinted white.
    newsletter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            compoundButton.setButtonTintList(ColorStateList.valueOf(getColor(R.color.accent)));
          else
            compoundButton.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent)));
        } else {
          compoundButton.setButtonTintList(ColorStateList.valueOf(android.graphics.Color.WHITE));
        }
      }
    });

    buttonHolder = findViewById(R.id.buttonHolder);
    appTitle = (AppCompatTextView) findViewById(R.id.appTitle);
    appLogo = (ImageView) findViewById(R.id.appLogo);
    signIn = (CuxV2AccentedButton) findViewById(R.id.signIn);
    continueAsGuest = (AppCompatTextView) findViewById(R.id.continueAsGuest);

    forgetPassHolder = findViewById(R.id.forgetPassholder);

    LoginUtils.setupShowHidePassword(password, togglePassword);
    LoginUtils.setUpTermsAndCondition(this, termsOfConditionOutside, "#44d62c");
    LoginUtils.setupContinueAsGuest(continueAsGuest);

    // parent is bound last. The layout listener uses it, and it is attached only in onResume,
    // which runs after onCreate.
    parent = findViewById(R.id.parent);
  }

    /**
     * Hook for subclasses, called once the social-login row is ready. It does nothing by default.
     */
    public void ssiInflated() {

    }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Detached in onPause and reattached in onResume, so padding is recalculated only while the
    // screen is in the foreground.
    detachLayoutListener();
  }

  @Override
  protected void onResume() {
    super.onResume();
    attachLayoutListener();
  }
}
