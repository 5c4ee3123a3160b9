/*
 * Profile navigation screen with no nav items and no guest actions. It holds the same injected
 * members and controller handlers as SampleProfileNavActivity but has no creation logic of its
 * own. Its controller handler removes rows 124 and 123 when a successful response arrives while
 * disconnected, and otherwise changes nothing. On destroy it has the view model dispose both use
 * cases before the base class tears down.
 */
package com.tallavik.patricia.presentations.user;

import androidx.lifecycle.Observer;

import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.activity.profilenav.ProfileNavActivity;
import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.enums.ConnectionState;
import com.tallavik.patricia.repository.helper.NetworkHelper;
import com.tallavik.patricia.viewmodel.UserProfileViewModelFactory;

import javax.inject.Inject;
import javax.inject.Named;

public class UserProfileActivity extends ProfileNavActivity
{
    @Inject
    UserProfileViewModelFactory viewModelFactory;
    @Inject @Named("FAQ")
    String faqUrl;
    @Inject
    NetworkHelper networkHelper;

    @Inject
    GetControllerUsecase getControllerUsecase;

    /**
     * The handlers and onDestroy dereference this field, so it must be set before any of them run.
     */
    UserProfileViewModel viewModel;

    Observer<ConnectionState> connectionStateObserver = state -> onConnectionStateChanged(state);

    Observer<Response<Controller>> controllerObserver = response ->  onControllerResponse(response);

    @Override
    public boolean requiresProfilePubsub()
    {
        return false;
    }

    @Override
    public boolean requiresRazerIdWebCookieInjection()
    {
        return false;
    }

    @Override
    protected void createNavItems()
    {
    }

    @Override
    protected void guestAboutClicked()
    {

    }

    @Override
    protected void guestFaqClicked()
    {

    }



    private void onConnectionStateChanged(ConnectionState state)
    {
        viewModel.getController();
    }


    /**
     * A successful response while connected only runs the destroyed or finishing check and inserts
     * no rows; non-success statuses are ignored.
     */
    private void onControllerResponse(Response<Controller> response)
    {
        switch (response.status)
        {
            case SUCCESS:
                if (viewModel.isControllerConnected())
                {
                    if (isDestroyed() || isFinishing())
                    {
                        return;
                    }
                }
                else
                {
                    removeControllerItems();
                }
                break;
            default:
                break;
        }
    }

    private void removeControllerItems()
    {
        removeItemById(124);
        removeItemById(123);
    }

    @Override
    protected void onDestroy()
    {
        // Has the view model dispose both use cases before the base class teardown runs.
        viewModel.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        hideBanner(false);
    }

    @Override
    protected void onUserDataLoaded(UserDataV7 userData)
    {
    }
}
