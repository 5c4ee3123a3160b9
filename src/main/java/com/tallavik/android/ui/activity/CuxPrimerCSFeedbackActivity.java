/*
 * Drives a short feedback flow: an optional device list fragment, then an opinion fragment, then
 * an e-mail dialog when no reply address is stored, and finally a submit through
 * CustomerSupportPresenter. The activity keeps the chosen device id, name and edition across
 * recreation and builds the feedback title from them. The presenter reports back through the
 * FeedbackView methods, which toggle the progress view, show errors and close the screen after a
 * successful send.
 */
package com.tallavik.android.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.CustomerSupport;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.fragment.FragmentCuxPrimerEmail;
import com.tallavik.android.ui.fragment.FragmentCuxPrimerFeedbackList;
import com.tallavik.android.ui.fragment.FragmentCuxPrimerOpinion;
import com.tallavik.android.ui.presenter.CustomerSupportPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.FeedbackView;

/**
 * Customer-support and feedback host. Extras (also handed to the fragments as arguments):
 * "deviceId", "isCustomerSupport", and optionally "products"/"knownProducts" (a device list to
 * choose from). With a device list it starts on the device choice, else on the description. The
 * send action asks once for a reply e-mail (kept under "supportEmail") and submits.
 */
public class CuxPrimerCSFeedbackActivity extends BaseActivity implements FeedbackView,
        FragmentCuxPrimerFeedbackList.CuxFeedbackListListener,
        FragmentCuxPrimerEmail.CuxPrimerEmailListener {

    private CustomerSupportPresenter presenter;
    /**
     * The last opinion fragment created or found on screen. It can be stale or null after
     * recreation, which is why onSendClicked looks it up again.
     */
    private FragmentCuxPrimerOpinion opinionFragment;
    private View progressBar;
    private boolean isCustomerSupport;
    private String deviceId;
    private String deviceName;
    private String editionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoginRequired(false);
        setContentView(R.layout.ui_gap_activity_cs_feedback);
        progressBar = findViewById(R.id.ui_gap_cs_progress);
        presenter = new CustomerSupportPresenter(this, this);

        // Works on a copy, so the values put below reach the fragments' arguments without changing
        // the Intent's own extras.
        Bundle extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        isCustomerSupport = extras.getBoolean("isCustomerSupport", true);
        // Written back so the fragments see an explicit value; a missing extra becomes true.
        extras.putBoolean("isCustomerSupport", isCustomerSupport);
        deviceId = extras.getString("deviceId");
        // On recreation the saved values replace the extra, including a device picked from the
        // list.
        if (savedInstanceState != null) {
            deviceId = savedInstanceState.getString("deviceId");
            deviceName = savedInstanceState.getString("deviceName");
            editionName = savedInstanceState.getString("editionName");
        }

        // Runs only on a fresh start: after recreation the fragment manager restores the shown
        // fragment, and adding one again would put a second fragment in the container.
        if (savedInstanceState == null) {
            if (!TextUtils.isEmpty(extras.getString("products"))) {
                // The list fragment then gets "0" as its deviceId argument, while the activity's
                // own deviceId stays empty until a device is picked.
                if (TextUtils.isEmpty(deviceId))
                    extras.putString("deviceId", "0");
                FragmentCuxPrimerFeedbackList listFragment = FragmentCuxPrimerFeedbackList.newInstance();
                listFragment.setArguments(extras);
                // Kept off the back stack, so Back from the first screen leaves the activity
                // rather than emptying the container.
                showFragment(listFragment, false);
            } else {
                showOpinion(false);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("deviceId", deviceId);
        outState.putString("deviceName", deviceName);
        outState.putString("editionName", editionName);
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ui_gap_cs_fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ui_gap_cs_fragment_container, fragment)
                    .commit();
        }
    }

    private void showOpinion(boolean addToBackStack) {
        // The fragment adds the watcher without a null check, so a do-nothing one is given.
        opinionFragment = FragmentCuxPrimerOpinion.newInstance(isCustomerSupport, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        showFragment(opinionFragment, addToBackStack);
    }

    /**
     * Called when a device is chosen in the list. The opinion screen is pushed on the back stack,
     * so Back returns to the list with these values still held.
     */
    @Override
    public void onPrimaryFeedbackListNext(String deviceId, String deviceName, String editionName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.editionName = editionName;
        showOpinion(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ui_gap_menu_cs_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_settings) {
            // The action_settings item serves as the send action here.
            onSendClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onSendClicked() {
        // Looks at the fragment actually shown, so Send is ignored while the device list is up.
        // The lookup also recovers the opinion fragment after recreation.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.ui_gap_cs_fragment_container);
        if (shown instanceof FragmentCuxPrimerOpinion)
            opinionFragment = (FragmentCuxPrimerOpinion) shown;
        if (opinionFragment == null || !opinionFragment.isAdded())
            return;
        opinionFragment.hideSoftKeyboard();
        // A stored address skips the dialog; otherwise FragmentCuxPrimerEmail reports back through
        // onEmailSaved, onSkip or onDismiss.
        String email = ConfigurationHelper.getInstance(this).getString("supportEmail");
        if (TextUtils.isEmpty(email)) {
            FragmentCuxPrimerEmail emailFragment = new FragmentCuxPrimerEmail();
            Bundle arguments = new Bundle();
            arguments.putBoolean("isCustomerSupport", isCustomerSupport);
            emailFragment.setArguments(arguments);
            emailFragment.show(getSupportFragmentManager(), "supportEmail");
        } else {
            submit(email);
        }
    }

    private void submit(String email) {
        // Title example: deviceName "Mouse" and editionName "Pro" give "Mouse Pro", and an edition
        // alone gives "Pro". With no edition the device name is used as is, possibly null.
        String title = deviceName;
        if (!TextUtils.isEmpty(editionName))
            title = TextUtils.isEmpty(title) ? editionName : title + " " + editionName;
        // Arguments by position: category, razerId, email, title, description, logs, device id.
        presenter.submitFeedback(CustomerSupport.Category.GENERAL, null, email, title,
                opinionFragment.getDescription(), opinionFragment.getSendLogsValue(), deviceId);
    }

    @Override
    public void onEmailSaved(String email) {
        submit(email);
    }

    @Override
    public void onSkip() {
        // Skipping the address still sends the feedback, with a null e-mail.
        submit(null);
    }

    /**
     * Closing the dialog sends nothing, and the user can press Send again.
     */
    @Override
    public void onDismiss() {
    }

    @Override
    protected Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onLoggedOut() {
    }

    @Override
    public void enableSubmitButton() {
    }

    @Override
    public void disableSubmitButton() {
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Called after a successful send: a short toast, then the screen closes.
     */
    @Override
    public void onShowFeedbackAlertDialog() {
        Toast.makeText(this, R.string.cux_feedback_thank_you_your_feedback_has_been_submitted, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void noNetwork() {
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    }

    @Override
    public void disableEditText() {
        // Guarded because the device list may be the screen shown, with no opinion fragment
        // attached.
        if (opinionFragment != null && opinionFragment.isAdded())
            opinionFragment.enableOpinionEditText(false);
    }
}
