/*
 * Runs a two-page consent flow for marketing email: a start page where the user agrees or
 * declines, then an accept page where newsletter choices are made and saved. The two fragments
 * drive this activity through callback interfaces that report the current page, enable or disable
 * the shared next button, hand over the selected JSON and ask for a retry snackbar. The next
 * button acts on pageId: on the start page it either pushes the accept page or records an explicit
 * decline and finishes cancelled. On the accept page it saves the selection on a background thread
 * and finishes with RESULT_OK on success. onCreate starts the newsletter service that loads the
 * data the accept page shows.
 */
package com.tallavik.android.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.auth.services.IntentServiceMarketingExplicitDecline;
import com.tallavik.android.auth.services.IntentServiceNewsLetter;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.fragment.FragmentContactPermissionAccept;
import com.tallavik.android.ui.fragment.FragmentContactPermissionStart;
import com.tallavik.android.ui.utils.UiUtils;

import java.io.IOException;

import org.json.JSONObject;

public class ContactPermissionGDPR extends AppCompatActivity
        implements FragmentContactPermissionStart.OnPermissionAction, FragmentContactPermissionAccept.OnAgreeActions {

    private CuxV2AccentedButton nextButton;
    /**
     * Holds the running save so a second tap on next cancels it before starting another.
     */
    private AsyncTask saveTask;

    /**
     * Set by onAccept and cleared by onDisagree; chooses between moving on and declining on page
     * 0.
     */
    private boolean accepted;
    private int counter = 0;

    private JSONObject marketingSelection;
    private AppCompatTextView footerText;
    /**
     * Set by the fragments through onPageId: 0 is the start page and 1 the accept page.
     */
    int pageId;
    Snackbar snackbar;

    /**
     * Uses the snackbar created in showRetryFetch, so that must have run first; restarts the fetch
     * and broadcasts the refresh action to the accept page.
     */
    private void retryFetch() {
        startService(new Intent(this, IntentServiceNewsLetter.class));
        snackbar.dismiss();
        sendBroadcast(new Intent(FragmentContactPermissionAccept.KEY_FILTER_REFRESH));
    }

    @Override
    public void onAccept() {
        nextButton.setEnabled(true);
        accepted = true;
    }

    @Override
    public void onBackPressed() {
        // The decline service starts on every back press, including one that only pops the accept
        // page back to the start page.
        super.onBackPressed();
        Intent i = new Intent(this, IntentServiceMarketingExplicitDecline.class);
        startService(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_contact_permission_gdpr_base);
        startService(new Intent(this, IntentServiceNewsLetter.class));
        // On recreation the fragment manager restores the current fragment, so the start page is
        // added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.holder
                    , new FragmentContactPermissionStart()).commitAllowingStateLoss();
        }
        footerText = findViewById(R.id.footer);

        nextButton = (CuxV2AccentedButton) findViewById(R.id.next);
        // Stays disabled until a fragment reports agree, disagree or a selection.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageId == 0) {
                    //next button click should redirect to accept page
                    if (accepted) {
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right).replace(R.id.holder
                                , new FragmentContactPermissionAccept()).addToBackStack("accepted").commitAllowingStateLoss();
                    } else {
                        Intent i = new Intent(ContactPermissionGDPR.this, IntentServiceMarketingExplicitDecline.class);
                        startService(i);
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                } else if (pageId == 1) {
                    // Only a running save is cancelled; a new save always starts with the current
                    // marketingSelection.
                    if (saveTask != null && saveTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                        saveTask.cancel(true);
                        saveTask = null;
                    }

                    saveTask = new AsyncTask<JSONObject, Void, Object>() {
                        @Override
                        protected Object doInBackground(JSONObject... params) {
                            JSONObject data = params[0];
                            try {
                                boolean result = MarketingItem.saveNewsLetterSelection(ContactPermissionGDPR.this, data);
                                MarketingItem.setMarketingHasBeenShown(ContactPermissionGDPR.this, true);
                                // The shown flag is set only if saving did not throw; a thrown
                                // exception is returned instead of a result so onPostExecute can
                                // tell the cases apart.
                                return result;

                            } catch (Exception e) {
                                Log.e("exceptionCaught", "exception:" + e.getMessage());
                                return e;
                            }
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            nextButton.showProgress();
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            // If the activity is already finishing, nothing is touched, not even
                            // the button's progress state.
                            if (isFinishing())
                                return;
                            // Progress is reset before the cancel check so a cancelled save does
                            // not leave the spinner showing.
                            nextButton.reset();
                            if (isCancelled())
                                return;
                            if (o instanceof Exception) {
                                if (o instanceof InvalidRefreshTokenException) {
                                    // Restarts the app's launch activity as a new task and clears
                                    // this task.
                                    Intent mStartActivity = Intent.makeRestartActivityTask(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
                                    startActivity(mStartActivity);
                                    finish();
                                    finishAffinity();
                                } else if (o instanceof IOException) {
                                    UiUtils.createNoNetworkSnackbarAndShow(ContactPermissionGDPR.this, findViewById(android.R.id.content));
                                } else {
                                    Snackbar.make(findViewById(android.R.id.content), ((Exception) o).getMessage(), Snackbar.LENGTH_LONG).show();
                                }
                            } else {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, marketingSelection);
                }
            }
        });
    }

    @Override
    public void onDisableNext() {
        nextButton.setEnabled(false);
    }

    @Override
    public void onDisagree() {
        nextButton.setEnabled(true);
        // Next stays enabled so tapping it on page 0 takes the decline branch.
        accepted = false;
    }

    @Override
    public void onEnableNext(JSONObject marketingSelection) {
        this.marketingSelection = marketingSelection;
        nextButton.setEnabled(true);
    }

    @Override
    public void onPageId(int pageId) {
        this.pageId = pageId;
        int message;
        if (pageId == 0) {
            // Any page id other than 0 shows the second note.
            message = R.string.cux_gdpr_note_that_razer_would_continue_send_you_email_that_are_necessary_for_the_operation_of_your_account_this_include_receipts_for_your_purchases_security_information_or_feature_related_emails_that_you_have_explicitly_requested_for;
        } else {
            message = R.string.gdpr_note_offers_and_updates_will_only_be_sent_to_verified_email_address;
        }
        footerText.setText(message);
    }

    @Override
    public void showRetryFetch() {
        // The snackbar is persistent and kept in a field so retryFetch can dismiss it.
        snackbar = UiUtils.createNoNetworkSnackbarPersistentWithRetry(ContactPermissionGDPR.this, findViewById(android.R.id.content),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryFetch();
                    }
                });
        snackbar.show();
    }
}
