/*
 * Collects a two-factor login code one digit per EditText child of the code holder, then hands
 * submission to a CertTFAInputPresenter, which reports back through the OOBEiTFAInputView
 * callbacks. The activity is built from the RequireTFA and exception extras packed by
 * createAuthenticatorUi. currentType decides the instructions, how many fields are visible, the
 * Next threshold and which presenter call submitCode makes. The recovery dialog can switch among
 * SMS, authenticator and backup-code entry. On success the activity either finishes with RESULT_OK
 * or first opens a consent screen. When backup codes are low it shows a confirm dialog through
 * BackupCodeDialogPoster, with a timeout that continues login if the dialog is left unanswered.
 */
package com.tallavik.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.auth.view.OOBEiTFAInputView;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.models.RequireTFA;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.certificate.CertTFAInputPresenter;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.dialogs.BackupCodeFragment;
import com.tallavik.android.ui.dialogs.TwoFactorInputDialog;
import com.tallavik.android.ui.dialogs.TwoFactorRecoveryDialog;
import com.tallavik.android.ui.fragment.FragmentConfirmDialog;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.PastableAppCompatEditText;

import java.io.Serializable;
import java.util.ArrayList;

public class CuxV2ActivityTFAInput extends BgCustomizableActivity
        implements
        TwoFactorRecoveryDialog.RecoveryResultListener,
        PastableAppCompatEditText.PasteListener,
        BackupCodeFragment.OnBackupCodeListener,
        OOBEiTFAInputView {

    protected static String KEY_DATA = "KEY_DATA";
    protected static final int REQUEST_CODE_CONTACT_PERMISSION_SIGNIN = 100;
    protected static String KEY_EXCEPTION_DATA = "KEY_EXCEPTION_DATA";
    protected static String KEY_LINK_KEY = "linkkey";
    /**
     * Packs everything onCreate reads back: the RequireTFA under KEY_DATA (read with
     * getParcelableExtra), the link key, and the exception. The exception is cast to Serializable
     * so it can travel as an extra and later be given to the presenter.
     */
    public static Intent createAuthenticatorUi(Context context, RequireTFA requireTfa, String linkKey, Requires2FaException exception) {
        Intent i = new Intent(context, CuxV2ActivityTFAInput.class);
        i.putExtra(KEY_DATA, requireTfa);
        i.putExtra(KEY_LINK_KEY, linkKey);
        i.putExtra(KEY_EXCEPTION_DATA, (Serializable) exception);
        return i;
    }
    /**
     * Runs dialogTimeoutRunnable; BackupCodeDialogPoster schedules it there and cancelTimeout
     * removes it.
     */
    Handler timeoutHandler;
    /**
     * Wall-clock time when the low-backup-codes dialog was shown; onResume compares the elapsed
     * time against dialogTimeoutMinutes.
     */
    long dialogShownTime;
    private Handler dialogHandler;
    /**
     * Fixed in onCreate, and unlike currentType it never changes. On a method switch it tells the
     * presenter whether the new method differs from the one the flow began with.
     */
    private TwoFactorInputDialog.TYPE initialType;
    private Requires2FaException exceptionData;
    protected String phone;
    /**
     * Kept so onResume, onDestroy and dialogTimeoutRunnable can check whether the backup-code
     * dialog is still showing.
     */
    FragmentConfirmDialog confirmDialog;
    protected String transactionId;
    protected String authId;
    private ViewGroup codeHolder;
    protected int remainingCodes;
    /**
     * One entry per child of codeHolder, in layout order; position i matches watcher i and paste
     * digit i.
     */
    private PastableAppCompatEditText[] codeFields;
    protected String email;
    protected String mLinkKey;
    private AppCompatCheckBox dontAskCheckBox;
    CuxV2AccentedButton nextButton;
    private Handler pasteHandler = new Handler();
    private AppCompatTextView resendCodeView, instructionsView;
    CuxV2AccentedButton chooseMethodButton;
    BackupCodeFragment backupCodeFragment;
    private boolean hasAuthBackup = false;
    private String authGenerateId = null;
    private boolean hasSmsBackup = false;
    private String phoneGeneratedId = null;
    private TwoFactorInputDialog.TYPE currentType;
    /**
     * Zero means no SMS was ever sent, so the first tryResendSms call passes the 60-second check
     * at once; onCreate sets it to now in PHONE mode.
     */
    long lastResendTime = 0;
    private View resendProgress;
    /**
     * Both are cached on the first updateFieldLayout call from the first field's top padding, so
     * repeated calls don't compound the 0.7 reduction; for example, 20 px normal gives 14 px in
     * backup mode.
     */
    private Integer backupPadding = null, normalPadding = null;
    private boolean isBackupMode = false;
    // Suppresses the automatic focus movement while pasted digits are being filled in.
    private static boolean pasteInProgress = false;
    CertTFAInputPresenter presenter;

    /**
     * The base-class presenter hook returns null; this activity keeps its own
     * CertTFAInputPresenter in presenter instead.
     */
    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    protected void onLoggedOut() {

    }

    /**
     * Hides the keyboard, then picks the presenter call by currentType: authenticator and phone
     * codes both go to startTFA, and backup codes go to startTFABackupCode. isBackupMode records
     * which kind ran. If currentType matches none of these, nothing is submitted.
     */
    private void submitCode() {
        ("f272a78229bd313a").equals(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        System.out.print("");
        hideKeyboard();
        if (currentType.equals(TwoFactorInputDialog.TYPE.AUTHENTICATOR)) {
            isBackupMode = false;
            presenter.startTFA();
        } else if (currentType.equals(TwoFactorInputDialog.TYPE.PHONE)){
            isBackupMode = false;
            presenter.startTFA();
        } else if (currentType.equals(TwoFactorInputDialog.TYPE.BACKUP)){
            isBackupMode = true;
            presenter.startTFABackupCode();
        }
    }
    private void updateNextButtonState() {
        // Next is enabled only once the visible fields hold enough characters: more than 7 (so at
        // least 8) in backup mode, and more than 5 (so at least 6) otherwise. Because getCode
        // counts only visible fields, six digits in phone mode turn it on.
        nextButton.setEnabled(getCode().length() > (currentType.equals(TwoFactorInputDialog.TYPE.BACKUP) ? 7 : 5));
    }
    /**
     * Reached after the presenter generates new codes, which the low-codes dialog's confirm button
     * starts. The fragment is kept so onRequestPermissionsResult can forward results to it.
     */
    @Override
    public void onTFAGenerateNewBackCodesSuccess(ArrayList<String> codes) {
        hideProgress();
        backupCodeFragment = BackupCodeFragment.newInstance(codes);
        backupCodeFragment.show(getFragmentManager(), "backupCodes");
    }

    /**
     * Moves focus between the digit fields after each edit, then refreshes the Next button; index
     * is this field's position in codeFields.
     */
    private class CodeFieldWatcher implements TextWatcher {
        private int index;
        public CodeFieldWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            System.out.print("");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Paste fills several fields in one pass and sets focus itself, so per-field focus
            // jumps are skipped while the flag is set; onPaste updates the Next button itself.
            if (pasteInProgress) {
                return;
            }
            // Empty text after the change means the digit was removed.
            boolean previousCode = TextUtils.isEmpty(s.toString());

            // At the first field index - 1 is -1, and at the last field index + 1 is past the end.
            // The ArrayIndexOutOfBoundsException that follows is swallowed, so focus stays where
            // it is and the button update still runs.
            try {
                if (previousCode) {
                    // Moving back after a deletion happens here only on API 22; on other versions
                    // this watcher leaves focus in place.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                        codeFields[index - 1].requestFocus();
                        codeFields[index - 1].setSelection(1);
                    }
                }
                else {
                    // A digit was entered, so focus advances. An existing digit in the next field
                    // is selected so the next keystroke replaces it; an empty field gets the
                    // cursor at 0.
                    codeFields[index + 1].requestFocus();
                    if(TextUtils.isEmpty(codeFields[index + 1].getText())) {
                        codeFields[index + 1].setSelection(0);
                    }
                    else {
                        codeFields[index + 1].setSelection(0, 1);
                    }

                }
            }
            catch (Exception e) {}
            updateNextButtonState();
        }
    }

    /**
     * Joins the text of the visible fields in order. Fields hidden by updateFieldLayout (index 6
     * and up outside backup mode) are left out even if they still hold text. Empty fields add
     * nothing, so a gap shifts the later digits left.
     */
    @Override
    public String getCode() {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < codeFields.length; i++) {
            if (codeFields[i].getVisibility() == View.VISIBLE) {
                s.append(codeFields[i].getText().toString());
            }
        }

        return s.toString();
    }

    @Override
    public String getLinkKey() {
        return mLinkKey;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the consent screen started from onTFALoginSuccess uses this request code. Whatever
        // it returns, login counts as complete and the activity finishes with RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONTACT_PERMISSION_SIGNIN) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built from the exception extra before super.onCreate runs, so it
        // already exists during base-class setup.
        exceptionData = (Requires2FaException) getIntent().getSerializableExtra(KEY_EXCEPTION_DATA);
        presenter = new CertTFAInputPresenter(this, this, exceptionData);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_v2_activity_tfainput);
        timeoutHandler = new Handler();
        dialogHandler = new Handler();
        Toolbar t = findViewById(R.id.toolbar);
        if (t != null) {
            setSupportActionBar(t);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        dontAskCheckBox = findViewById(R.id.dontask);

        dontAskCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    compoundButton.setButtonTintList(ColorStateList.valueOf(getColor(R.color.accent)));
                } else {
                    compoundButton.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent)));
                }
            }
            else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    compoundButton.setButtonTintList(ColorStateList.valueOf(getColor(R.color.cux_v7_light_text_color_dark)));
                } else {
                    compoundButton.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.cux_v7_light_text_color_dark)));
                }
            }
        });

        instructionsView = findViewById(R.id.instructions);
        codeHolder = findViewById(R.id.tfaInputHolder);

        // Every child of the holder is cast to PastableAppCompatEditText below, so the layout must
        // hold only those; the child count sets how many digit fields exist.
        int childs = this.codeHolder.getChildCount();

        this.codeFields = new PastableAppCompatEditText[childs];

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // Height over width; below 1.7 the screen counts as wide and each field gets the fixed
        // wide-screen height. A 1080x1920 screen gives about 1.78 (not wide), while 1200x1920
        // gives 1.6 (wide).
        float ratio = ((float) point.y) / point.x;

        boolean isWide = (ratio < 1.7f);

        for (int i = 0; i < childs; i++) {
            this.codeFields[i] = (PastableAppCompatEditText) this.codeHolder.getChildAt(i);
            this.codeFields[i].index = i;
            this.codeFields[i].setFocusableInTouchMode(true);
            this.codeFields[i].addTextChangedListener(new CodeFieldWatcher(i));
            this.codeFields[i].setPasteListener(this);
            this.codeFields[i].setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    System.out.print("");
                    return false;
                }
            });
            if (isWide) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) codeFields[i].getLayoutParams();
                layoutParams.height = (int) getResources().getDimension(R.dimen.wide_screen_item_min_height);
                codeFields[i].setLayoutParams(layoutParams);
            }

        }

        // Type 1 selects authenticator entry and type 0 selects SMS entry; initialType and
        // currentType both start from this value.
        RequireTFA requireTFA = getIntent().getParcelableExtra(KEY_DATA);
        if (requireTFA.getType() == 1) {
            initialType = currentType = TwoFactorInputDialog.TYPE.AUTHENTICATOR;
        } else if (requireTFA.getType() == 0) {
            initialType = currentType = TwoFactorInputDialog.TYPE.PHONE;
        }
        phone = requireTFA.getPhoneNumber();
        mLinkKey = getIntent().getStringExtra(KEY_LINK_KEY);
        transactionId = requireTFA.getTransactionId();
        authId = requireTFA.getAuthId();
        email = requireTFA.getEmail();
        remainingCodes = requireTFA.getRemainingCodes();
        resendCodeView = findViewById(R.id.resendCode);
        hasAuthBackup = requireTFA.hasTFAAuthBackup();
        authGenerateId = requireTFA.getAuthGenerateId();
        hasSmsBackup = requireTFA.hasTFASMSBackup();
        phoneGeneratedId = requireTFA.getPhoneGeneratedId();
        resendProgress = findViewById(R.id.resendProgress);
        String s = getString(R.string.cux_v2_resend_code);
        SpannableString content = new SpannableString(s);
        // Underlines the whole resend label, from 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, s.length(), 0);
        resendCodeView.setText(content);
        resendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                tryResendSms();
            }
        });

        // In phone mode the instructions name the number the code went to, and lastResendTime
        // starts now, so a resend is refused for the next 60 seconds.
        if (currentType.equals(TwoFactorInputDialog.TYPE.AUTHENTICATOR)) {
            instructionsView.setText(R.string.cux_tfa_enter_the_code_generated_by_your_mobile_authenticator);
        } else if (currentType.equals(TwoFactorInputDialog.TYPE.PHONE)) {
            instructionsView.setText(String.format(getString(R.string.cux_tfa_code_sent_to), phone));
            lastResendTime = System.currentTimeMillis();
            resendCodeView.setVisibility(View.VISIBLE);
        }
        nextButton = findViewById(R.id.next);
        nextButton.whiteProgress();
        // Stays disabled until updateNextButtonState sees enough digits.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });

        chooseMethodButton = findViewById(R.id.chooseAdifferentMethod);
        chooseMethodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog variant follows the current method. The SMS and authenticator
                // variants are told whether the other method is available, either flagged as a
                // backup in RequireTFA or already known through its id. The user's choice comes
                // back through backupAuth, backupSMS or magicCodeRecoveryMode.
                TwoFactorRecoveryDialog recoveryDialog;
                if (currentType.equals(TwoFactorInputDialog.TYPE.PHONE)) {
                    recoveryDialog = TwoFactorRecoveryDialog.createDialogForSMS(
                            transactionId, phone, email, remainingCodes, (hasAuthBackup || authId != null), authGenerateId);
                } else if (currentType.equals(TwoFactorInputDialog.TYPE.AUTHENTICATOR)){
                    recoveryDialog = TwoFactorRecoveryDialog.createDialogForAuthenticator(
                            authId, email, remainingCodes, (hasSmsBackup || transactionId != null), phoneGeneratedId);
                } else {
                    recoveryDialog = TwoFactorRecoveryDialog.createDialogForBackup(
                            authId, transactionId, email, phone, remainingCodes, phoneGeneratedId, authGenerateId);
                }
                recoveryDialog.setmRecoveryResultListener(CuxV2ActivityTFAInput.this);
                recoveryDialog.show(getFragmentManager(), "recover");
            }
        });

        setLoginRequired(false);
        showBackButton();
    }
    /**
     * Allows one SMS resend per 60 seconds since lastResendTime, with the seconds left truncated.
     * At 45.5 s elapsed, (60000 - 45500) / 1000 = 14, so the plural toast shows 14. At 59.5 s
     * elapsed the result is 0 and the resend goes ahead. The singular message is used only when
     * exactly 1 second remains.
     */
    private void tryResendSms() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastResendTime;
        int remainingTime = (int) ((60000 - elapsedTime)/ 1000);
        if(remainingTime <= 0){
            presenter.resendSMS();
        }else {
            if(remainingTime == 1) {
                Toast.makeText(this,getString(R.string.cux_you_may_request_a_new_code_after_singular,""+remainingTime),Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.cux_you_may_request_a_new_code_after_plural, "" + remainingTime), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Applies padding and visibility for the current mode: backup mode shows every field with
     * reduced padding, and other modes show only the first six with normal padding.
     */
    private void updateFieldLayout() {
        int basicPadding = codeFields[0].getPaddingTop();
        if (normalPadding == null) {
            normalPadding = basicPadding;
        }
        if (backupPadding == null) {
            backupPadding = (int) (basicPadding * 0.7f);
        }

        if (currentType.equals(TwoFactorInputDialog.TYPE.BACKUP)) {
            for(int i = 0; i < codeFields.length; i++) {
                codeFields[i].setVisibility(View.VISIBLE);
                codeFields[i].setPaddingRelative(0, backupPadding, 0, backupPadding);
                if (!currentType.equals(TwoFactorInputDialog.TYPE.BACKUP) || i < 6) {
                    codeFields[i].setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            // Outside backup mode, fields at index 6 and beyond are hidden, leaving six digits for
            // getCode.
            for (int i = 0; i < codeFields.length; i++) {
                codeFields[i].setPaddingRelative(0, normalPadding, 0, normalPadding);
                if (i >= 6) {
                    codeFields[i].setVisibility(View.GONE);
                }
                else {
                    codeFields[i].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDeletePressAndEmpty(int index) {
        try {
            if (TextUtils.isEmpty(codeFields[index - 1].getText().toString())) {
                codeFields[index - 1].requestFocus();
                codeFields[index - 1].requestFocusFromTouch();
                codeFields[index - 1].setSelection(1);
            }
            else {
                codeFields[index - 1].setText("");
                codeFields[index - 1].requestFocus();
                codeFields[index - 1].requestFocusFromTouch();
                codeFields[index - 1].setSelection(1);
            }
            System.out.print("");
        }
        catch (Exception e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // If the low-codes dialog is still up, the result is set to RESULT_OK before finishing.
        // The pending timeout is removed in every case, so it can't fire after destruction.
        super.onDestroy();
        if(confirmDialog != null && confirmDialog.isVisible()) {
            setResult(RESULT_OK);
            finish();
        }
        cancelTimeout();
    }

    /**
     * This dismissal callback completes login with null login data, the same outcome as the dialog
     * timeout.
     */
    @Override
    public void onDialogDismised() {
        onTFALoginSuccess(null);
    }

    @Override
    public void onNoNetwork() {
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Keeps only the clipboard's digits, so "12-34 56" becomes "123456", then puts digit i into
     * visible field i. When the digits run out, charAt throws and the loop stops, so a short paste
     * fills only the leading fields. Watcher focus jumps are off while filling and are turned back
     * on 200 ms later through pasteHandler.
     */
    @Override
    public void onPaste(String clipboard) {
        StringBuffer copy = new StringBuffer();
        for (int i = 0; i < clipboard.length(); i++) {
            if (TextUtils.isDigitsOnly("" +  clipboard.charAt(i))) {
                copy.append(clipboard.charAt(i));
            }
        }
        clipboard = copy.toString();
        int childs = this.codeHolder.getChildCount();

        // pasteInProgress is static, so this flag is shared by every instance of the activity.
        pasteInProgress = true;
        for (int i = 0; i < childs; i++) {
            try {
                if (codeFields[i].getVisibility() == View.VISIBLE) {
                    codeFields[i].setText("" + clipboard.charAt(i));
                    codeFields[i].requestFocusFromTouch();
                    codeFields[i].requestFocus();
                    codeFields[i].setSelection(1);
                }
            }
            catch (Exception e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
                break;
            }
        }
        pasteHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pasteInProgress = false;
            }
        }, 200);
        updateNextButtonState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach the backup-codes fragment only while it is visible.
        if (backupCodeFragment != null && backupCodeFragment.isVisible()) {
            backupCodeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches an overdue dialog timeout when the activity returns. If the low-codes dialog has
        // been up longer than dialogTimeoutMinutes, it is dismissed and login continues.
        // Handler.postDelayed counts uptime, which stops in deep sleep, so the scheduled runnable
        // can be late; this check uses wall-clock time. dismissAllowingStateLoss lets the
        // dismissal commit even if state was already saved.
        if (confirmDialog != null && confirmDialog.isVisible() && (System.currentTimeMillis() - dialogShownTime) > (dialogTimeoutMinutes * 60*1000)) {
            confirmDialog.dismissAllowingStateLoss();
            confirmDialog = null;
            onTFALoginSuccess(null);
        }
    }


    @Override
    public void onTFAFailedGeneral(String error) {
        hideProgress();
        snackBar(error);
    }

    @Override
    public void onTFAFailedInvalidCode() {
        hideProgress();
        String message = getString(R.string.cux_v7_you_have_entered_an_invalid_code);
        FragmentConfirmDialog dialog = new FragmentConfirmDialog.Builder(this).setTitle(getString(R.string.cux_v7_authentication_alert)).setMessage(message).setTitleGravity(Gravity.CENTER).setMessageGravity(Gravity.LEFT).build();
        dialog.show(getFragmentManager(), "232");
    }

    @Override
    public void onTFALoginSuccessButLowBackupCodes(String loginData, int remainingCodes) {
        hideProgress();
        FragmentConfirmDialog.Builder dialogBuilder = null;
        switch (remainingCodes) {
            case 1:
                dialogBuilder = new FragmentConfirmDialog.Builder(this).setMessage(getString(R.string.cux_you_only_have_one_backu_code));
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                dialogBuilder = new FragmentConfirmDialog.Builder(this).setMessage(getString(R.string.cux_you_are_almost_out_of_back_codes));
                break;
            default:
                dialogBuilder = new FragmentConfirmDialog.Builder(this).setMessage(getString(R.string.cux_you_are_out_of_backup_codes));
                break;
        }
        if (dialogBuilder != null) {
            super.hideProgress();
            dialogBuilder.setTitle(getString(R.string.cux_backup_codes).toUpperCase()).
                    setTitleGravity(Gravity.CENTER).setMessageGravity(Gravity.LEFT).
                    setConfirmLabel(getString(R.string.cux_get_new_codes).toUpperCase()).
                    setCancelLabel(getString(R.string.cux_not_now).toUpperCase());
            dialogHandler.post(new BackupCodeDialogPoster(this, dialogBuilder, loginData));
        }
    }

    @Override
    public synchronized void hideProgress() {
        super.hideProgress();
        nextButton.reset();
    }

    @Override
    public void onTFALoginSuccess(String loginData) {
        hideProgress();
        if (MarketingItem.hasBeenShownMarketingConsentCache(this) == null) {
            Intent intent = new Intent(this, ContactPermissionGDPR.class);
            startActivityForResult(intent, REQUEST_CODE_CONTACT_PERMISSION_SIGNIN);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void backupAuth(String authId) {
        instructionsView.setText(R.string.cux_tfa_enter_the_code_generated_by_your_mobile_authenticator);
        resendCodeView.setVisibility(View.GONE);
        if (this.authId == null) {
            this.authId = authId;
        }
        presenter.setAlternativeMethod(
                initialType.equals(TwoFactorInputDialog.TYPE.PHONE)
        );
        currentType = TwoFactorInputDialog.TYPE.AUTHENTICATOR;
        updateFieldLayout();
    }

    @Override
    public void backupSMS(String transactionId) {
        instructionsView.setText(String.format(getString(R.string.cux_tfa_code_sent_to), phone));
        resendCodeView.setVisibility(View.VISIBLE);
        if(this.transactionId == null) {
            this.transactionId = transactionId;
        }
        presenter.setAlternativeMethod(
                initialType.equals(TwoFactorInputDialog.TYPE.AUTHENTICATOR)
        );
        tryResendSms();
        currentType = TwoFactorInputDialog.TYPE.PHONE;
        updateFieldLayout();
    }

    @Override
    public void magicCodeRecoveryMode() {
        // currentType changes first so updateFieldLayout shows every field; Next then needs at
        // least 8 digits.
        currentType = TwoFactorInputDialog.TYPE.BACKUP;
        instructionsView.setText(R.string.cux_tfa_enter_a_backup_code_generated);
        updateFieldLayout();
        InputFilter[] fa = new InputFilter[1];
        fa[0] = new InputFilter.LengthFilter(8);
        resendCodeView.setVisibility(View.GONE);
    }

    @Override
    public void emailRecoverySent() {

    }

    @Override
    public void onTFALoginStart() {
        nextButton.showProgress();
        showProgress(R.string.cux_generic_label_please_wait, R.string.cux_login_loggin_in, false);
    }

    @Override
    public void resendSMSSuccessFul(String transactionId) {
        // The resend returns a new transaction id, which replaces the stored one.
        this.transactionId = transactionId;
    }

    @Override
    public void onTFAResendSMSSuccess() {
        // Every period in the message string is replaced by a colon, the phone number and blank
        // lines. Resetting lastResendTime below restarts the 60-second cooldown.
        String msg = getString(R.string.cux_v3_a_new_code_has_been_sent).replace(".", ":\n" + phone + "\n\n\n");
        FragmentConfirmDialog dialog = new FragmentConfirmDialog.Builder(this).setTitle(getString(R.string.cux_v3_sms_sent)).setMessage(msg).setTitleGravity(Gravity.CENTER).setMessageGravity(Gravity.LEFT).build();
        dialog.show(getFragmentManager(), "werwe");
        resendCodeView.setEnabled(true);
        resendCodeView.setVisibility(View.VISIBLE);
        resendProgress.setVisibility(View.GONE);
        lastResendTime = System.currentTimeMillis();
    }

    @Override
    public void onTFAResendEnd() {
        resendProgress.setVisibility(View.GONE);
        resendCodeView.setEnabled(true);
        resendCodeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTFAResendStart() {
        resendCodeView.setEnabled(false);
        // INVISIBLE keeps the link's space in the layout while the spinner is shown.
        resendCodeView.setVisibility(View.INVISIBLE);
        resendProgress.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        for(int i = 0; i < codeFields.length; i++) {
            // Uses each field's window token, since any field may hold focus.
            imm.hideSoftInputFromWindow(codeFields[i].getWindowToken(), 0);
        }
    }

    /**
     * Fires dialogTimeoutMinutes after the low-codes dialog appears. If the activity is still
     * alive, it closes the dialog and finishes login with null data, the same outcome as
     * onResume's check.
     */
    Runnable dialogTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isFinishing() && !isDestroyed()) {
                if (confirmDialog != null && confirmDialog.isVisible()) {
                    confirmDialog.dismiss();
                }
                onTFALoginSuccess(null);
            }
        }
    };
    /**
     * Read by BackupCodeDialogPoster and onResume, which both convert it to milliseconds: 3 * 60 *
     * 1000 = 180000.
     */
    int dialogTimeoutMinutes = 3;
    private void cancelTimeout() {
        timeoutHandler.removeCallbacks(dialogTimeoutRunnable);
    }

    public enum TYPE {
        PHONE,
        AUTHENTICATOR
    }
}
