/*
 * Collects a Razer ID, a nickname, or both, from a logged-in user who lacks them. Which fields are
 * wanted comes from IntentFactory's requested field flags and the cached user data. If no field is
 * both requested and empty, the screen forwards to the landing page and closes without inflating a
 * layout. Otherwise text watchers and Go-key handling keep the create button enabled only while
 * every visible field has text. Submitting hands off to CreateRazerIdPresenter, and saveFailed
 * turns status codes into a snackbar. Avatar taps launch a square crop flow whose result returns
 * through onActivityResult.
 */
package com.tallavik.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.presenter.CreateRazerIdPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.ImageUtils;
import com.tallavik.android.ui.view.CreateRazerIdView;
import com.tallavik.android.ui.widgets.FontCache;
import com.tallavik.android.ui.widgets.rzrdialog.RzrDialogFragment;
import com.tallavik.android.ui.widgets.textview.RzrTextView;

public class CuxV2ActivityCreateRazerId extends BaseActivity implements CreateRazerIdView {
    AppCompatTextView emailView, otherEmailView;
    private View progressView;
    private AppCompatEditText razerIdInput, nicknameInput;
    private Snackbar snackbar;
    private AppCompatCheckBox marketingCheckBox;
    private CuxV2AccentedButton createAccountButton;
    /**
     * Set on the first Razer ID edit if the nickname is still empty, so that later Razer ID typing
     * is copied into the nickname. It is cleared once the Razer ID field loses focus.
     */
    boolean nicknameFollowsRazerId = false;
    /**
     * Makes the mirroring decision happen only once, on the very first Razer ID text change.
     */
    boolean firstTextChange = true;
    private SimpleDraweeView avatarView;
    private ImageView cameraIcon;
    /**
     * Bit mask from IntentFactory: bit value 1 requests the Razer ID field and bit value 2
     * requests the nickname field.
     */
    private int requestedFieldFlags;
    private CreateRazerIdPresenter presenter;
    private View razerIdHint;


    /**
     * Each flag is true only when its field was requested and the user has no value yet. These
     * flags decide which rows are visible and which inputs updateSubmitState requires.
     */
    public boolean mNicknameEnabled;
    public boolean mRazerIdEnabled;
    private String email;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        requestedFieldFlags = IntentFactory.getRequestedFieldFlags();
        String nicknameCurrent = null;
        String primaryEmail = null;
        String razerIdCurrent = null;
        UserDataV7 userData = null;
        try {
            userData = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
            razerIdCurrent = userData.GetRazerId();
            nicknameCurrent = userData.GetNickname();
            // Null when the user has no primary email, so the email fallback below moves on to the
            // Razer ID.
            primaryEmail = userData.getFirstPrimaryEmail() != null ? userData.getFirstPrimaryEmail().Login : null;
        } catch (NotLoggedInException e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
            // finish() only marks the activity to close, and onCreate keeps running. The current
            // values stay null here, and TextUtils.isEmpty treats null as empty.
            finish();
        }

        // determine whether we need to display anything.
        mRazerIdEnabled = (requestedFieldFlags & 1) == 1;
        // Example: flags 3 with an empty Razer ID and nickname "Bob" gives mRazerIdEnabled true
        // and mNicknameEnabled false, so only the Razer ID row is shown. Flags 2 with an existing
        // nickname disables both and redirects.
        mRazerIdEnabled = mRazerIdEnabled && TextUtils.isEmpty(razerIdCurrent);
        mNicknameEnabled = (requestedFieldFlags & 2) == 2;
        mNicknameEnabled = mNicknameEnabled && TextUtils.isEmpty(nicknameCurrent);
        if (!mNicknameEnabled && !mRazerIdEnabled) {
            Intent startIntent = IntentFactory.getLandingPageIntent(this);
            // Without a landing page there is nowhere to forward to, so the activity just closes.
            if (startIntent == null) {
                finish();
                return;
            }
            // The landing intent carries a clone of itself under this extra, so the launched
            // screen gets a separate copy of its own launch intent.
            startIntent.putExtra("com.tallavik.cux.base.IntentFactory.LANDING_PAGE_INTENT_EXTRA", (Intent) startIntent.clone());
            startActivity(startIntent);
            finish();
            return;
        }

        // Built only after the early-exit checks, so redirected launches never create a presenter
        // or inflate the layout.
        presenter = new CreateRazerIdPresenter(this, this);


        setContentView(R.layout.cux_v2_activity_create_razer_id);
        progressView = findViewById(R.id.progress);
        otherEmailView = findViewById(R.id.otherEmail);
        cameraIcon = findViewById(R.id.cameraIcon);
        avatarView = findViewById(R.id.profileImage);
        if (userData != null) {
            avatarView.setImageURI(userData.GetAvatarUrl());
        }
        findViewById(R.id.profileImageClickArea).setOnClickListener((v) ->
        {
            // Starts the cropper with a 1:1 aspect ratio. Its result comes back to
            // onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(null)
                    .setAspectRatio(1, 1)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(CuxV2ActivityCreateRazerId.this);
        });

        createAccountButton = findViewById(R.id.createAccount);
        emailView = findViewById(R.id.email);
        razerIdInput = findViewById(R.id.razerId);
        // Prefilled before razerIdWatcher is attached, so this setText does not count as the first
        // text change that decides nickname mirroring.
        razerIdInput.setText(razerIdCurrent);
        // Leaving the Razer ID field ends mirroring, so later nickname edits are not overwritten.
        razerIdInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                nicknameFollowsRazerId = false;
            }
        });

        // The hidden row still holds its prefilled text, and getRazerId keeps returning it.
        if (!mRazerIdEnabled) {
            findViewById(R.id.razerIdParent).setVisibility(View.GONE);
        }
        razerIdInput.setOnEditorActionListener(editorActionListener);
        razerIdInput.addTextChangedListener(razerIdWatcher);
        razerIdHint = findViewById(R.id.razerIdHint);
        // Builds a one-paragraph explanation dialog on each tap; the Razer ID hint below does the
        // same with a second, padded paragraph.
        findViewById(R.id.nicknameHint).setOnClickListener((v) -> {
            LinearLayout customContent = new LinearLayout(CuxV2ActivityCreateRazerId.this);
            customContent.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new RzrTextView(CuxV2ActivityCreateRazerId.this);
            textView.setText(R.string.cux_v4_nickname_is_your_profile);
            textView.setTypeface(FontCache.getFont(CuxV2ActivityCreateRazerId.this, "fonts/razerf5-reg-webfont.ttf"));
            customContent.addView(textView);
            RzrDialogFragment dlg = new RzrDialogFragment();
            dlg.setCustomContent(customContent);
            dlg.setTitle(getString(R.string.account_nickname));
            dlg.show(getFragmentManager(), "razerNick");
        });

        razerIdHint.setOnClickListener((v) -> {
            LinearLayout customContent = new LinearLayout(CuxV2ActivityCreateRazerId.this);
            customContent.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new RzrTextView(CuxV2ActivityCreateRazerId.this);
            textView.setText(R.string.cux_v4_razerid_enables_you_to);
            textView.setTypeface(FontCache.getFont(CuxV2ActivityCreateRazerId.this, "fonts/razerf5-reg-webfont.ttf"));
            customContent.addView(textView);
            TextView textView2 = new RzrTextView(CuxV2ActivityCreateRazerId.this);
            textView2.setText(R.string.cux_v4_it_can_be_changed_anytime);
            textView2.setTypeface(FontCache.getFont(CuxV2ActivityCreateRazerId.this, "fonts/razerf5-semibold-webfont.ttf"));
            textView2.setPadding(0, 20, 0, 0);
            customContent.addView(textView2);
            RzrDialogFragment dlg = new RzrDialogFragment();
            dlg.setCustomContent(customContent);
            dlg.setTitle("RAZER ID");
            dlg.show(getFragmentManager(), "razerID");

        });

        nicknameInput = findViewById(R.id.nickname);
        if (!mNicknameEnabled) {
            findViewById(R.id.nicknameParent).setVisibility(View.GONE);
        }
        // Set before nicknameWatcher is attached, so prefilling does not run updateSubmitState.
        nicknameInput.setText(nicknameCurrent);
        nicknameInput.setOnEditorActionListener(editorActionListener);
        nicknameInput.addTextChangedListener(nicknameWatcher);
        marketingCheckBox = findViewById(R.id.marketingChecked);

        // Email resolution order: the "email" intent extra, then the user's first primary email,
        // then the current Razer ID. For example, a launch with no extra and no primary email
        // shows the Razer ID.
        email = getIntent().getStringExtra("email");
        if (TextUtils.isEmpty(email)) {
            email = primaryEmail;
            if (TextUtils.isEmpty(email)) {
                email = razerIdCurrent;
            }
        }
        password = getIntent().getStringExtra("password");

        // The sign-up section is shown only when the caller passed an email extra. otherEmailView
        // gets the resolved value either way.
        if (getIntent().hasExtra("email")) {
            emailView.setText(email);
        } else {
            findViewById(R.id.fromSignup).setVisibility(View.GONE);
        }
        otherEmailView.setText(email);

        // Starts disabled; only updateSubmitState, run from the text watchers, turns it on.
        createAccountButton.setEnabled(false);
        createAccountButton.setOnClickListener(v -> {
            submit();
        });
        showBackButton();
    }


    /**
     * Requires non-empty text only in enabled fields, so a hidden field never blocks submission.
     * Every edit also dismisses the error snackbar left by saveFailed.
     */
    private void updateSubmitState() {
        boolean okay = true;
        if (TextUtils.isEmpty(razerIdInput.getText().toString()) && mRazerIdEnabled) {
            okay = false;
        }
        if (mNicknameEnabled && TextUtils.isEmpty(nicknameInput.getText().toString())) {
            okay = false;
        }
        createAccountButton.setEnabled(okay);
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }

    }

    /**
     * Rechecks the button state, hides the keyboard for both inputs, then asks the presenter to
     * save.
     */
    private void submit() {

        updateSubmitState();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(nicknameInput.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(razerIdInput.getWindowToken(), 0);
        presenter.onSaveId();
    }


    /**
     * These two getters expose the raw field text through CreateRazerIdView.
     */
    @Override
    public String getRazerId() {
        return razerIdInput.getText().toString();

    }

    @Override
    public String getRazerNickname() {
        return nicknameInput.getText().toString();
    }

    @Override
    public void saved() {
    }

    @Override
    public void saveFailed(SynapseAuthenticationModel.Status bad_email) {
        String errorMessage = bad_email.message;
        switch (bad_email.code) {
            case BAD_EMAIL: {
                errorMessage = getResources().getString(R.string.cux_toast_text_error_invalid_email);
                break;
            }
            case BAD_PASSWORD: {
                errorMessage = getResources().getString(R.string.cux_toast_text_error_invalid_password);
                break;
            }
            case NO_NETWORK: {
                errorMessage = getResources().getString(R.string.cux_toast_text_error_network_disconnected);
                break;
            }
            case TOC_UNCHECKED: {
                errorMessage = getResources().getString(R.string.cux_toast_text_error_tos_not_checked_activity_create_account);
                break;
            }
            case INVALID_EMAIL: {
                errorMessage = getString(R.string.cux_v4_invalid_email);
                break;
            }
            case RAZER_ID_NOT_AVAILABLE: {
                errorMessage = getString(R.string.cux_v4_razerid_notavailable);
                break;
            }
            case INVALID_RAZERID_CHARS: {
                errorMessage = getString(R.string.cux_v4_razer_id_has_invalid_chars);
                break;
            }
            case NICKNAME_TOO_SHORT: {
                errorMessage = getString(R.string.cux_v4_nickname_too_short);
                break;
            }
            case RAZER_ID_LENGTH_ERROR: {
                errorMessage = getString(R.string.cux_v4_razer_id_must_be_between);
                break;
            }
            case CREATION: {
                // CREATION errors are told apart by message text, compared in lower case. Exactly
                // "id is not available" means the Razer ID is taken. Any message containing
                // "already exists" means the email is in use. Anything else is shown as received.
                if (errorMessage != null && errorMessage.toLowerCase().equals("id is not available")) {
                    errorMessage = getString(R.string.cux_v2_razer_id_already_taken);
                } else if (errorMessage != null && errorMessage.toLowerCase().contains("already exists")) {
                    errorMessage = getString(R.string.cux_v4_email_already_in_use);
                }
                break;
            }
        }
        // A null or empty message left after the mapping falls back to a generic error string.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getResources().getString(R.string.cux_toast_text_error_unknown_activity_create_account);
        }

        // Indefinite, so the error stays on screen until the next text edit dismisses it in
        // updateSubmitState.
        snackbar = Snackbar.make(findViewById(android.R.id.content), errorMessage, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        hideProgress();
    }

    @Override
    public void close() {

    }

    private TextWatcher razerIdWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Mirroring is chosen only if the nickname is empty at the moment of the first Razer
            // ID edit; a prefilled nickname keeps the two fields independent.
            if (firstTextChange) {
                if (TextUtils.isEmpty(nicknameInput.getText().toString())) {
                    // follow
                    nicknameFollowsRazerId = true;
                }
                firstTextChange = false;
            }
            if (nicknameFollowsRazerId) {
                // Setting the nickname text fires nicknameWatcher, which also runs
                // updateSubmitState.
                nicknameInput.setText(razerIdInput.getText().toString());
            }
            updateSubmitState();
        }
    };

    private TextWatcher nicknameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Go action is handled. When the button is disabled, it returns false so the
            // keyboard keeps its default behaviour and nothing is submitted.
            boolean result = false;
            if (EditorInfo.IME_ACTION_GO == actionId) {
                if (!createAccountButton.isEnabled()) {
                    return false;
                }
                submit();
                result = true;
            }
            return result;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            // On success the cropped image is shown at once and the camera icon is hidden. A null
            // downscaled bitmap ends the handling early.
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUriContent();
                avatarView.setImageURI(resultUri);
                cameraIcon.setVisibility(View.GONE);
                if (ImageUtils.getDownScaledBitmap(this, resultUri) == null) {
                    return;
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    /**
     * Back and the toolbar home button both ask the user to log out instead of just leaving the
     * screen.
     */
    @Override
    public void onBackPressed() {
        askToLogout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            askToLogout();
            return true;
        }
        return false;
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    /**
     * After logout the app restarts from IntentFactory's start intent and this screen is removed.
     */
    @Override
    protected void onLoggedOut() {
        Intent intent = IntentFactory.createStartIntent(this);
        startActivity(intent);
        finish();
    }

}
