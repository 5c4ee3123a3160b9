/*
 * Provides the shared base for the app's screens. It forwards each lifecycle callback to an
 * optional presenter returned by getPresenter. It also handles logout and account removal, and
 * routes to the start, landing, single sign-on and account-switch screens according to
 * ConfigurationHelper flags. A single progress dialog is kept across calls and its state is saved
 * across recreation. Subclasses must supply getPresenter and onLoggedOut, and may call
 * setLoginRequired after super.onCreate, since onCreate resets it to true.
 */
package com.tallavik.android.ui.activity.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.activity.base.StatefulBaseActivity;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.presenter.OOBEPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.profilenav.ProfileGuestActivity;
import com.tallavik.android.ui.activity.profilenav.ProfileNavActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.view.View;

public abstract class BaseActivity extends StatefulBaseActivity implements View {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * These three models are filled in onCreate, so they are null before creation.
     */
    private CertAuthenticationModel certAuthModel;
    private AccountManager accountManager;
    private SynapseAuthenticationModel synapseAuthModel;
    private boolean loggingIn = false;
    private boolean loginRequired;
    private boolean fromSsoSwitch = false;

    private int progressTitleRes;
    private int progressDescRes;
    protected ProgressDialog mProgressDialog;

    private boolean progressDialogWasShowing;
    private boolean progressCancelable;
    protected MenuItem saveMenuItem;
    protected AppCompatTextView save;
    /**
     * Static, so it is shared by every instance; onSaveInstanceState stores it when it is set.
     */
    public static Intent landingPage;
    private static boolean s_enabled = true;

    /**
     * Starts the logout on the thread pool and calls onLoggedOut at once, without waiting for the
     * background result.
     */
    private void logoutCertificate() {
        new AsyncTask<String, String, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params) {
                return CertAuthenticationModel.getInstance().logout();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        onLoggedOut();
    }

    protected abstract void onLoggedOut();

    /**
     * Shows a cancelable dialog. Cancel only dismisses it. The remove-accounts button logs out on
     * a plain thread, opens the start screen and finishes. The neutral button appears only when
     * multiple accounts are configured.
     */
    protected void askToLogout() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.RazerDialog);
        builder.setCancelable(true)
                .setMessage(R.string.cux_dialog_logout_message)
                .setNegativeButton(R.string.cux_dialog_logout_label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.cux_v6_remove_accounts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The logout result is ignored; it runs in the background
                        new Thread() {
                            public void run() {
                                super.run();
                                CertAuthenticationModel.getInstance().logout();
                            }
                        }.start();

                        Intent i = IntentFactory.getLandingPageIntent(BaseActivity.this);
                        if (i != null) {
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        startActivity(IntentFactory.createStartIntent(BaseActivity.this));
                        finish();
                    }
                });
        if(ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_SUPPORT_MULTIPLE_ACCOUNT"))
        {
            builder.setNeutralButton(R.string.cux_v6_logout_from_app, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Marks every account inactive instead of logging out, then opens the account
                    // switch screen with the landing intent, which may be null.
                    ModelCache.getInstance(BaseActivity.this).getAuthenticationModel().setAllAccountsToInactive();
                    Intent i = IntentFactory.getLandingPageIntent(BaseActivity.this);
                    if (i != null) {
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    startActivity(IntentFactory.createSwitchScreen(BaseActivity.this,i));
                    finish();
                }
            });
        }
        builder.create();
        builder.show();
    }

    protected abstract Presenter getPresenter();

    /**
     * Finishing is driven by configuration: with KEY_BOOLEAN_CLEAR_TASK set, the whole task
     * affinity is finished, and if that throws, just this activity is finished. Otherwise this
     * activity stays on the back stack.
     */
    protected void baseGotoStartScreen() {
        startActivity(IntentFactory.createStartIntent(BaseActivity.this));
        if(ConfigurationHelper.getInstance(BaseActivity.this).getBoolean("KEY_BOOLEAN_CLEAR_TASK"))
        {
            try {
                finishAffinity();
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * Any failure, including a missing config string or a parse error, is logged and yields null,
     * so callers must handle a null intent.
     */
    protected Intent baseExtractLanding()
    {
        Intent landingIntent = null;
        try
        {
            String landingString = ConfigurationHelper.getInstance(BaseActivity.this).getString("KEY_LANDING_INTENT");
            landingIntent = Intent.parseUri(landingString,Intent.URI_ALLOW_UNSAFE);
        } catch (Exception e) {
            Log.e("exceptionCaught", "exception:" + e.getMessage());
        }
        return landingIntent;
    }
    /**
     * Sets RESULT_OK even when there is no landing intent and does not finish this activity;
     * callers such as finishLoginFlow call finish themselves.
     */
    protected void baseGotoLanding()
    {
        Intent i = baseExtractLanding();
        setResult(RESULT_OK);
        if(i!=null)
        {
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
        }
    }
    /**
     * Passes the parsed landing intent, possibly null, to the switch screen, then applies the same
     * clear-task rule as baseGotoStartScreen.
     */
    protected void baseGotoMultipleAccountSwitch() {
        startActivity(IntentFactory.createSwitchScreen(BaseActivity.this,baseExtractLanding()));
        if(ConfigurationHelper.getInstance(BaseActivity.this).getBoolean("KEY_BOOLEAN_CLEAR_TASK"))
        {
            try {
                finishAffinity();
            } catch (Exception e) {
                finish();
            }
        }
    }

    protected void baseGotoSsoScreen() {
        startActivity(IntentFactory.CreateSSOStartIntent(BaseActivity.this));
        if(ConfigurationHelper.getInstance(BaseActivity.this).getBoolean("KEY_BOOLEAN_CLEAR_TASK"))
        {
            try {
                finishAffinity();
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * Flag to check if this activity requires the user to be logged in to activate.
     *
     * @return true if login is required
     */
    protected boolean doesActivityRequireLogin() {
        return loginRequired;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Resources.Theme getTheme() {
        // The style is applied with force=true on every call, so the configured dark or light
        // style overrides matching attributes of the manifest theme.
        Resources.Theme theme = super.getTheme();
        if (ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_IS_DARK_THEME"))
        {
            theme.applyStyle(R.style.cux_AppTheme_dark, true);
        }
        else
        {
            theme.applyStyle(R.style.cux_AppTheme_light, true);
        }
        return theme;
    }

    @Override
    public synchronized void showProgress(int title, int desc, boolean cancelable) {
        // A title id of zero or below is treated as "no progress" and nothing is shown.
        if (title <= 0)
            return;

        // The old dialog is rebuilt when it is hidden or when either resource id changed. For
        // example, a showing dialog for (A,B) asked for (A,C) is rebuilt, while a second (A,B)
        // request reuses it and only updates cancelable.
        if (mProgressDialog != null && (!mProgressDialog.isShowing() || (title != progressTitleRes || desc != progressDescRes))) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        progressTitleRes = title;
        progressDescRes = desc;
        progressCancelable = cancelable;

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            // The title id is only stored and compared; the dialog shows just the description,
            // which falls back to empty text if the string lookup fails.
            String description = "";
            try {
                description = getString(this.progressDescRes);
            } catch (Exception e) {

                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
            SpannableString s = new SpannableString(description);
            int start = 0;
            int end = s.length();
            // The span covers the whole description, from index 0 to its length, enlarging it by
            // 1.3 times.
            s.setSpan(new RelativeSizeSpan(1.3f), start, end, 0);
            mProgressDialog.setMessage(s);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog is treated like pressing back, so the screen's back
                    // handling runs.
                    onBackPressed();
                }
            });
        }
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    @Override
    public synchronized void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        mProgressDialog = null;
        // The -1 ids mark that no dialog is expected, matching the defaults read in
        // onRestoreInstanceState.
        progressTitleRes = progressDescRes = -1;
    }

    protected void onAccountAdded(Account account) {
    }

    /**
     * Logs out only if a last account name is stored and either the removed account has that name
     * or the account is null.
     */
    protected void onAccountRemoved(Account account) {
        String lastAccountName = getSharedPreferences("com.tallavik.cux.sharedprefs", MODE_PRIVATE)
                .getString("com.tallavik.mobilekit.account.last_name", "");
        if (!lastAccountName.isEmpty()) {
            // A null account means the removed account is unknown, so log out anyway
            if (account != null) {
                if (lastAccountName.equals(account.name)) {
                    logoutCertificate();
                }
            } else {
                logoutCertificate();
            }
        }
    }

    protected void onSSOLogin(Account account) {
    }

    protected void setLoginRequired(boolean isLoginRequired) {
        loginRequired = isLoginRequired;
    }

    protected void showBackButton()
    {
        initToolbar();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The presenter is optional, so every lifecycle forward checks for null.
        if (getPresenter() != null)
            getPresenter().onCreate();
        if (this.getIntent() != null)
        {
            fromSsoSwitch = this.getIntent().getBooleanExtra("fromSSOSwitch", false);
        }

        certAuthModel = CertAuthenticationModel.getInstance();
        accountManager = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        synapseAuthModel = ModelCache.getInstance(this).getAuthenticationModel();

        // Runs on every create, so a subclass that wants no login must call
        // setLoginRequired(false) after super.onCreate.
        setLoginRequired(true);
    }

    @Override
    protected void onStart() {
        // The toolbar is set up before super.onStart, so the action bar exists when the start
        // callbacks run.
        initToolbar();

        super.onStart();

        if (getPresenter() != null)
            getPresenter().onStart();
    }

    /**
     * Tells us if this is a high end phone or an older one.
     *
     * @return true is High end. older phone if false.
     */
    protected boolean isHighendPhone() {
        // API 23 (M) or newer counts as high end; for example, API 22 returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getPresenter() != null)
            getPresenter().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (getPresenter() != null)
            getPresenter().onPause();
        // Only dismisses and keeps the reference, so onSaveInstanceState still records the dialog
        // as showing after a pause.
        if(mProgressDialog!=null&&mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (getPresenter() != null)
            getPresenter().onStop();
    }

    protected void initToolbar() {
        // The two profile screens are skipped and manage their own bars.
        if(!(this instanceof ProfileNavActivity|| this instanceof ProfileGuestActivity)) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // Sets the toolbar only when no action bar exists yet, so an existing one is not
            // replaced.
            if (toolbar != null && getSupportActionBar() == null)
                setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // The home/up button opens the logout dialog instead of navigating up; every other
            // item returns false whatever super returned.
            case android.R.id.home:
                askToLogout();

                return true;
        }

        return false;
    }

    /**
     * Synchronized with setLoggingIn, so reads and writes of the flag share this activity's lock.
     */
    public synchronized boolean isLoggingIn() {
        return loggingIn;
    }

    public synchronized void setLoggingIn(boolean loggingIn) {
        this.loggingIn = loggingIn;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Missing keys fall back to not logging in, ids of -1 and cancelable true.
            setLoggingIn(savedInstanceState.getBoolean("stateLoggingIn", false));
            progressDialogWasShowing = savedInstanceState.getBoolean("stateShowingProgressDialog", false);
            progressTitleRes = savedInstanceState.getInt("stateProgressDialogTitle", -1);
            progressDescRes = savedInstanceState.getInt("stateProgressDialogDesc", -1);
            progressCancelable = savedInstanceState.getBoolean("stateProgressDialogCancelable", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reference presence, not isShowing, decides what is saved; progress ids are written only
        // in that case.
        boolean isProgressShowing = mProgressDialog != null;

        outState.putBoolean("stateLoggingIn", loggingIn);
        outState.putBoolean("stateShowingProgressDialog", isProgressShowing);
        if (isProgressShowing) {
            outState.putInt("stateProgressDialogTitle", progressTitleRes);
            outState.putInt("stateProgressDialogDesc", progressDescRes);
            outState.putBoolean("stateProgressDialogCancelable", progressCancelable);
        }
        if(landingPage!=null)
            outState.putParcelable("STATE_KEY_LANDING", landingPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null)
            getPresenter().onDestroy();
    }

    protected void snackBar(String msg) {
        Snackbar snack = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT);
        snack.show();
    }

    protected void snackBar(int resId) {
        snackBar(getString(resId));
    }

    /**
     * No OOBE presenters by default; login screens override this.
     */
    @Override
    public OOBEPresenter[] getPresenters() {
        return new OOBEPresenter[0];
    }

    /**
     * Either control may be absent, so each is toggled only when set.
     */
    protected void setMenuEnableState(boolean state)
    {
        if(saveMenuItem!=null)
        {
            saveMenuItem.setEnabled(state);
        }
        if(save!=null)
        {
            save.setEnabled(state);
        }
    }
}
