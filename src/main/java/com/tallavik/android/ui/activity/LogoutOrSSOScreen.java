/*
 * Lists the accounts available for single sign-on and lets the user continue with one, remove one,
 * or switch accounts. Switching means logging out to the start screen. Tapping a list entry
 * records it as chosenAccount and enables continue. Continue either finishes straight to the
 * landing page when the account already has a signed certificate, or starts SSO through
 * SelectionSSoPresenter. The presenter answers through the SSOStartView and SSOSwitchView
 * callbacks; its failure callbacks re-enable continue for a retry. Every onResume first routes by
 * the cached authentication model's state, which may leave this screen.
 */
package com.tallavik.android.ui.activity;

import android.accounts.Account;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.fragment.AccountListFragment;
import com.tallavik.android.ui.fragment.AccountModel;
import com.tallavik.android.ui.fragment.FragmentConfirmDialog;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.presenter.SelectionSSoPresenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.SSOStartView;
import com.tallavik.android.ui.view.SSOSwitchView;

public class LogoutOrSSOScreen extends BgCustomizableActivity implements View.OnClickListener, AccountListFragment.OnListFragmentInteractionListener, SSOStartView, SSOSwitchView {

    private static final String tag = LogoutOrSSOScreen.class.getSimpleName();
    private CuxV2AccentedButton continueButton;

    private AppCompatTextView switchAccountsText;
    private AppCompatTextView titleView;
    private AppCompatTextView fixedTextView;
    private SelectionSSoPresenter presenter;

    /**
     * The account that continue was last pressed for; the failure callbacks use it to undo its
     * active state.
     */
    AccountModel selectedAccount;
    private AccountListFragment accountListFragment;
    /**
     * The account currently picked in the list; it is set before continue is enabled.
     */
    private AccountModel chosenAccount;

    @Override
    protected Presenter getPresenter() {
        return null;
    }




    private void routeByAccountState() {
        // The branches are tried in order. If the account cannot be accessed, only the error toast
        // is shown, and its exceptions are logged and swallowed. Otherwise, with no account the
        // start screen opens; with an account whose own account is non-null the SSO screen opens.
        // If the own account is null, nothing happens.
        SynapseAuthenticationModel model = ModelCache.getInstance(this).getAuthenticationModel();
        if (!model.canAccessAccount()) {
            //show toast
            try {
                model.showAuthenticatorErrorToast();
            } catch (Exception e) {
                Log.e(tag, Log.getStackTraceString(e));
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
        } else {
            if (!model.hasAccount()) {
                baseGotoStartScreen();
            } else {
                if (model.getOwnAccount() != null) {
                    baseGotoSsoScreen();
                }
            }
        }
    }

    private void logoutAndRedirect(final String primaryUsername) {
        // The intent is built up front so the background task can launch it after logging out.
        final Intent intent = IntentFactory.createStartIntent(this);
        if (!IntentFactory.sSupportMutipleAccount) {

            // Without multiple-account support, the certificate logout runs on the thread pool so
            // it stays off the main thread. The start screen is launched only in onPostExecute,
            // back on the main thread, after logout returns.
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    CertAuthenticationModel.getInstance().logout();
                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    startActivity(intent);
                    finish();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            startActivity(intent);
            finish();
        }
    }

    private void showProgress() {
        showProgress(R.string.cux_generic_label_please_wait, R.string.cux_login_loggin_in, false);
    }

    public void continueWithSSO(View view) {
        // Disabling first prevents a second tap from starting SSO twice; success or a failure
        // callback re-enables it.
        continueButton.setEnabled(false);
        accountListFragment.setToActive(chosenAccount, true);
        selectedAccount=chosenAccount;
        // An account without a signed certificate must go through SSO first. One that already has
        // a certificate returns RESULT_OK and goes straight to landing.
        if (selectedAccount.signedCert == null) {
            showProgress();
            presenter.startSSO();
        } else {
            setResult(RESULT_OK);
            baseGotoLanding();
            finish();
        }
    }

    @Override
    public Intent getLandingActivityIntent() {
        Intent intent = IntentFactory.getLandingPageIntent(this);
        // Falls back to the inherited landingPage when the factory has no landing intent.
        return intent == null ? landingPage : intent;
    }

    @Override
    public void noMoreAccountsGoToSignin() {
        logoutAndRedirect(null);
    }

    @Override
    public void noNetwork() {
        // Reverts the active mark, hides the progress and re-enables continue so the user can
        // retry.
        accountListFragment.setToActive(selectedAccount,false);
        hideProgress();
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id
                .content));
        continueButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textView_switch_accounts) {
            switchAccounts(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_sso_logout);

        presenter = new SelectionSSoPresenter(this, this);

        continueButton =  (CuxV2AccentedButton)  findViewById(R.id.button_continue);

        titleView = (AppCompatTextView) findViewById(R.id.appTitle);
        fixedTextView= (AppCompatTextView) findViewById(R.id.fixed);
        // The configured title resource is applied only when positive; 0 or a negative value keeps
        // the layout's title text.
        if (ConfigurationHelper.getInstance(this).getInt("KEY_INT_TITLE_RESOURCE") > 0) {
            titleView.setText(ConfigurationHelper.getInstance(this).getInt("KEY_INT_TITLE_RESOURCE"));
        }
        titleView.setAllCaps(true);

        switchAccountsText = (AppCompatTextView) findViewById(R.id.textView_switch_accounts);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueWithSSO(v);
            }
        });
        switchAccountsText.setOnClickListener(this);

        accountListFragment = (AccountListFragment) getSupportFragmentManager().findFragmentById(R.id.ssoList);
        // Continue stays disabled until a list entry is picked in onListFragmentInteraction.
        continueButton.setEnabled(false);

    }

    @Override
    public void onError(String e) {
        accountListFragment.setToActive(selectedAccount,false);
        hideProgress();
        Snackbar.make(findViewById(android.R.id
                .content), e, Snackbar.LENGTH_LONG).show();
        continueButton.setEnabled(true);
    }

    @Override
    public void onListFragmentInteraction(AccountModel accountModel) {
        chosenAccount = accountModel;
        accountListFragment.select(accountModel);
        continueButton.setEnabled(true);
    }

    @Override
    public void onListMenuOpen(View v, final AccountModel accountModel) {
        // The confirmation dialog is titled with the account's identifier field.
        FragmentConfirmDialog diag = new FragmentConfirmDialog.Builder(this).setTitle(accountModel.razerId)
                .setMessage(getString(R.string.cux_v7_do_you_want_to_remove_this_account_from))
                .setCancelLabel(getString(R.string.cux_dialog_logout_label_cancel))
                .setConfirmLabel(getString(R.string.cux_v7_remove)).build();

        diag.setOnConfirmListener(new FragmentConfirmDialog.OnConfirmListener() {
            @Override
            public void onOkay() {

                // The background step does no work. The toast shows in onPreExecute, and the
                // account leaves the list in onPostExecute, on the main thread, only after the
                // user confirms.
                new AsyncTask<String, String, String>() {

                    @Override
                    protected String doInBackground(String... strings) {

                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        accountListFragment.remove(accountModel);
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        Toast.makeText(LogoutOrSSOScreen.this, R.string.cux_generic_label_please_wait, Toast.LENGTH_SHORT).show();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDisimis() {

            }
        });
        diag.show(getFragmentManager(), "diag");
    }

    @Override
    protected void onLoggedOut() {
        Intent intent = IntentFactory.createStartIntent(this);
        // The extra tells the start screen that it was reached from this switch screen.
        intent.putExtra("fromSSOSwitch", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the screen re-routes each time it comes back to the foreground.
        routeByAccountState();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The inherited hasBackground flag switches the texts to white so they stay readable on a
        // custom background.
        if (hasBackground) {
            switchAccountsText.setTextColor(Color.WHITE);
            titleView.setTextColor(Color.WHITE);
            fixedTextView.setTextColor(Color.WHITE);

        }
    }

    @Override
    public void success() {
        continueButton.setEnabled(true);
    }

    public void switchAccounts(View view) {
        logoutAndRedirect(null);
    }

    @Override
    public void unAuthorized(Account account) {
        String username="";
        try{
            // Any failure along this chain is logged, and username then stays the empty string.
            username=ModelCache.getInstance(this).getAuthenticationModel().getCachedUserData().GetPrimaryEmail().Login;
        }catch (Exception e){
            Log.e(tag,Log.getStackTraceString(e));
        }
        // Drops the rejected account from the list and clears the choice, with continue disabled,
        // before logging out to the start screen.
        accountListFragment.remove(selectedAccount);
        chosenAccount=null;
        Snackbar.make(findViewById(android.R.id.content), R.string.cux_login_unknown_error_msg
                , Snackbar.LENGTH_SHORT).show();
        continueButton.setEnabled(false);
        logoutAndRedirect(username);
    }
}
