/*
 * Shows a sign-in dialog that listens for a fingerprint through FingerprintUiHelper and switches
 * to a password screen when fingerprint is unavailable or fails. The stage field decides which
 * container and button texts updateViewsForStage shows. Callers set the stage and the crypto
 * object before the dialog is shown, because onCreateView applies the stage and onResume starts
 * listening with the crypto object only in the FINGERPRINT stage. A successful scan notifies the
 * host activity and an optional FingerListener, marks the dialog authenticated and dismisses it;
 * onDismiss then reports login success to the host only when that flag is set.
 */
package com.tallavik.android.ui.finger;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.StartActivityV4;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;

/**
 * A dialog which uses fingerprint APIs to authenticate the user, and falls back to password
 * authentication if fingerprint is not available.
 */
public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements TextView.OnEditorActionListener, FingerprintUiHelper.Callback {

    public static final String PASSWORD_KEY = "password_key";
    public static final String DEFAULT_KEY = "default_key";

    private Button cancelButton;
    private Button secondDialogButton;
    private View fingerprintContainer;
    private View backupContainer;
    private EditText passwordEditText;
    private CheckBox useFingerprintInFutureCheck;
    private AppCompatTextView passwordDescription;
    private AppCompatTextView newFingerprintEnrolledDescription;


    /**
     * Starts as FINGERPRINT; setStage can change it before the view is built, and
     * switchToPasswordStage or submitPassword change it later.
     */
    private Stage stage = Stage.FINGERPRINT;
    /**
     * Set only by onAuthenticated; onDismiss reads it, so cancelling or submitting a password
     * leaves it false.
     */
    private boolean authenticated;

    private boolean isNotEmpty(String name){
        return name.length() > 0;
    }

    private FingerprintManager.CryptoObject cryptoObject;
    private FingerprintUiHelper fingerprintUiHelper;
    private StartActivityV4 activity;
    private InputMethodManager inputMethodManager;
    private SharedPreferences preferences;

    private KeyStore keyStore;
    private KeyGenerator keyGenerator;

    /**
     * Opens the soft keyboard for the password field; inputMethodManager is assigned in onAttach
     * only on API 23 and above.
     */
    private final Runnable showImeRunnable = new Runnable() {
        @Override
        public void run() {
            inputMethodManager.showSoftInput(passwordEditText, 0);
        }
    };

    /**
     * NEW_FINGERPRINT_ENROLLED uses the password layout but also shows the enrolment message and
     * the use-fingerprint-in-future checkbox.
     */
    public enum Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }

    /**
     * Called from onError and from onCreateView when fingerprint is unavailable; it redraws for
     * the password stage and then tells the helper to stop listening.
     */
    private void switchToPasswordStage(){
        stage = Stage.PASSWORD;
        updateViewsForStage();
        fingerprintUiHelper.stopListening();
    }
    private void updateViewsForStage(){
        // FINGERPRINT hides the second button and the backup container; both other stages show the
        // password container and relabel the second button as OK.
        switch (stage) {
            case FINGERPRINT:
                cancelButton.setText(R.string.cancel);
                secondDialogButton.setVisibility(View.GONE);
                secondDialogButton.setText(R.string.use_password);
                fingerprintContainer.setVisibility(View.VISIBLE);
                backupContainer.setVisibility(View.GONE);
                break;
            case NEW_FINGERPRINT_ENROLLED:
                // Intentional fall through
            case PASSWORD:
                cancelButton.setText(R.string.cancel);
                secondDialogButton.setText(R.string.ok);
                fingerprintContainer.setVisibility(View.GONE);
                backupContainer.setVisibility(View.VISIBLE);
                // Only the enrolment stage swaps the password description for the enrolment
                // message and shows the checkbox; PASSWORD leaves those views as the layout
                // defines them.
                if (stage == Stage.NEW_FINGERPRINT_ENROLLED) {
                    passwordDescription.setVisibility(View.GONE);
                    newFingerprintEnrolledDescription.setVisibility(View.VISIBLE);
                    useFingerprintInFutureCheck.setVisibility(View.VISIBLE);
                }
                break;
                default:
                    break;
        }
    }

    /**
     * Sets the crypto object to be passed in when authenticating with fingerprint.
     */
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        // Stored for onResume, which hands it to startListening, so set it before the dialog
        // resumes.
        this.cryptoObject = cryptoObject;
    }

    private void submitPassword() {
        // An empty field returns without dismissing, so the dialog stays open until text is
        // entered.
        if (!isNotEmpty(passwordEditText.getText().toString())) {
            return;
        }
        // Only in the enrolment stage is the checkbox choice saved to default shared preferences;
        // ticking it also resets the stage to FINGERPRINT for the next resume of this retained
        // fragment.
        if (stage == Stage.NEW_FINGERPRINT_ENROLLED) {
            // Remember whether the user wants to use fingerprint from now on.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(
                    getString(R.string.use_fingerprint_to_authenticate_key),
                    useFingerprintInFutureCheck.isChecked());
            editor.apply();
            if (useFingerprintInFutureCheck.isChecked()) {
                stage = Stage.FINGERPRINT;
            }
        }
        // Clear password
        passwordEditText.setText("");
        // Dismissing here leaves authenticated false, so onDismiss does not call onLoginSuccess.
        dismiss();
    }
    /**
     * Creates a symmetric key in the Android Key Store which can only be used after the user has
     * authenticated with fingerprint.
     */
    public void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        try {
            // Loading with a null parameter initialises the Android Key Store before a key is
            // generated into it under keyName.
            keyStore.load(null);
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder

            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // Invalidation on new biometric enrolment can only be configured from API 24 (N); on
            // older versions the argument is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            }
            // The key is AES (from the generator built in onCreate), CBC with PKCS7 padding, for
            // encryption and decryption, and usable only after user authentication; onCreate must
            // have run first.
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            // Checked failures are rethrown unchecked, so a key that cannot be created reaches the
            // caller as a RuntimeException.
            throw new RuntimeException(exc);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // activity stays null when the cast fails, and every later use of it is guarded by a
            // null check.
            activity = (StartActivityV4) getActivity();

        } catch (Exception ex) {
            // The host is not a StartActivityV4; no activity callbacks then.
        }
        // The class-based getSystemService overload exists only from API 23, so below that the
        // manager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            inputMethodManager = context.getSystemService(InputMethodManager.class);
        }
        preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
    }

    @Override
    public void onAuthenticated(FingerprintManager.AuthenticationResult result) {
        // Callback from FingerprintUiHelper. Let the activity know that authentication succeeded.
        if(activity != null)
            activity.fingerEnd();
        if(fingerListener!=null)
            fingerListener.onAuthenticated(result);
        // The flag must be set before dismiss, because onDismiss checks it to decide whether to
        // call onLoginSuccess.
        authenticated = true;
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Both lookups fail fast with a RuntimeException, since createKey needs the Android
            // Key Store provider and an AES generator from it.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }
        try {
            keyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }
        // Retaining the instance keeps stage, cryptoObject and the authenticated flag across
        // configuration changes such as rotation.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.sign_in));
        final View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        cancelButton = (Button) v.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        secondDialogButton = (Button) v.findViewById(R.id.second_dialog_button);
        // Both buttons only dismiss; neither sets authenticated, so success is reported only if a
        // fingerprint scan already succeeded.
        secondDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        fingerprintContainer = v.findViewById(R.id.fingerprint_container);
        backupContainer = v.findViewById(R.id.backup_container);
        passwordEditText = (EditText) v.findViewById(R.id.password);
        passwordEditText.setOnEditorActionListener(this);
        passwordDescription = (AppCompatTextView) v.findViewById(R.id.password_description);
        useFingerprintInFutureCheck = (CheckBox) v.findViewById(R.id.use_fingerprint_in_future_check);
        newFingerprintEnrolledDescription = (AppCompatTextView) v.findViewById(R.id.new_fingerprint_enrolled_description);
        // The helper is created only on API 23 and above, where FingerprintManager is available as
        // a system service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintUiHelper = new FingerprintUiHelper(
                    getActivity().getSystemService(FingerprintManager.class),
                    (ImageView) v.findViewById(R.id.fingerprint_icon),
                    (AppCompatTextView) v.findViewById(R.id.fingerprint_status),
                    this);
        }
        // Applies whatever stage was set before creation, for example through setStage.
        updateViewsForStage();

        // If fingerprint authentication is not available, switch immediately to the backup
        // (password) screen.
        if (!fingerprintUiHelper.isFingerprintAuthAvailable()) {
            switchToPasswordStage();
        }
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal path ends here, but success reaches the host only when onAuthenticated
        // set the flag first.
        if(activity != null && authenticated)
            activity.onLoginSuccess();
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's Go action submits; returning false for other actions leaves them to
        // the default handling.
        if (EditorInfo.IME_ACTION_GO == actionId) {
            submitPassword();
            return true;
        }
        return false;
    }

    @Override
    public void onError() {
        // A fingerprint error moves the dialog to the password screen before the listener is told,
        // so the user can still sign in.
        switchToPasswordStage();
        if(fingerListener!=null)
            fingerListener.onError();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listening stops on every pause, and onResume restarts it only in the FINGERPRINT stage,
        // so the password and enrolment screens never reactivate the scanner.
        fingerprintUiHelper.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stage == Stage.FINGERPRINT) {
            fingerprintUiHelper.startListening(cryptoObject);
        }
    }

    /**
     * Changes only the field; views are refreshed from it in onCreateView, so call this before the
     * dialog is shown.
     */
    public void setStage(Stage stage) {
        this.stage = stage;
    }

    private FingerListener fingerListener;
    public void setFingerListener(FingerListener fingerListener){
        this.fingerListener = fingerListener;
    }
    public interface FingerListener{
        void onAuthenticated(FingerprintManager.AuthenticationResult result);
        void onError();
    }
}
