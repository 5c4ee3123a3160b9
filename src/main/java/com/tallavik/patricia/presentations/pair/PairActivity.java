/*
 * Runs the controller pairing screen by swapping pages in the baseLayout container: welcome,
 * controller-type list, pairing guide, loading, scan-result list and no-controller. User clicks
 * arrive through the fragment listener callbacks, which call PairViewModel to scan, connect or
 * disconnect and then show the next page. LiveData observers registered in onCreate react to
 * controller types, scan results, connection state, auth state and profile-merge results. The
 * shared waitingForConnection flag decides whether an empty scan or a disconnect is reported, and
 * ignoreDisconnect stops a second message after an auth error. A successful profile merge opens
 * DeviceProfileActivity and finishes this screen.
 */
package com.tallavik.patricia.presentations.pair;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.ui.activity.WebViewActivity;
import com.tallavik.chromakit.views.BlurLayout;
import com.tallavik.patricia.R;
import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.Status;
import com.tallavik.patricia.model.ControllerType;
import com.tallavik.patricia.model.ScanData;
import com.tallavik.patricia.model.enums.AuthState;
import com.tallavik.patricia.model.enums.ConnectionState;
import com.tallavik.patricia.presentations.base.BaseActivity;
import com.tallavik.patricia.presentations.customeviews.ReconnectFragmentDialog;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileActivity;
import com.tallavik.patricia.presentations.fragments.LoadingFragment;
import com.tallavik.patricia.presentations.fragments.NoControllerFragment;
import com.tallavik.patricia.presentations.fragments.PairGuideFragment;
import com.tallavik.patricia.presentations.fragments.PairListFragment;
import com.tallavik.patricia.presentations.fragments.WelcomeFragment;
import com.tallavik.patricia.presentations.models.ControllerTypeModel;
import com.tallavik.patricia.presentations.models.ScanDataModel;
import com.tallavik.patricia.utils.CustomLogger;
import com.tallavik.patricia.viewmodel.PairViewModelFactory;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

public class PairActivity extends BaseActivity implements
        PairListFragment.PariListFragmentListener,
        WelcomeFragment.WelcomePageListener,
        PairGuideFragment.PairGuideFragmentListener,
        LoadingFragment.LoadingFragmentListener,
        NoControllerFragment.NoControllerFragmentListener,
        ReconnectFragmentDialog.ReconnectingListener
{
    /**
     * Set by PairActivity_MembersInjector during AndroidInjection.inject in onCreate; it must be
     * set before the ViewModelProviders call that uses it.
     */
    @Inject
    PairViewModelFactory pairViewModelFactory;
    PairViewModel pairViewModel;
    /**
     * Resolved from the list choice by findControllerType; if no type matches it stays null, and
     * the scan calls are skipped while the loading page is still shown.
     */
    ControllerType selectedControllerType;
    @Inject
    @Named("FAQ")
    String faqUrl;
    ControllerTypeModel selectedControllerTypeModel;
    /**
     * Null until the controller-types LiveData delivers, so onAddControllerClick does nothing
     * before then.
     */
    private List<ControllerType> controllerTypes;
    List<ScanData> scanDataList;
    /**
     * Created anew each time a scan result is picked and null before the first pick, which is why
     * the dismiss paths check it for null.
     */
    ReconnectFragmentDialog reconnectDialog;
    ReconnectFragmentDialog.ReconnectingListener reconnectingListener;
    /**
     * Set when an auth error has already been shown, so the disconnect that follows it is consumed
     * silently instead of replacing the message with "connection failed".
     */
    private boolean ignoreDisconnect;
    /**
     * The blur overlay shown behind the connecting dialog; every path turns blur, lock and
     * visibility on together and off together.
     */
    private BlurLayout blurLayout;
    boolean isLoggedIn;
    Observer<Response<Boolean>> mergeProfileObserver = response -> onMergeProfileCompleted(response);

    /**
     * Re-read in onResume so the flag reflects a login or logout that happened while this screen
     * was in the background.
     */
    private void updateLoginState() {
        isLoggedIn = CertAuthenticationModel.getInstance().isLoggedIn();
    }


    /**
     * The Bluetooth, connection and feedback hooks from BaseActivity do nothing on this screen,
     * and showFeedbackHere returns false.
     */
    @Override
    protected void onBTDisabled() {

    }

    @Override
    protected void onBTEnabled() {

    }

    @Override
    public void connectionState(boolean state) {

    }

    @Override
    public void showFeedbackDialog() {

    }

    @Override
    public boolean showFeedbackHere() {
        return false;
    }

    /**
     * Registered in onCreate for the action built from the package name plus ".FINISH_ACT"; any
     * such broadcast closes this activity and every activity below it in the task through
     * finishAffinity.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finishAffinity();
        }
    };

    /**
     * Every page switch goes through here; when isViewNotAvailable reports true the replacement is
     * dropped rather than committed.
     */
    private void commitTransaction(FragmentTransaction transaction)
    {
        if (isViewNotAvailable())
        {
            return;
        }
        if (transaction.isAddToBackStackAllowed())
        {
        }

        transaction.commit();
    }
    /**
     * Linear search comparing both type and model without regard to case, so type "PAD" with model
     * "x1" matches a request for "pad" and "X1"; the first match wins and null means no match.
     */
    private ControllerType findControllerType(String type, String model)
    {
        for (ControllerType ct: controllerTypes)
        {
            if (ct.getType().equalsIgnoreCase(type) && ct.getModel().equalsIgnoreCase(model))
                return ct;
        }
        return null;
    }

    /**
     * Only a SUCCESS response moves on; any other status is logged and the user stays on the
     * current page.
     */
    private void onMergeProfileCompleted(Response<Boolean> response)
    {
        if (response.status != Status.SUCCESS)
        {
            CustomLogger.e("Merge Failed");
            return;
        }

        // Dismissing is wrapped in try/catch because reconnectDialog or its dialog may be null at
        // this point; the exception is printed and navigation still goes ahead.
        try
        {
            if (reconnectDialog.getDialog().isShowing())
                reconnectDialog.getDialog().dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The profile screen replaces this one, so back navigation from it does not return to
        // pairing.
        startActivity(new Intent(this, DeviceProfileActivity.class));
        finish();
    }

    Observer<AuthState> authStateObserver = authState -> onAuthStateChanged(authState);
    /**
     * Handles only two auth states and ignores the rest; both tear down the connecting dialog and
     * blur, set ignoreDisconnect, and show a message on the existing PairListFragment. AUTH_FAILED
     * then also asks the view model to switch controller.
     */
    private void onAuthStateChanged(AuthState authState)
    {
        if (authState == AuthState.AUTH_FAILED)
        {
            if (reconnectDialog != null)
            {
                reconnectDialog.dismiss();
                blurLayout.setVisibility(View.GONE);
                blurLayout.pauseBlur();
                blurLayout.unlockView();
            }
            // The failed auth is normally followed by a DISCONNECTED event; this flag makes that
            // event skip the generic connection-failed text.
            ignoreDisconnect = true;

            showChooseLost(getResources().getString(R.string.connectionfailed),
                    getResources().getString(R.string.pleaseinconnection));
            //Auth Failed
            pairViewModel.switchController();
        }
        else if (authState == AuthState.NOT_IN_PAIRING_MODE)
        {
            if (reconnectDialog != null)
            {
                reconnectDialog.dismiss();
                blurLayout.setVisibility(View.GONE);
                blurLayout.pauseBlur();
                blurLayout.unlockView();
            }
            ignoreDisconnect = true;

            showPairModeError(getResources().getString(R.string.pairing_failed),
                    getResources().getString(R.string.pairing_failed_desc));
        }
    }

    /**
     * True from the moment a scan or connection starts (loading page, pair guide next, scan-lost
     * retry, scan result picked) until cancel, a disconnect or the welcome page; it gates the
     * no-controller page and the connection-failed message.
     */
    private boolean waitingForConnection = false;

    Observer<List<ScanData>> scanResultsObserver = scanData -> onScanResults(scanData);
    private void onScanResults(List<ScanData> scanData)
    {
        // Keeps the latest list, then shows it as a page, or shows nothing if it is empty.
        scanDataList = scanData;
        showChooseController(scanData);
    }

    Observer<ConnectionState> connectionStateObserver = connectionState -> onConnectionStateChanged(connectionState);
    /**
     * CONNECTED hands off to checkIsFirstConnect from the base class; DISCONNECTED is acted on
     * only while a connection is awaited; other states are ignored.
     */
    private void onConnectionStateChanged(ConnectionState connectionState)
    {
        switch (connectionState)
        {
            case CONNECTED: //connected to a device
                checkIsFirstConnect();
                break;
            case DISCONNECTED: //disconnected
                if (waitingForConnection)
                {
                    // Cleared before anything else so a repeated DISCONNECTED event for the same
                    // attempt falls through without effect.
                    waitingForConnection = false;
                    if (reconnectDialog != null)
                    {
                        reconnectDialog.dismiss();
                        blurLayout.setVisibility(View.GONE);
                        blurLayout.pauseBlur();
                        blurLayout.unlockView();
                    }

                    // After an auth error the dialog still closes, but the message already on
                    // screen is kept.
                    if (ignoreDisconnect)
                    {
                        ignoreDisconnect = false;
                        return;
                    }
                    showChooseLost(getResources().getString(R.string.connectionfailed),
                            getResources().getString(R.string.connection_failed_desc));
                }

                break;
        }
    }

    Observer<List<ControllerType>> controllerTypesObserver = controllerTypesList -> onControllerTypesLoaded(controllerTypesList);
    /**
     * onStart also checks SHOW_LIST, but controllerTypes may still be null then; calling again
     * here shows the list once the types have arrived.
     */
    private void onControllerTypesLoaded(List<ControllerType> controllerTypesList)
    {
        this.controllerTypes = controllerTypesList;
        if (getIntent().hasExtra("SHOW_LIST"))
        {
            onAddControllerClick();
        }
    }

    @Override
    public void onAddControllerClick() {
        // Nothing happens until the types are loaded; the list preserves the order of
        // controllerTypes, one model per type.
        if (controllerTypes == null)
            return;

        List<ControllerTypeModel> controllerTypeModels = new ArrayList<>();
        for (int i = 0; i < controllerTypes.size(); i++)
        {
            ControllerType ct = controllerTypes.get(i);
            ControllerTypeModel model = new ControllerTypeModel(ct);
            controllerTypeModels.add(model);
        }

        showChooseType(controllerTypeModels);
    }

    @Override
    public void onBackPressed() {
        // Unbinds the device repository bound in PairViewModel.onCreate before the activity
        // leaves.
        pairViewModel.unbind();
        super.onBackPressed();
    }

    /**
     * Cancel from the connecting dialog; the waiting flag is cleared before disconnecting so the
     * resulting DISCONNECTED event does not show "connection failed".
     */
    @Override
    public void onCancelClick() {
        if (pairViewModel != null)
        {
            waitingForConnection = false;
            pairViewModel.disconnect();

            if (reconnectDialog != null && reconnectDialog.isVisible())
            {
                reconnectDialog.dismiss();
                blurLayout.setVisibility(View.GONE);
                blurLayout.pauseBlur();
                blurLayout.unlockView();
            }

            showWelcomePage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must precede super.onCreate so the factory and FAQ URL are set before anything
        // uses them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair);
        registerReceiver(finishReceiver, new IntentFilter(getPackageName() + ".FINISH_ACT"));
        // The view model survives configuration changes through ViewModelProviders, while its
        // onCreate below runs on every activity creation and opens fresh subscriptions.
        pairViewModel = ViewModelProviders.of(this, pairViewModelFactory).get(PairViewModel.class);
        pairViewModel.getControllerTypesLiveData().observe(this, controllerTypesObserver);
        pairViewModel.scanResults().observe(this, scanResultsObserver);
        pairViewModel.getConnectionStateMutableLiveData().observe(this,  connectionStateObserver);
        pairViewModel.getMergeProfileCompletedLiveData().observe(this, mergeProfileObserver);
        pairViewModel.getAuthStateMutableLiveData().observe(this, authStateObserver);
        // Starts the use-case subscriptions only after all observers are attached.
        pairViewModel.onCreate();

        reconnectingListener= this;
        // Looked up after setContentView; the show and hide paths above rely on it being non-null.
        blurLayout = findViewById(R.id.blurLayout);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver in onCreate, then stops the scan and disposes the use cases
        // through the view model.
        unregisterReceiver(finishReceiver);
        pairViewModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onFAQClick() {
        WebViewActivity.startActivity(this, getString(R.string.faq), faqUrl, false);
    }

    @Override
    public void onLoadingCancelClick() {
        showWelcomePage();
    }

    /**
     * Builds the same type list as onAddControllerClick, reading controllerTypes, which must
     * already be loaded here.
     */
    @Override
    public void onLoadingNextClick() {
        List<ControllerTypeModel> controllerTypeModels = new ArrayList<>();
        for (int i = 0; i < controllerTypes.size(); i++)
        {
            ControllerType ct = controllerTypes.get(i);
            ControllerTypeModel model = new ControllerTypeModel(ct);
            controllerTypeModels.add(model);
        }

        showChooseType(controllerTypeModels);
    }

    @Override
    public void onNoControllerCancelClick() {
        showWelcomePage();
    }

    @Override
    public void onNoControllerNextClick() {
        // Retries the scan with the last chosen type; showLoadingPage sets waitingForConnection
        // again.
        if (selectedControllerType != null)
        {
            pairViewModel.scan(selectedControllerType);
        }
        showLoadingPage();
    }

    @Override
    public void onPairGuideCancelClick() {
        showWelcomePage();
    }

    @Override
    public void onPairGuideNextClick() {
        // Marks a connection as awaited before the scan starts, so an empty result shows the
        // no-controller page.
        waitingForConnection = true;
        if (selectedControllerType != null)
        {
            pairViewModel.scan(selectedControllerType);
        }
        showLoadingPage();
    }

    @Override
    public void onPairListNegativeBtnClick() {
        // Disconnects only while an attempt is pending; in either case the user goes back to the
        // welcome page.
        if (pairViewModel != null && waitingForConnection)
        {
            waitingForConnection = false;
            pairViewModel.disconnect();
        }
        showWelcomePage();
    }

    @Override
    public void onPairListPositiveBtnClick(ControllerTypeModel model) {
        Log.d("PairActivity", "clcieckedd type name is " + model.displayName);
        Log.d("PairActivity", "clcieckedd type is " + model.type);
        selectedControllerTypeModel = model;
        // A type whose type and model match no loaded entry leaves selectedControllerType null.
        selectedControllerType = findControllerType(model.type, model.model);
        showPairGuide(model.displayName);
    }

    /**
     * Picking a scan result shows the blur and a connecting dialog, then starts the connection;
     * success continues in onMergeProfileCompleted and failure in the connection-state or
     * auth-state observers.
     */
    @Override
    public void onPairListScanDataSelected(ScanDataModel model) {
        if (isViewNotAvailable())
        {
            return;
        }
        if (model != null)
        {
              blurLayout.startBlur();
            blurLayout.lockView();
            blurLayout.setVisibility(View.VISIBLE);
            reconnectDialog = ReconnectFragmentDialog.newInstance(getResources().getString(R.string.connecting),
                        getResources().getString(R.string.takeafewsecond),
                        getResources().getString(R.string.cancel));
            // Back or an outside touch cannot close the dialog; only its cancel button
            // (onCancelClick) or the success and failure handlers remove it.
            reconnectDialog.setCancelable(false);
            reconnectDialog.show(getSupportFragmentManager(), ReconnectFragmentDialog.class.getName());

            waitingForConnection = true;
            pairViewModel.connect(model.controller);
        }

      }

    @Override
    public void onPairListScanLostClicked(ScanDataModel model) {
        // Rescans for the selected type after a lost connection and shows the loading page while
        // waiting.
        waitingForConnection = true;
        if (selectedControllerType != null)
        {
            pairViewModel.scan(selectedControllerType);
        }
        showLoadingPage();
    }


    @Override
    protected void onResume() {
        super.onResume();
        updateLoginState();
    }

    /**
     * Runs each time the activity becomes visible, so coming back to this screen resets it to the
     * type list (with SHOW_LIST) or to the welcome page, replacing whatever page was showing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (getIntent().hasExtra("SHOW_LIST"))
        {
            onAddControllerClick();
        }
        else
        {
            showWelcomePage();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the blur animation while hidden; it is restarted only when another scan result is
        // picked.
        blurLayout.pauseBlur();

    }


    public void showChooseController(List<ScanData> scanData)
    {
        // A null or empty list leads to the no-controller page only while a connection is awaited;
        // otherwise it is ignored and the current page stays.
        if (scanData == null || scanData.size() == 0)
        {
            if (waitingForConnection)
            {
                showNoController();
            }
            return;
        }

        List<ScanDataModel> scanDataModels = new ArrayList<>();
        for (int i = 0; i < scanData.size(); i++)
        {
            ScanData data = scanData.get(i);
            ScanDataModel model = new ScanDataModel(data);
            scanDataModels.add(model);
        }


        // Each ScanData is wrapped as a ScanDataModel in order, and the models are passed as an
        // ArrayList to the scan-list variant of PairListFragment.
        PairListFragment fragment = PairListFragment.newInstanceScan(new ArrayList<>(scanDataModels));
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.baseLayout, fragment, PairListFragment.class.getName());
        commitTransaction(transaction);
    }

    /**
     * Shows the lost-connection message on the PairListFragment found by tag; if that fragment is
     * not present, or the view is unavailable, nothing is shown.
     */
    public void showChooseLost(String spinnerText, String subText)
    {
        if (isViewNotAvailable())
        {
            return;
        }
        PairListFragment fragment = (PairListFragment) getFragmentManager().findFragmentByTag(PairListFragment.class.getName());
        if (fragment == null)
        {
            return;
        }
        fragment.showConnectionLost(spinnerText, subText);
    }

    /**
     * Replaces the current page with the list in its controller-type mode.
     */
    public void showChooseType(List<ControllerTypeModel> controllerTypes)
    {
        PairListFragment fragment = PairListFragment.newInstance(new ArrayList<>(controllerTypes));
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.baseLayout, fragment, PairListFragment.class.getName());
        commitTransaction(transaction);
    }

    public void showLoadingPage()
    {
        // Showing the loading page always counts as waiting, so a later empty scan or disconnect
        // is reported.
        waitingForConnection = true;
        LoadingFragment fragment = LoadingFragment.newInstance();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.baseLayout, fragment, LoadingFragment.class.getName());
        commitTransaction(transaction);
    }

    public void showNoController()
    {
        NoControllerFragment fragment = NoControllerFragment.newInstance();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.baseLayout, fragment, PairGuideFragment.class.getName());
        commitTransaction(transaction);
    }

    public void showPairGuide(String type)
    {
        PairGuideFragment fragment = PairGuideFragment.newInstance(type);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.baseLayout, fragment, PairGuideFragment.class.getName());
        commitTransaction(transaction);
    }

    /**
     * Same fragment lookup as showChooseLost, but it shows the pairing-mode error instead.
     */
    public void showPairModeError(String message1, String message2)
    {
        if (isViewNotAvailable())
        {
            return;
        }
        PairListFragment fragment = (PairListFragment) getFragmentManager().findFragmentByTag(PairListFragment.class.getName());
        if (fragment == null)
        {
            return;
        }
        fragment.showPairModeError(message1, message2);
    }

    public void showWelcomePage()
    {
        // Leaving for the welcome page ends any wait, so later disconnects and empty scans stay
        // silent.
        waitingForConnection = false;
        WelcomeFragment fragment = WelcomeFragment.newInstance();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.baseLayout, fragment, PairGuideFragment.class.getName());
        commitTransaction(transaction);
    }
}
