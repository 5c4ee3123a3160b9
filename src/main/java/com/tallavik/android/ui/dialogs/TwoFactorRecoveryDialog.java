/*
 * Shows a dialog of two-factor recovery options (backup authenticator, backup SMS, SMS resend,
 * recovery email, backup codes, contact page) and reports the chosen one to a
 * RecoveryResultListener. A static factory packs the mode and identifiers into the fragment
 * arguments, and onCreateView reads them back into fields, shows or hides each option and wires
 * its click handler. SMS resend and recovery email go through RecoverTFAPresenter, which calls
 * back through the RecoverTFAView methods to toggle progress spinners and report success. The host
 * must set the listener with setmRecoveryResultListener; option clicks that need it do nothing
 * while it is null.
 */
package com.tallavik.android.ui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.presenter.RecoverTFAPresenter;
import com.tallavik.android.ui.view.RecoverTFAView;

import java.util.Locale;
import java.util.UUID;

public class TwoFactorRecoveryDialog extends TwoFactorInputDialog implements RecoverTFAView {
	/**
	 * Callbacks for the host: backupAuth and backupSMS receive the identifier stored under the
	 * backup auth or SMS ID argument, and resendSMSSuccessFul receives the new transaction id from
	 * the presenter.
	 */
	public interface RecoveryResultListener {
        void backupAuth(String nipCode);

        void backupSMS(String pendingCode);

        void emailRecoverySent();

        void magicCodeRecoveryMode();

        void resendSMSSuccessFul(String transactionId);
    }

    /**
     * Null until setmRecoveryResultListener is called; while it is null, the backup and
     * backup-code handlers ignore clicks and do not dismiss.
     */
    private RecoveryResultListener resultListener2;

    private AppCompatTextView obfuscatedEmailView;
    private AppCompatTextView obfuscatedPhoneView;
    private View smsResendProgress;
    private View smsResendArrow;
    private View emailRecoveryProgress;
    private View emailRecoveryArrow;
    private View backupAuthView;
    private View backupSmsView;
    private View magicCodeView;
    private View spacerView;

    private View emailRecoveryDivider;
    private View smsAuthenticatorDivider;
    private View magicCodeDivider;
    private RelativeLayout smsAuthenticatorLayout;
    private View emailRecoveryView;
    private AppCompatTextView cancelButton;

    private RecoverTFAPresenter presenter2;
    /**
     * Mode parsed from the KEY_TYPE argument in onCreateView. AUTHENTICATOR hides the SMS row, and
     * BACKUP hides the backup-code row and spacer. BACKUP also turns on backup options when authId
     * or transactionId is present.
     */
    TYPE type2;

    private AppCompatTextView magicCodeRemainingText;
    private View contactUsView;

	public TwoFactorRecoveryDialog() {
    }
    /**
     * Builds an AUTHENTICATOR-mode dialog. Each factory adds a fresh random UUID under custom_id,
     * so dialogs built from the same inputs still get distinct argument bundles; this class does
     * not read that key.
     */
    public static TwoFactorRecoveryDialog createDialogForAuthenticator(String authId, String email, int remainingCodes, boolean backupSMS, String backupSMSId) {
        Bundle args = new Bundle();
        args.putString("custom_id", UUID.randomUUID().toString());
        args.putString(KEY_TYPE, TYPE.AUTHENTICATOR.toString());
        args.putString(KEY_AUTH_ID, authId);
        args.putString(KEY_EMAIL, email);
        args.putInt(KEY_REMAINING_CODES, remainingCodes);
        args.putBoolean(KEY_BACKUP_SMS, backupSMS);
        args.putString(KEY_BACKUP_SMS_ID, backupSMSId);

        TwoFactorRecoveryDialog fragment = new TwoFactorRecoveryDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a PHONE-mode dialog; its SMS row stays visible, and a click resends to transactionId.
     */
    public static TwoFactorRecoveryDialog createDialogForSMS(String transactionId, String phone, String email, int remainingCodes, boolean backupAuth, String backupAuthId) {
        Bundle args = new Bundle();
        args.putString("custom_id", UUID.randomUUID().toString());
        args.putString(KEY_TYPE, TYPE.PHONE.toString());
        args.putString(KEY_PHONE, phone);
        args.putString(KEY_TRANSACTION_ID, transactionId);
        args.putString(KEY_EMAIL, email);
        args.putInt(KEY_REMAINING_CODES, remainingCodes);
        args.putBoolean(KEY_BACKUP_AUTH, backupAuth);
        args.putString(KEY_BACKUP_AUTH_ID, backupAuthId);

        TwoFactorRecoveryDialog fragment = new TwoFactorRecoveryDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a BACKUP-mode dialog whose two backup booleans come from whether each ID is non-null.
     * For example, backupSmsId = null and backupAuthId = "a1" store KEY_BACKUP_SMS false and
     * KEY_BACKUP_AUTH true.
     */
    public static TwoFactorRecoveryDialog createDialogForBackup(String authId, String transactionId, String email, String phone, int remainingCodes, String backupSmsId, String backupAuthId) {
        Bundle args = new Bundle();
        args.putString("custom_id", UUID.randomUUID().toString());
        args.putString(KEY_TYPE, TYPE.BACKUP.toString());
        args.putString(KEY_AUTH_ID, authId);
        args.putString(KEY_EMAIL, email);
        args.putString(KEY_PHONE, phone);
        args.putString(KEY_TRANSACTION_ID, transactionId);
        args.putString(KEY_EMAIL, email);
        args.putInt(KEY_REMAINING_CODES, remainingCodes);
        args.putBoolean(KEY_BACKUP_AUTH, backupAuthId != null);
        args.putString(KEY_BACKUP_AUTH_ID, backupAuthId);
        args.putBoolean(KEY_BACKUP_SMS, backupSmsId != null);
        args.putString(KEY_BACKUP_SMS_ID, backupSmsId);

        TwoFactorRecoveryDialog fragment = new TwoFactorRecoveryDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void error(String errorMessage) {
        // Delegates to the parent's error display; the presenter reaches it through
        // RecoverTFAView.
        super.error(errorMessage);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before onCreateView runs, so the click handlers registered there can use it; it
        // reports back to this dialog through the RecoverTFAView methods.
        presenter2 = new RecoverTFAPresenter(getContext(), this);

        // Lets the back press close the dialog, the same as the cancel button.
        setCancelable(true);
    }

    /**
     * Left empty, with no super call: all view setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Has to run before the dialog's content view is set, which DialogFragment does after
        // onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent, so the dialog window supplies the layout parameters.
        View v = inflater.inflate(R.layout.cux_dialog_two_factor_recovery, null);

        magicCodeRemainingText = (AppCompatTextView) v.findViewById(R.id.tv_magic_code_remaining);
        smsAuthenticatorLayout = v.findViewById(R.id.smsAuthenticator);
        smsAuthenticatorDivider = v.findViewById(R.id.smsAuthenticatorDivider);
        emailRecoveryView = v.findViewById(R.id.emailReovery);
        magicCodeDivider = v.findViewById(R.id.magicCodeDivider);
        emailRecoveryDivider = v.findViewById(R.id.emailReoveryDivider);
        emailRecoveryArrow = v.findViewById(R.id.emailRecoveryArrow);
        emailRecoveryProgress = v.findViewById(R.id.emailReoveryProgress);
        smsResendArrow = v.findViewById(R.id.smsResendArrow);
        smsResendProgress = v.findViewById(R.id.smsResendProgress);
        obfuscatedEmailView = (AppCompatTextView) v.findViewById(R.id.tv_obfuscated_email);
        backupAuthView = v.findViewById(R.id.tv_backupAuthenticator);
        backupSmsView = v.findViewById(R.id.tv_backupSms);
        spacerView = v.findViewById(R.id.spacer);
        contactUsView = v.findViewById(R.id.contactUs);

        contactUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the support contact page in the in-app web view, with the landing page
                // intent as its parent and the device language code (e.g. en) as the c query
                // parameter, then closes the dialog.
                Intent landingPageIntent = IntentFactory.getLandingPageIntent(getActivity());
                String url = "https://support.vendor.example/contact-us/?c=" + Locale.getDefault().getLanguage();
                getContext().startActivity(IntentFactory.CreateWebViewIntent(getContext(), landingPageIntent, getString(R.string.cux_tfa_contact_us), url));
                // dismiss this dialog
                dismiss();
            }
        });

        magicCodeView = v.findViewById(R.id.magicCode);
        // A signed-in certificate session hides both the backup-code option and the contact
        // option.
        if (CertAuthenticationModel.getInstance().isLoggedIn()) {
            magicCodeView.setVisibility(View.GONE);
            contactUsView.setVisibility(View.GONE);
        }

        magicCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultListener2 != null) {
                    // remainingCodes is loaded from the arguments further down in onCreateView,
                    // before any click can fire. At zero the user gets a toast and the dialog
                    // stays open.
                    if (remainingCodes == 0) {
                        Toast.makeText(getContext(), getString(R.string.cux_you_have_used_up_all), Toast.LENGTH_LONG).show();
                    } else {
                        resultListener2.magicCodeRecoveryMode();
                        // dismiss this dialog
                        dismiss();
                    }
                }
            }
        });

        cancelButton = (AppCompatTextView) v.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // just cancel this dialog
                dismiss();
            }
        });

        obfuscatedPhoneView = (AppCompatTextView) v.findViewById(R.id.tv_obfuscated_phone);

        // Requires arguments from one of the factories; without them args is null and the reads
        // below fail. TYPE.valueOf also throws if KEY_TYPE is absent or is not a TYPE name.
        Bundle args = getArguments();

        transactionId = args.getString(KEY_TRANSACTION_ID);
        authId = args.getString(KEY_AUTH_ID);
        type2 = TYPE.valueOf(args.getString(KEY_TYPE));
        phone = args.getString(KEY_PHONE);
        email = args.getString(KEY_EMAIL);
        // The SMS-named flag is read from KEY_BACKUP_AUTH and drives the backup authenticator row.
        // The auth-named flag is read from KEY_BACKUP_SMS and drives the backup SMS row, and each
        // pair is used that way throughout the method.
        backupSmsEnabled = args.getBoolean(KEY_BACKUP_AUTH, false);
        nipCode = args.getString(KEY_BACKUP_AUTH_ID);
        backupAuthEnabled = args.getBoolean(KEY_BACKUP_SMS, false);
        pendingCode = args.getString(KEY_BACKUP_SMS_ID);

        // In BACKUP mode these checks only ever turn flags on. An authId enables the authenticator
        // row and a transactionId enables the SMS row, even when the matching backup ID argument
        // was null.
        if (type2.equals(TYPE.BACKUP) && authId != null) {
            backupSmsEnabled = true;
        }
        if (type2.equals(TYPE.BACKUP) && transactionId != null) {
            backupAuthEnabled = true;
        }

        if (backupSmsEnabled) {
            backupAuthView.setVisibility(View.VISIBLE);
            backupAuthView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (resultListener2 != null) {

                        resultListener2.backupAuth(nipCode);
                        // dismiss this dialog
                        dismiss();
                    }
                }
            });
        }

        if (backupAuthEnabled) {
            backupSmsView.setVisibility(View.VISIBLE);
            backupSmsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (resultListener2 != null) {

                        resultListener2.backupSMS(pendingCode);
                        // dismiss this dialog
                        dismiss();
                    }
                }
            });
        }
        // Tests the resulting visibility rather than the flags, so the spacer appears only when
        // neither backup row is showing; BACKUP mode hides it again further down.
        if (backupSmsView.getVisibility() == View.GONE && backupAuthView.getVisibility() == View.GONE) {
            spacerView.setVisibility(View.VISIBLE);
        }

        remainingCodes = args.getInt(KEY_REMAINING_CODES);

        magicCodeRemainingText.setText(R.string.cux_enter_one_of_your_backup_codes);

        // AUTHENTICATOR mode has no phone to resend to, so the SMS row goes, along with its
        // divider and the backup-code divider.
        if (type2.equals(TYPE.AUTHENTICATOR)) {
            smsAuthenticatorLayout.setVisibility(View.GONE);
            smsAuthenticatorDivider.setVisibility(View.GONE);
            magicCodeDivider.setVisibility(View.GONE);
        } else {
            obfuscatedPhoneView.setText(phone);
            smsAuthenticatorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A visible spinner means a resend is already in flight, so returning here
                    // keeps repeated taps from sending more requests. The presenter toggles the
                    // spinner through resendSMSShowProgress and resendSMSHideProgress.
                    if (smsResendProgress.getVisibility() == View.VISIBLE) {
                        // already resending, please wait
                        return;
                    }
                    presenter2.resendSMS(transactionId);
                }
            });
        }

        // BACKUP mode drops the backup-code option even if the signed-in check left it visible,
        // and hides the spacer that may have been shown above.
        if (type2.equals(TYPE.BACKUP)) {
            magicCodeView.setVisibility(View.GONE);
            spacerView.setVisibility(View.GONE);
        }

        if (email != null) {
            // if we have email, send recovery email to it
            emailRecoveryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter2.sendRecoveryEmail(email);
                }
            });

            // mask the local part of the address except its first character
            boolean atReached = false;
            StringBuffer obfucatedEmailString = new StringBuffer();
            for (int x = 0; x < email.length(); x++) {
                if (email.charAt(x) == '@') {
                    atReached = true;
                }

                if (!atReached && x > 0) {
                    obfucatedEmailString.append("*");
                } else {
                    obfucatedEmailString.append(email.charAt(x));
                }
            }
            obfuscatedEmailView.setText(obfucatedEmailString);
        } else {
            // if we dont have email, hide email send option
            emailRecoveryView.setVisibility(View.GONE);
            emailRecoveryDivider.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void resendSMSHideProgress() {
        // Spinner and arrow swap places so only one of them shows; the SMS click handler reads the
        // spinner's visibility to detect a resend in flight.
        smsResendProgress.setVisibility(View.GONE);
        smsResendArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void resendSMSShowProgress() {
        smsResendProgress.setVisibility(View.VISIBLE);
        smsResendArrow.setVisibility(View.GONE);
    }

    @Override
    public void resendSMSSuccessful(String newTransactionId) {
        // The dialog closes first, and then the listener receives the new transaction id.
        dismiss();
        if (resultListener2 != null) {
            resultListener2.resendSMSSuccessFul(newTransactionId);
        }
    }


    @Override
    public void sendEmailHideProgress() {
        emailRecoveryArrow.setVisibility(View.VISIBLE);
        emailRecoveryProgress.setVisibility(View.GONE);
    }

    @Override
    public void sendEmailShowProgress() {
        // The email row has no in-flight check like the SMS row's, so taps while this spinner
        // shows still reach the presenter.
        emailRecoveryArrow.setVisibility(View.GONE);
        emailRecoveryProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void sendEmailSuccessful() {
        // Leaves the dialog open, unlike the SMS success path.
        if (resultListener2 != null) {
            resultListener2.emailRecoverySent();
        }
    }

    /**
     * Not stored in the arguments, so a recreated fragment has no listener until the host sets one
     * again.
     */
    public void setmRecoveryResultListener(RecoveryResultListener listener) {
        this.resultListener2 = listener;
    }
}
