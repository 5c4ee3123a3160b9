/*
 * Shows a non-cancelable dialog that collects a two-factor code, either sent by SMS or produced by
 * an authenticator app, and hands it to an InputTFAPresenter to verify. The factory methods store
 * the mode and identifiers in the fragment arguments. onCreateView reads them back into fields,
 * builds the UI, and wires both the verify button and the keyboard send action to submitCode. The
 * presenter answers through the InputTFAView callbacks, which toggle the progress state, replace
 * the auth or transaction id, show errors, or pass AuthData to the ResultListener and dismiss. A
 * recovery dialog opened from the trouble link can switch to backup-code entry or supply a new
 * transaction id.
 */
package com.tallavik.android.ui.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.presenter.InputTFAPresenter;
import com.tallavik.android.ui.view.InputTFAView;

import java.util.UUID;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * The view fields and the identifier fields are null until onCreateView runs, so submitCode and
 * the view callbacks rely on the view having been created.
 */
public class TwoFactorInputDialog extends DialogFragmentBase implements InputTFAView {
    /**
     * Passed to the recovery dialog as its backup-enabled flag, backupSmsEnabled in SMS mode and
     * backupAuthEnabled otherwise.
     */
    boolean backupSmsEnabled;
    boolean backupAuthEnabled;
    /**
     * Stored in the arguments by name and read back with valueOf. Only PHONE and AUTHENTICATOR
     * have factory methods, and submitCode sends nothing for the other values.
     */
    public enum TYPE {
        PHONE,
        AUTHENTICATOR,
        BACKUP,
        EMAIL
    }
    Button verifyButton;
    AppCompatTextView instructionsText;
    AppCompatTextView havingProblemsText;
    AppCompatCheckBox dontAskCheckBox;
    String nipCode;
    ImageView iconView;
    String pendingCode;
    Button backButton;
    private ResultListener resultListener;
    private MaterialProgressBar progressBar;
    protected static String KEY_TYPE = "type";// TYPE
    protected static String KEY_PHONE = "phoneNumber";//string
    protected static String KEY_EMAIL = "email";//string
    protected static String KEY_AUTH_ID = "authId";//string
    protected static String KEY_TRANSACTION_ID = "transactionId";//string
    protected static String KEY_REMAINING_CODES = "remainingCodes";//int
    protected static String KEY_BACKUP_SMS = "KEY_BACKUP_SMS";
    protected static String KEY_BACKUP_AUTH = "KEY_BACKUP_AUTH";
    protected static String KEY_BACKUP_SMS_ID = "KEY_BACKUP_SMS_ID";
    protected static String KEY_BACKUP_AUTH_ID = "KEY_BACKUP_AUTH_ID";
    /**
     * Copied from the arguments in onCreateView. transactionId and authId can later be replaced by
     * view callbacks or the recovery listener, and submitCode always sends their current values.
     */
    protected int remainingCodes;
    protected String email;
    protected String phone;
    protected String authId;
    protected String transactionId;
    private TYPE type;
    private EditText codeEditText;
    /**
     * Fills the code field from the "nip" string extra of an SMS_NIP broadcast. The receiver is
     * registered in onCreate, before the view exists, which is why it checks codeEditText for
     * null.
     */
    BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (codeEditText != null)
                codeEditText.setText(intent.getStringExtra("nip"));
        }
    };
    private InputTFAPresenter presenter;

    /**
     * Set when the user picks backup-code recovery and cleared when an SMS is resent. It is passed
     * as the first argument to both presenter verify calls.
     */
    private boolean backupCodeMode = false;

    /**
     * Builds an authenticator-mode dialog, and the random custom_id gives each instance distinct
     * arguments. The listener lives in a field rather than the bundle, so an instance the system
     * recreates has no listener until setResultListener is called again.
     */
    public static TwoFactorInputDialog createAuthenticatorUi(String authid, String email, int remainingCodes, ResultListener resultListener) {
        TwoFactorInputDialog dialog = new TwoFactorInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("custom_id", UUID.randomUUID().toString());

        bundle.putString(KEY_TYPE, TYPE.AUTHENTICATOR.toString());
        bundle.putString(KEY_AUTH_ID, authid);
        bundle.putString(KEY_EMAIL, email);
        bundle.putInt(KEY_REMAINING_CODES, remainingCodes);
        dialog.setArguments(bundle);
        dialog.setResultListener(resultListener);
        return dialog;
    }
    /**
     * Works like createAuthenticatorUi but for SMS mode: it stores transactionId and phone instead
     * of authId, and onCreateView formats the phone into the instructions.
     */
    public static TwoFactorInputDialog createPhoneUi(String transactionId, String phone, String email, int remainingCodes, ResultListener resultListener) {
        TwoFactorInputDialog dialog = new TwoFactorInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString("custom_id", UUID.randomUUID().toString());

        bundle.putString(KEY_TYPE, TYPE.PHONE.toString());
        bundle.putString(KEY_TRANSACTION_ID, transactionId);
        bundle.putString(KEY_PHONE, phone);
        bundle.putString(KEY_EMAIL, email);
        bundle.putInt(KEY_REMAINING_CODES, remainingCodes);
        dialog.setArguments(bundle);
        dialog.setResultListener(resultListener);
        return dialog;
    }

    /**
     * An empty field only shows a toast. When the don't-ask box is checked, the device's
     * ANDROID_ID is sent as oneTimeCode, otherwise null. Both ids are passed in either mode, but
     * the two presenter methods take them in opposite order.
     */
    private void submitCode() {
        if (codeEditText.getText().length() == 0) {
            Toast.makeText(getContext(), "Please enter the code", Toast.LENGTH_SHORT).show();
        } else {
            String oneTimeCode = null;
            if (dontAskCheckBox.isChecked()) {
                oneTimeCode = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            if (type.equals(TYPE.AUTHENTICATOR)) {
                presenter.verifyWithAuthenticator(backupCodeMode, codeEditText.getText().toString(), authId, oneTimeCode, transactionId);
            } else if (type.equals(TYPE.PHONE)) {
                presenter.veririfyWithSMS(backupCodeMode, codeEditText.getText().toString(), transactionId, oneTimeCode, authId);
            }
        }
    }

    /**
     * Clears the field so the user retypes the whole code, then shows the presenter's message as a
     * long toast.
     */
    @Override
    public void error(String errorMsg) {
        if (codeEditText != null) {
            codeEditText.setText("");
        }
        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
    }

    /**
     * Reverses showProgress and makes the whole container holding the verify button visible again,
     * not just the button.
     */
    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        ((View)verifyButton.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * Closes the dialog without calling any ResultListener method.
     */
    @Override
    public void invalidTransactionIDOrAuthid() {
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the view exists. The presenter gets this fragment as its InputTFAView, so
        // its callbacks land on the methods below.
        presenter = new InputTFAPresenter(getContext(), this);

        // Registered as not exported (below API 33, behind this app's signature permission), so
        // only broadcasts sent from inside this app can fill the code field. It stays registered
        // until onDestroyView unregisters it.
        if (Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(smsReceiver, new IntentFilter("SMS_NIP"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(smsReceiver, new IntentFilter("SMS_NIP"), getContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        // Back presses and outside taps cannot close the dialog, so it closes only through the
        // code's own dismiss calls.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.cux_dialog_two_factor_input, null);
        instructionsText = view.findViewById(R.id.tv_instructions);
        havingProblemsText = view.findViewById(R.id.tv_having_problems);
        iconView = view.findViewById(R.id.img_ic_cell);
        String open = new String(getString(R.string.cux_tfa_having_trouble));
        SpannableString content = new SpannableString(open);
        // Underlines the whole string, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, open.length(), 0);
        havingProblemsText.setText(content);
        havingProblemsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwoFactorRecoveryDialog dialog ;
                // Any mode other than PHONE opens the authenticator variant. The factory gets null
                // as its listener, and recoveryListener is attached afterwards through the setter.
                if (type.equals(TYPE.PHONE)) {
                   dialog = TwoFactorRecoveryDialog.createDialogForSMS(transactionId, phone, email, remainingCodes, backupSmsEnabled, null);
                } else {
                    dialog = TwoFactorRecoveryDialog.createDialogForAuthenticator(authId, email, remainingCodes, backupAuthEnabled, null);
                }
                dialog.setmRecoveryResultListener(recoveryListener);
                dialog.show(getChildFragmentManager(), "recovery");
                // Hides the keyboard opened for the code field so it does not stay over the
                // recovery dialog.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
            }
        });

        progressBar = (MaterialProgressBar) view.findViewById(R.id.progress);

        dontAskCheckBox = view.findViewById(R.id.checkbox_dont_ask_for_codes);

        Bundle bundle = getArguments();

        // valueOf throws if the stored name is missing or unknown, so the arguments must carry a
        // valid TYPE name, as the factory methods ensure.
        type = TYPE.valueOf(bundle.getString(KEY_TYPE));
        phone = bundle.getString(KEY_PHONE);

        transactionId = bundle.getString(KEY_TRANSACTION_ID);
        authId = bundle.getString(KEY_AUTH_ID);
        email = bundle.getString(KEY_EMAIL);
        remainingCodes = bundle.getInt(KEY_REMAINING_CODES);

        // Authenticator mode swaps the icon, while phone mode keeps the layout's icon and inserts
        // the number into the code-sent string.
        if (type.equals(TYPE.AUTHENTICATOR)) {
            instructionsText.setText(R.string.cux_tfa_enter_the_code_generated_by_your_mobile_authenticator);
            iconView.setImageResource(R.drawable.icon_cell);
        } else if (type.equals(TYPE.PHONE)) {
            instructionsText.setText(String.format(getString(R.string.cux_tfa_code_sent_to), phone));
        }

        backButton = view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears onCancel before the dialog is dismissed.
                if (resultListener != null) {
                    resultListener.onCancel();
                }
                dismiss();
            }
        });
        codeEditText = view.findViewById(R.id.et_2fa_code);

        codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action submits. Returning false for other actions leaves them to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitCode();
                    return true;
                }
                return false;
            }
        });

        verifyButton = view.findViewById(R.id.btn_verify);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });
        // Waits 600 ms before focusing the field and opening the keyboard. The context check and
        // the catch cover the fragment being detached or its view being gone by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getContext() == null) {
                        return;
                    }
                    codeEditText.requestFocusFromTouch();
                    codeEditText.requestFocus();
                    InputMethodManager lManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(codeEditText, 0);
                }catch (Exception ignore) {}
            }
        }, 600);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().unregisterReceiver(smsReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the window background transparent, so only the layout's own background is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setNewAuthId(String authid) {
        authId = authid;
    }

    @Override
    public void setNewTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void showProgress() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
        progressBar.setVisibility(View.VISIBLE);
        ((View)verifyButton.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void success(AuthData authData) {
        if (resultListener != null) {
            resultListener.loginSuccessful(authData);
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
        dismiss();
    }


    /**
     * loginSuccessful is called from success, and onCancel from the back button.
     */
    public interface ResultListener {
        void loginSuccessful(AuthData authData);
        void onCancel();
        void failed(String error);
    }

    /**
     * Attached to every recovery dialog opened from the trouble link.
     */
    private TwoFactorRecoveryDialog.RecoveryResultListener recoveryListener = new TwoFactorRecoveryDialog.RecoveryResultListener() {
        @Override
        public void emailRecoverySent() {
            dismiss();
        }

        @Override
        public void magicCodeRecoveryMode() {
            instructionsText.setText(R.string.cux_tfa_enter_a_backup_code_generated);
            iconView.setImageResource(R.drawable.icon_code);
            backupCodeMode = true;
            codeEditText.setText("");
        }

        @Override
        public void resendSMSSuccessFul(String transactionDI) {
            transactionId = transactionDI;
            backupCodeMode = false;
            instructionsText.setText(String.format(getString(R.string.cux_tfa_code_sent_to), phone));
        }

        @Override
        public void backupAuth(String oneTimeNIP) {

        }

        @Override
        public void backupSMS(String oneTimeNIP) {

        }
    };
}
