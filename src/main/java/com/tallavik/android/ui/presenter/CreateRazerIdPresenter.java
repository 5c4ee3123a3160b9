/*
 * Drives a screen that saves a Razer ID and/or nickname through two framework loaders with fixed
 * IDs: one submits the entered values, the other checks whether the account already has a Razer
 * ID. onSaveId copies the enabled fields from the view into presenter state and restarts the
 * submit loader. Its result either opens the landing page or reports a failure to the view.
 * onResume gives the cached authentication model to the existence check and restarts it, so a user
 * who already has an ID is sent straight on.
 */
package com.tallavik.android.ui.presenter;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.CuxV2ActivityCreateRazerId;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.loaders.CheckRazerIdExistsLoader;
import com.tallavik.android.ui.loaders.RazerIDNicknameLoader;
import com.tallavik.android.ui.model.AndroidConnectivityModel;
import com.tallavik.android.ui.view.CreateRazerIdView;

public class CreateRazerIdPresenter extends Presenter<CreateRazerIdView> implements LoaderManager.LoaderCallbacks<Object>
{
    private static final String TAG = CreateRazerIdPresenter.class.getSimpleName();

    private String razerId;
    private String razerNickname;
    private SynapseAuthenticationModel authModel;
    /**
     * Field initializers run after the super constructor, so mContext is already set here; this
     * model is used only once onResume copies it into authModel.
     */
    private SynapseAuthenticationModel cachedAuthModel = ModelCache.getInstance(mContext).getAuthenticationModel();
    private BaseActivity activity;

    private AndroidConnectivityModel connectivityModel;
    private LoaderManager loaderManager;

    public CreateRazerIdPresenter(BaseActivity activity, CreateRazerIdView creatrmRazerIdView)
    {
        super(activity, creatrmRazerIdView);
        this.activity = activity;
        connectivityModel = new AndroidConnectivityModel(mContext);
        loaderManager = activity.getLoaderManager();
        // Both loaders are registered while razerId, razerNickname and authModel are still null;
        // onSaveId and onResume recreate them with restartLoader once those fields hold values.
        loaderManager.initLoader(7734, null, this);
        loaderManager.initLoader(7735, null, this);
    }

    public boolean logout()
    {
        CertAuthenticationModel model = CertAuthenticationModel.getInstance();
        return model.logout();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        switch (id)
        {
            // creates the Razer ID / nickname
            case 7734:
                // Reads the fields when the loader is created, which is why onSaveId assigns them
                // before restarting this loader.
                return new RazerIDNicknameLoader(mContext, razerId, razerNickname);

            // checks whether a Razer ID already exists
            case 7735:
                return new CheckRazerIdExistsLoader(mContext, authModel);

            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        switch (loader.getId())
        {
            case 7734:

                SynapseAuthenticationModel.Status data = (SynapseAuthenticationModel.Status) result;
                if (data.code == SynapseAuthenticationModel.Code.OK) {
                    goToLandingPage();
                } else {
                    // Any non-OK status goes to the view; the no-network case reaches the same
                    // method directly from onSaveId.
                    mView.saveFailed(data);
                }
                break;

            case 7735:

                Boolean exists = (Boolean)result;
                // A null or false result leaves the user on this screen to create an ID.
                if (exists != null && exists) {
                    goToLandingPage();
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onResume() {
        super.onResume();
        authModel = cachedAuthModel;

        loaderManager.restartLoader(7735, null, this);
    }

    private void goToLandingPage()
    {
        Context context = mContext;
        // With no landing intent the activity is still finished, so the user leaves this screen
        // either way.
        if (IntentFactory.getLandingPageIntent(context) != null)
        {
            context.startActivity(IntentFactory.getLandingPageIntent(context));
        }
        finishActivity();
    }

    public void onSkipClick() {
        Log.v(TAG, "onSkipClick");

        goToLandingPage();
    }

    public void onSaveId() {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // Hides the soft keyboard before the progress dialog appears; with no focused view a null
        // token is passed.
        imm.hideSoftInputFromWindow(view == null ? null : view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        if (!connectivityModel.isNetworkConnected()) {
            mView.saveFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NO_NETWORK, ""));
        } else {
            CuxV2ActivityCreateRazerId act = (CuxV2ActivityCreateRazerId) activity;

            int resId = R.string.cux_label_saving_razer_nickname;
            // Both enabled gives the combined label, only the ID gives the ID label, and
            // nickname-only or neither falls back to the nickname label.
            if (act.mNicknameEnabled && act.mRazerIdEnabled) {
                resId = R.string.cux_label_saving_razer_idnickname;
            } else if (act.mRazerIdEnabled) {
                resId = R.string.cux_label_saving_razer_id;
            }

            activity.showProgress(
                    R.string.cux_generic_label_please_wait,
                    resId,
                    false);


            // A disabled field keeps the value it held before, which is null on the first save.
            if (act.mRazerIdEnabled)
                razerId = mView.getRazerId();
            if (act.mNicknameEnabled)
                razerNickname = mView.getRazerNickname();
            loaderManager.restartLoader(7734, null, this);
        }
    }
}
