/*
 * Drives the profile screen for one paired controller. The screen has up to four colored memory
 * slots, a list of stored profiles, and dialogs to activate, assign, rename, duplicate, delete and
 * create profiles. onCreate binds one of two layouts, gets the view model and registers observers
 * on its LiveData streams. Each observer forwards to a private handler that updates shared state
 * (the in-place `profiles` list, `controller`, `activating`, `retrying`, `currentDialog`) and then
 * redraws. Connection loss goes through retryConnection, which shows a blurred reconnect dialog
 * until a merge completes or the user cancels. Feedback prompts share one tag, so profile
 * refreshes and onPause leave them open.
 */
package com.tallavik.patricia.presentations.device_profile;

import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.Logger;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.activity.WebViewActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.chromakit.views.BlurLayout;
import com.tallavik.patricia.R;
import com.tallavik.patricia.common.ControllerTypeState;
import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.enums.AuthState;
import com.tallavik.patricia.model.enums.BatteryLevel;
import com.tallavik.patricia.model.enums.ConnectionState;
import com.tallavik.patricia.model.enums.CustomEvent;
import com.tallavik.patricia.model.enums.ProfileType;
import com.tallavik.patricia.presentations.base.BaseActivity;
import com.tallavik.patricia.presentations.customeviews.CustomBottomSheetDialog;
import com.tallavik.patricia.presentations.customeviews.PatriciaToast;
import com.tallavik.patricia.presentations.customeviews.ReconnectFragmentDialog;
import com.tallavik.patricia.presentations.customeviews.SimpleDividerItemDecoration;
import com.tallavik.patricia.presentations.fragments.CancelReconnectionFragment;
import com.tallavik.patricia.presentations.instruction.InstructionsActivity;
import com.tallavik.patricia.presentations.pair.PairActivity;
import com.tallavik.patricia.presentations.profile_edit_clutch.ProfileEditClutchActivity;
import com.tallavik.patricia.presentations.service.SyncService;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.utils.CustomLogger;
import com.tallavik.patricia.utils.LocationUtil;
import com.tallavik.patricia.viewmodel.DeviceProfileViewModelFactory;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Listens to scroll changes of nsvBase to fade the toolbar, and implements the reconnect dialog's
 * listener so that its cancel button reaches onCancelClick.
 */
public class DeviceProfileActivity extends BaseActivity implements View.OnScrollChangeListener, ReconnectFragmentDialog.ReconnectingListener {

    /**
     * Request code for the profile edit screen; onActivityResult only inspects the returned extras
     * and queues a sync when the result carries this code.
     */
    public static final int REQ_CODE = 3000;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nsvBase)
    NestedScrollView nsvBase;
    /**
     * Nullable because one of the two layouts may lack this view; every use checks for null first.
     */
    @BindView(R.id.tvControllerTitle)
    @Nullable
    TextView tvControllerTitle;
    @BindView(R.id.dimView)
    View dimView;
    /**
     * Info button; onResume decides its visibility from the login state and UI mode, and the
     * old-UI scroll fade recolors it.
     */
    @BindView(R.id.info_btn)
    ImageButton btnInfo;
    /**
     * Progress bar shown while a controller switch runs; the merge, reset and switch result
     * handlers hide it.
     */
    @BindView(R.id.pgBar)
    ProgressBar pgBar;

    //on board
    @BindView(R.id.llContainer)
    LinearLayout llContainer;
    /**
     * Slot views by fixed position: index 0 is green, 1 red, 2 yellow, 3 cyan. This order matches
     * the first entries of `profiles`, which updateProfileSlots maps onto them.
     */
    @BindView(R.id.llGreen)
    LinearLayout llGreen;
    @BindView(R.id.llRed)
    LinearLayout llRed;
    @BindView(R.id.llYellow)
    LinearLayout llYellow;
    @BindView(R.id.llCyan)
    LinearLayout llCyan;
    @BindView(R.id.tvProfileGreen)
    TextView tvProfileGreen;
    @BindView(R.id.tvProfileRed)
    TextView tvProfileRed;
    @BindView(R.id.tvProfileYellow)
    TextView tvProfileYellow;
    @BindView(R.id.tvProfileCyan)
    TextView tvProfileCyan;
    @BindView(R.id.tvActiveProfileGreen)
    TextView tvActiveProfileGreen;
    @BindView(R.id.tvActiveProfileRed)
    TextView tvActiveProfileRed;
    @BindView(R.id.tvActiveProfileYellow)
    TextView tvActiveProfileYellow;
    @BindView(R.id.tvActiveProfileCyan)
    TextView tvActiveProfileCyan;
    /**
     * Profile list; nested scrolling is turned off in onCreate so nsvBase does the scrolling.
     */
    @BindView(R.id.rvProfiles)
    RecyclerView rvProfiles;

    /**
     * Hidden by the layout until the first profile list arrives; onProfilesChanged makes it
     * visible.
     */
    @BindView(R.id.on_board_layout)
    ConstraintLayout onBoardContainer;


    /**
     * These three views are looked up by hand instead of bound, and each use checks for null, so
     * the inflated layout may omit any of them.
     */
    SimpleDraweeView profileImage;
    ImageButton overflowButton;
    LinearLayout newProfileLayout;

    @BindView(R.id.tvSignIn)
    TextView tvSignIn;
    /**
     * Nullable for the same reason as the title; updateBatteryIcon skips the update when the view
     * is absent.
     */
    @BindView(R.id.battery_level)
    @Nullable
    ImageView batteryIcon;
    /**
     * Shared with the adapter: the same list object is handed to ProfileListAdapter, so
     * onProfilesChanged refills it in place. Assigning a new list to this field would leave the
     * adapter showing the old one.
     */
    List<Profile> profiles = new ArrayList<>();
    /**
     * Keeps a NO_DEVICE_FOUND dialog from stacking on top of itself; cleared by retry, cancel and
     * onPause so the next event can show it again.
     */
    boolean noDeviceDialogShown = false;
    /**
     * Main-thread handler that runs the delayed scan; onDestroy removes any pending scanRunnable
     * from it.
     */
    Handler handler4 = new Handler(Looper.getMainLooper());
    /**
     * True from the moment retryConnection schedules a scan until a connect, disconnect, no-device
     * event, cancel or Bluetooth change clears it. While set, further retries are ignored.
     */
    boolean retrying = false;
    /**
     * Null until the first non-null controller arrives; many handlers read its type without
     * checking, so they expect it to be set by then.
     */
    Controller controller;
    /**
     * Time of the last retryConnection call that passed the debounce; -1 means no retry has run
     * yet.
     */
    private long lastRetryTime = -1;
    @BindView(R.id.blurLayout)
    BlurLayout blurLayout;
    /**
     * Reconnect dialog currently or last shown; showReconnectDialog reuses it while visible and
     * replaces it otherwise.
     */
    ReconnectFragmentDialog reconnectDialog;
    /**
     * Most recent bottom sheet shown by this screen. Profile refreshes, reconnects, merges and
     * onPause dismiss it, except when it carries feedbackDialogTag.
     */
    private CustomBottomSheetDialog currentDialog;
    /**
     * While this fragment is visible, onResume skips reloading the controller, so the screen does
     * not start reconnecting behind the cancel choice.
     */
    private CancelReconnectionFragment cancelFragment;
    LinearLayoutManager layoutManager;
    ProfileListAdapter profileAdapter;

    @Inject
    DeviceProfileViewModelFactory viewModelFactory2;
    DeviceProfileViewModel viewModel2;
    UserDataV7 userData;
    /**
     * Blocks a second activation or assignment, and list taps, while one is in flight. Slot taps
     * and the assign dialog set it; a new profile list, a connect or disconnect, and onStart clear
     * it.
     */
    boolean activating = false;
    /**
     * Tag used for every feedback dialog; onProfilesChanged and onPause compare against it to
     * leave those dialogs open.
     */
    final String feedbackDialogTag = "Feedback" + CustomBottomSheetDialog.class.getName();
    String pendingProfileName = "";

    // -------------------------
    // Observers
    // -------------------------
    Observer<List<Profile>> profileListObserver = profiles -> onProfilesChanged(profiles);

    /**
     * Each observer only forwards to a named handler. They are fields so the same instance is
     * registered each time; re-observing with the same instance and owner, as onResume does for
     * mergeObserver, adds nothing new.
     */
    Observer<Response<Boolean>> localMergeObserver = response -> onLocalMergeCompleted(response);

    Observer<ConnectionState> connectionObserver = state -> onConnectionStateChanged(state);

    Observer<Controller> controllerObserver2 = controller -> onControllerChanged(controller);

    Observer<Response<Boolean>> mergeObserver = response -> onMergeProfileCompleted(response);

    Observer<Integer> batteryObserver = battery -> updateBatteryIcon(battery);

    Observer<Response<Boolean>> resetObserver = success -> onResetCompleted(success);

    /**
     * Any rename result, whatever its content, just queues a background sync.
     */
    Observer<Response<Boolean>> renameObserver = response -> onSyncRequested(response);

    Observer<CustomEvent> customEventObserver = event -> onCustomEvent(event);

    Observer<AuthState> authStateObserver = state -> onAuthStateChanged(state);

    Observer<Response<Boolean>> switchObserver = response -> onSwitchDeviceResult(response);

    /**
     * Kept as a field so onDestroy can cancel the delayed scan that retryConnection posts.
     */
    Runnable scanRunnable = () -> startScan();

    @Override
    public boolean showFeedbackHere() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection has to run before super.onCreate so that viewModelFactory2 is set before any
        // restored fragment attaches.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Both layouts must contain every bound view that is not marked @Nullable, or
        // ButterKnife.bind throws at startup.
        if (ControllerTypeState.INSTANCE.isNewUI()) {
            setContentView(R.layout.activity_device_profile_new);
        } else {
            setContentView(R.layout.activity_device_profile);
        }
        ButterKnife.bind(this);
        // Logs the display density under the tag "scale" at error level on every create.
        Log.e("scale","scale "+getResources().getDisplayMetrics().density);
        // Reads login state before the view model exists; if the auth model throws, the activity
        // finishes, but the rest of onCreate still runs.
        updateLoginState();
        // The factory supplies the view model's dependencies; the same instance is returned again
        // after a configuration change.
        viewModel2 = ViewModelProviders.of(this, viewModelFactory2).get(DeviceProfileViewModel.class);
        viewModel2.onCreate();

        // register livedata listeners
        viewModel2.observeController().observe(DeviceProfileActivity.this, controllerObserver2);
        // Observers are tied to this activity's lifecycle, so they receive values only while it is
        // started and are removed on destroy.
        viewModel2.profileLiveData().observe(DeviceProfileActivity.this, profileListObserver);
        viewModel2.getConnectionStateMutableLiveData().observe(DeviceProfileActivity.this, connectionObserver);
        viewModel2.getMergeProfileCompletedLiveData().observe(DeviceProfileActivity.this, mergeObserver);
        viewModel2.getLocalMergeProfileCompletedLiveData().observe(DeviceProfileActivity.this, localMergeObserver);
        viewModel2.getResetDeviceLiveData().observe(DeviceProfileActivity.this, resetObserver);
        viewModel2.getSwitchDeviceLiveData().observe(DeviceProfileActivity.this, switchObserver);
        viewModel2.customEventLiveData().observe(DeviceProfileActivity.this, customEventObserver);
        viewModel2.authStateLiveData().observe(DeviceProfileActivity.this, authStateObserver);
        viewModel2.renameLiveData().observe(DeviceProfileActivity.this, renameObserver);
        viewModel2.getBatteryLevelLiveData().observe(DeviceProfileActivity.this, batteryObserver);
        // Called after every observer above is registered, so connection updates have a receiver.
        viewModel2.observeConnectionState();

        profileImage = findViewById(R.id.imgProfile);
        // Avatar taps go to onProfileClicked, which opens sign-in or the account page.
        if (profileImage != null)
            profileImage.setOnClickListener(view -> onProfileImageClicked(view));

        overflowButton = findViewById(R.id.imgOverFlow);
        if (overflowButton != null)
            overflowButton.setOnClickListener(view -> showOverflowMenu(view));


        newProfileLayout = findViewById(R.id.llNewProfile);
        if (newProfileLayout != null) {
            // The new-profile entry opens the same create dialog as the floating button.
            newProfileLayout.setOnClickListener(view -> onNewProfileClicked(view));
        }

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProfiles.setLayoutManager(layoutManager);
        // Builds the adapter on the shared `profiles` list; the listener methods below run the
        // per-row actions and read rows by the position the adapter passes in.
        profileAdapter = new ProfileListAdapter(this, profiles, new ProfileListAdapter.OnProfileActionListener() {
            @Override
            public void onItemClick(int position) {
                // Row taps are ignored while an activation runs; otherwise the edit screen opens
                // with the profile's display name, and its result returns through onActivityResult
                // with REQ_CODE.
                if (activating) return;
                Profile selectedProfile = profiles.get(position);
                Intent intent = new Intent(DeviceProfileActivity.this, ProfileEditClutchActivity.class);
                intent.putExtra("PROFILE_NAME", selectedProfile.displayName);
                startActivityForResult(intent, REQ_CODE);
            }

            @Override
            public void onAssign(int index) {
                // Multi-slot controllers pick a target slot in a dialog; single-slot controllers
                // assign straight into slot 0. In both paths assignProfile takes the slot's
                // profile first and the chosen row's profile second.
                if (controller.controllerType.getNumOfMemorySlots() > 1) {
                    if (isViewNotAvailable()) {
                        return;
                    }
                    if (profiles == null || profiles.size() == 0) {
                        return;
                    }
                    // Clamps an out-of-range row to the last profile; for example, index 5 with
                    // three profiles becomes 2.
                    if (index >= profiles.size()) {
                        index = profiles.size() - 1;
                    }
                    final int selectedIndex = index;
                    CustomBottomSheetDialog dialog = CustomBottomSheetDialog.newInstance(1);
                    // The choice list holds one name per slot, and getActiveSlotIndex preselects
                    // the slot that is currently active.
                    dialog.setTitle(getString(R.string.assign_profile))
                            .showChoice(true, getSlotProfileNames(), getActiveSlotIndex())
                            .setMessage(getString(R.string.assign_profile_msg))
                            .setPositiveBtnText(getString(R.string.assign))
                            .setPositiveBtnTxtColor(2)
                            .setNegativeBtnText(getString(R.string.cancel))
                            .setNegativeBtnColor(6)
                            .setOnPositiveListener(view -> assignProfileFromDialog(dialog, selectedIndex, view));
                    currentDialog = dialog;
                    dialog.show(getSupportFragmentManager(), CustomBottomSheetDialog.class.getName());
                } else {
                    // Single-slot path: an out-of-range row is dropped here instead of clamped.
                    if (index >= profiles.size()) return;
                    viewModel2.assignProfile(profiles.get(0), profiles.get(index));
                    showAssigningSlot(0);
                    // Both scrolls are posted so they run after the pending layout pass; together
                    // they bring the slot area back to the top, where the assign animation plays.
                    nsvBase.post(() -> nsvBase.fullScroll(View.FOCUS_UP));
                    nsvBase.post(() -> nsvBase.scrollTo(0, 0));
                }
            }

            // Assigns the chosen slot, then scrolls back to the top
            private void assignProfileFromDialog(CustomBottomSheetDialog dialog, int selectedIndex, View v) {
                // Reads the slot picked in the dialog, marks an activation as running, and starts
                // the assignment. It then closes the dialog and animates that slot until the next
                // profile list redraws the slots.
                Log.e("DPA", "onAssignProfile: " + dialog.getSelectedIndex());
                activating = true;
                viewModel2.assignProfile(profiles.get(dialog.getSelectedIndex()), profiles.get(selectedIndex));
                dialog.dismissDialog();
                showAssigningSlot(dialog.getSelectedIndex());
                nsvBase.post(() -> nsvBase.fullScroll(View.FOCUS_UP));
                nsvBase.post(() -> nsvBase.scrollTo(0, 0));
            }

            @Override
            public void onDuplicate(int position) {
                // Duplicating needs both internet and a login; hasInternet and isLoggedIn are
                // inherited fields.
                if (!hasInternet) {
                    showNoInternetDialog();
                    return;
                }
                if (!isLoggedIn) {
                    showSignInRequiredDialog();
                    return;
                }
                if (isViewNotAvailable()) {
                    return;
                }
                CustomBottomSheetDialog dialog = CustomBottomSheetDialog.newInstance(1);
                // Asks the view model about a duplicate of the row's profile before the dialog
                // opens; the returned value is not used here.
                viewModel2.getDuplicateProfile(profiles.get(position));
                // The name field starts empty, and the dialog shows progress while confirming.
                dialog.setTitle(getString(R.string.duplicate_profile))
                        .setShowedittext(true)
                        .setEditTxt("")
                        .showProgress(true)
                        .setMessage(getString(R.string.duplicate_profile_body))
                        .setPositiveBtnText(getString(R.string.save))
                        .setPositiveBtnColor(4)
                        .setPositiveBtnTxtColor(7)
                        .setNegativeBtnText(getString(R.string.cancel))
                        .setNegativeBtnColor(6)
                        .setOnPositiveListener(view -> duplicateProfileConfirmed(dialog, position, view))
                        .setOnNegativeListener(view -> {
                            Log.e("DPA", "duplicateProfile: Negative");
                        });

                currentDialog = dialog;
                dialog.show(getSupportFragmentManager(), CustomBottomSheetDialog.class.getName());
            }

            // Helper method to handle duplicate profile confirm action
            private void duplicateProfileConfirmed(CustomBottomSheetDialog dialog, int position, View v) {
                // A valid name starts the copy and only hides the keyboard. The dialog stays open
                // with its progress until onProfilesChanged dismisses currentDialog on the next
                // list.
                if (viewModel2.isValidProfileName(controller.controllerType, dialog.getEditTxt())) {
                    viewModel2.createDuplicateProfile(profiles.get(position), dialog.getEditTxt());
                    dialog.hideKeyboard();
                } else {
                    // A rejected name stops the progress and shows the duplicate-name toast,
                    // leaving the dialog open for another try.
                    dialog.setProgressVisibility(View.GONE);
                    PatriciaToast toast = new PatriciaToast(DeviceProfileActivity.this,
                            DeviceProfileActivity.this,
                            0,
                            getString(R.string.duplicate_profile_name),
                            48, 1);
                    toast.show();
                }
            }

            @Override
            public void onDelete(int index) {
                // Deleting needs internet but no login check.
                if (!hasInternet) {
                    showNoInternetDialog();
                    return;
                }
                if (isViewNotAvailable()) {
                    return;
                }
                CustomBottomSheetDialog dialog = CustomBottomSheetDialog.newInstance(2);
                // On confirm, the dialog stays open with its progress until the next profile list
                // dismisses it; cancel hides the progress first.
                dialog.setTitle(getString(R.string.delete_profile))
                        .setMessage(getString(R.string.this_will_be_deleted))
                        .showProgress(true)
                        .setPositiveBtnText(getString(R.string.delete))
                        .setPositiveBtnColor(6)
                        .setPositiveBtnTxtColor(5)
                        .setNegativeBtnText(getString(R.string.cancel))
                        .setNegativeBtnColor(5)
                        .setNegativeBtnTxtColor(7)
                        .setOnPositiveListener(view -> deleteProfileAt(index, view))
                        .setOnNegativeListener(view -> {
                            dialog.setProgressVisibility(View.GONE);
                            Log.e("DPA", "showRenameProfileDialog: Negative");
                        });
                currentDialog = dialog;
                dialog.show(getSupportFragmentManager(), CustomBottomSheetDialog.class.getName());
            }

            private void deleteProfileAt(int index, View v) {
                // Reads the profile at the position captured when the dialog was built, taken from
                // the list as it stands at confirm time.
                viewModel2.deleteProfile(profiles.get(index));
            }

            @Override
            public void onRename(int index) {
                if (isViewNotAvailable()) {
                    return;
                }
                // The new UI uses another dialog style and allows 19 characters; the old UI allows
                // 32.
                CustomBottomSheetDialog dialog = CustomBottomSheetDialog.newInstance(ControllerTypeState.INSTANCE.isNewUI() ? 7 : 1);
                dialog.setTitle(getString(R.string.rename_profile))
                        .setMaxLen(ControllerTypeState.INSTANCE.isNewUI() ? 19 : 32)
                        .setShowedittext(true)
                        .setEditTxt(profiles.get(index).displayName)
                        .setMessage(getString(R.string.rename_profile_msg))
                        .setPositiveBtnText(getString(R.string.rename))
                        .setPositiveBtnTxtColor(2)
                        .setNegativeBtnText(getString(R.string.cancel))
                        .setNegativeBtnColor(6)
                        .setOnPositiveListener(view -> renameProfileConfirmed(dialog, index, view))
                        .setOnNegativeListener(view -> {
                            Log.e("DPA", "rename profile: Negative");
                        });
                currentDialog = dialog;
                dialog.show(getSupportFragmentManager(), CustomBottomSheetDialog.class.getName());
            }

            private void renameProfileConfirmed(CustomBottomSheetDialog dialog, int index, View v) {
                // Submitting the unchanged name is rejected with the same toast as an invalid
                // name, so no rename is sent for a no-op.
                if (dialog.getEditTxt().equals(profiles.get(index).displayName)) {
                    dialog.setProgressVisibility(View.GONE);
                    PatriciaToast toast = new PatriciaToast(DeviceProfileActivity.this,
                            DeviceProfileActivity.this,
                            0,
                            getString(R.string.duplicate_profile_name),
                            48, 1);
                    toast.show();
                    return;
                }
                // A valid new name is sent and the dialog closes at once, unlike create and
                // duplicate; the rename result then queues a sync through renameObserver.
                if (viewModel2.isValidProfileName(controller.controllerType, dialog.getEditTxt())) {
                    viewModel2.renameProfile(profiles.get(index), dialog.getEditTxt());
                    dialog.dismissDialog();
                    dialog.hideKeyboard();
                } else {
                    dialog.setProgressVisibility(View.GONE);
                    PatriciaToast toast = new PatriciaToast(DeviceProfileActivity.this,
                            DeviceProfileActivity.this,
                            0,
                            getString(R.string.duplicate_profile_name),
                            48, 1);
                    toast.show();
                }
            }
        });
        rvProfiles.setAdapter(profileAdapter);
        // Row dividers are added only in the old UI.
        if (!ControllerTypeState.INSTANCE.isNewUI()) {
            rvProfiles.addItemDecoration(new SimpleDividerItemDecoration(this));
        }
        // With nested scrolling off, the list lays out inside nsvBase and scrolls with it as one
        // page.
        ViewCompat.setNestedScrollingEnabled(rvProfiles, false);

        // Scroll changes drive the toolbar fade, which runs only in the old UI.
        nsvBase.setOnScrollChangeListener(this);

        // Draw the content behind a transparent status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Together with the layout flags, this makes the status bar transparent;
        // updateToolbarForScroll sets these flags again when the page is back at the top.
        getWindow().setStatusBarColor(getColor(R.color.transparent));
    }

    @Override
    public void showFeedbackDialog() {
        // The new UI asks one question that leads to the rating page. The old UI asks whether the
        // user enjoys the app, then goes on to a rating dialog or a feedback request.
        if (ControllerTypeState.INSTANCE.isNewUI()) {
            showNewUiFeedbackDialog();
        } else {
            showEnjoyingGamesDialog();
        }
    }

    private void showReconnectDialog() {
        Log.e("DPA", "onReconnecting: ");
        if (isViewNotAvailable()) {
            return;
        }
        // If a reconnect dialog is already up, only its spinner is turned back on, so repeated
        // retries do not stack dialogs.
        if (reconnectDialog != null && reconnectDialog.isVisible()) {
            reconnectDialog.setProgressVisibility(View.VISIBLE);
            return;
        }
        // Any other bottom sheet is closed first, and a stale hidden reconnect dialog is dropped
        // before a new one is built.
        if (currentDialog != null && currentDialog.isVisible()) {
            currentDialog.dismissDialog();
        }
        if (reconnectDialog != null) {
            reconnectDialog.dismiss();
        }

        reconnectDialog = ReconnectFragmentDialog.newInstance(
                getResources().getString(R.string.reconnecting),
                getResources().getString(R.string.searching_for_controllers_desc),
                getResources().getString(R.string.cancel));
        // The dialog cannot be cancelled by back or outside taps; leaving it goes through its
        // cancel button to onCancelClick. The blur is locked over the page until
        // finishReconnection or onCancelClick undoes it.
        reconnectDialog.setCancelable(false);
        reconnectDialog.show(getSupportFragmentManager(), ReconnectFragmentDialog.class.getName());
        blurLayout.setVisibility(View.VISIBLE);
        blurLayout.startBlur();
        blurLayout.lockView();
    }

    private void showResetDialog() {
        if (isViewNotAvailable()) {
            return;
        }
        CustomBottomSheetDialog dialog = CustomBottomSheetDialog.newInstance(ControllerTypeState.INSTANCE.isNewUI() ? 7 : 1);
        // The reset dialog cannot be dismissed by tapping outside. Confirming shows progress and
        // starts the reset without closing it, and the info action opens the info page.
        dialog
                .setTitle(getString(R.string.reset_controller))
                .setDismissible(false)
                .setMessage(getString(R.string.reset_controller_desc))
                .setPositiveBtnText(getString(R.string.reset))
                .setPositiveBtnTxtColor(5)
                .setPositiveBtnColor(6)
                .setRazerHeaderVisible(true)
                .ShowResetHandler(true)
                .setNegativeBtnText(getString(R.string.cancel))
                .setNegativeBtnTxtColor(7)
                .setNegativeBtnColor(5)
                .setOnPositiveListener(v -> {
                    onResetConfirmed(dialog, v);
                })
                .setOnNegativeListener(view -> {
                    Log.e("DPA", "resetController: Negative");
                });
        currentDialog = dialog;
        // Gives the dialog the current controller, which it needs for the reset handling turned on
        // above.
        dialog.setController(controller);
        dialog.setOnInfoListener(v -> {
            onResetInfoClicked(v);
        });
        dialog.show(getSupportFragmentManager(), CustomBottomSheetDialog.class.getName());
    }

    // Update Slots info from controller and profiles list
    private void updateProfileSlots() {
        // With no profiles, the slot views keep whatever they showed before.
        if (profiles == null) return;
        if (profiles.isEmpty()) return;
        Log.e("DPA", "setOnboardMemory: " + controller.toString());
        TextView[] tvProfiles = {tvProfileGreen, tvProfileRed, tvProfileYellow, tvProfileCyan};
        TextView[] tvActiveProfiles = {tvActiveProfileGreen, tvActiveProfileRed, tvActiveProfileYellow, tvActiveProfileCyan};
        LinearLayout[] llProfiles = {llGreen, llRed, llYellow, llCyan};
        // Fills min(slot count, profile count) slots from the front of the list; for example, a
        // four-slot controller with three profiles fills green, red and yellow, and cyan keeps its
        // old text. The arrays hold four views, so the slot count must not exceed four.
        int count = controller.controllerType.getNumOfMemorySlots();
        if (count > profiles.size()) {
            count = profiles.size();
        }
        for (int i = 0; i < count; i++) {
            Profile p = profiles.get(i);
            tvProfiles[i].setText(p.displayName);
            // An active profile shows its label and marks its slot layout as selected; every other
            // filled slot clears both.
            if (p.isActive) {
                tvActiveProfiles[i].setVisibility(View.VISIBLE);
                llProfiles[i].setSelected(true);
            } else {
                tvActiveProfiles[i].setVisibility(View.GONE);
                llProfiles[i].setSelected(false);
            }
        }
        // Single-slot controllers show only the green slot.
        if (controller.controllerType.getNumOfMemorySlots() == 1) {
            llCyan.setVisibility(View.GONE);
            llYellow.setVisibility(View.GONE);
            llRed.setVisibility(View.GONE);
        }

        // Resetting the backgrounds replaces any assign or activate animation left on a slot.
        updateSlotBackgrounds();
    }

    // Shows the "new profile" entry only while no cloud profile exists
    void updateCloudLayoutVisibility() {
        // Checks the whole list for a cloud profile before the null check on the view.
        boolean hasCloudProfile = false;
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).profileType == ProfileType.CLOUD) {
                hasCloudProfile = true;
                break;
            }
        }
        if (newProfileLayout == null) {
            return;
        }
        // The entry is shown only while the list holds no profile of type CLOUD.
        if (!hasCloudProfile) {
            newProfileLayout.setVisibility(View.VISIBLE);
        } else {
            newProfileLayout.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.imgGreen)
    void onGreenClicked() {
        // On a single-slot controller, green taps do nothing; tapping the already active slot does
        // nothing either.
        if (controller.controllerType.getNumOfMemorySlots() == 1) return;
        if (profiles.get(0).isActive) {
            return;
        }
        // Only one activation may run at a time; the flag stays set until a new profile list or a
        // connection change clears it.
        if (!activating) {
            activating = true;
            viewModel2.setActiveProfile(profiles.get(0));
            showActivatingSlot(0);
        }
    }

    @OnClick(R.id.imgRed)
    void onRedClicked() {
        // Same pattern as green for index 1, without the slot-count check; it expects the list to
        // hold at least two profiles.
        if (profiles.get(1).isActive) {
            return;
        }
        if (!activating) {
            activating = true;
            viewModel2.setActiveProfile(profiles.get(1));
            showActivatingSlot(1);
        }
    }

    @OnClick(R.id.imgYellow)
    void onYellowClicked() {
        // Same pattern for index 2; the list needs at least three profiles.
        if (profiles.get(2).isActive) {
            return;
        }
        if (!activating) {
            activating = true;
            viewModel2.setActiveProfile(profiles.get(2));
            showActivatingSlot(2);
        }
    }

    @OnClick(R.id.imgCyan)
    void onCyanClicked() {
        // Same pattern for index 3; the list needs at least four profiles.
        if (profiles.get(3).isActive) {
            return;
        }
        if (!activating) {
            activating = true;
            viewModel2.setActiveProfile(profiles.get(3));
            showActivatingSlot(3);
        }
    }

    // ---- Click and event handlers ----

    private void onProfileImageClicked(View view) {
        // Avatar taps follow the same path as the cancel fragment's profile action.
        onProfileClicked();
    }

    private void onInstructionsClicked(View view) {
        // Opens the instructions screen; used as the info action of the new-UI no-device dialog.
        InstructionsActivity.start(this);
    }

    void onSignInRequired() {
        // Sends a sign-in prompt straight into the create flow, which checks internet and login
        // again.
        createProfile();
    }

    private void onConnectionStateChanged(ConnectionState state) {
        // On disconnect, both flags are cleared so a new activation or retry can start. A retry is
        // tried only when Bluetooth is ready, and it may still be dropped by the one-second
        // debounce. CONNECTING updates the reconnect dialog; CONNECTED only clears the flags, and
        // the dialog closes later in finishReconnection. Other states are ignored.
        switch (state) {
            case DISCONNECTED:
                activating = false;
                retrying = false;
                if (isViewNotAvailable()) return;
                if (isBLEReady()) retryConnection();
                showDisconnectedState();
                break;
            case CONNECTING:
                showConnectingState();
                break;
            case CONNECTED:
                activating = false;
                retrying = false;
                break;
        }
    }

    private void onControllerChanged(Controller c) {
        // The page is shown even for a null controller, but without a controller nothing else
        // changes.
        nsvBase.setVisibility(View.VISIBLE);
        if (c == null) return;
        controller = c;
        // Single-slot controllers hide the other three slots as soon as the controller is known,
        // before any profiles arrive.
        if (controller.controllerType.getNumOfMemorySlots() == 1) {
            llCyan.setVisibility(View.GONE);
            llYellow.setVisibility(View.GONE);
            llRed.setVisibility(View.GONE);
        }
        if (tvControllerTitle != null)
            tvControllerTitle.setText(controller.displayName);
        // Profiles are requested only while the device is connected; otherwise a reconnect starts,
        // and profiles are requested after the merge completes.
        if (viewModel2.isDeviceConnected()) {
            viewModel2.profiles();
        } else {
            retryConnection();
        }
    }

    private void onProfilesChanged(List<Profile> profileList) {
        // A new list means the pending profile action is done, so any open non-feedback dialog is
        // closed.
        if (currentDialog != null && currentDialog.isVisible() && !currentDialog.getTag().equals(feedbackDialogTag))
            currentDialog.dismiss();
        // Refills the shared list in place so the adapter, the slot views and the click handlers
        // all read the same data.
        profiles.clear();
        profiles.addAll(profileList);
        Log.e("DPA", "profileListObserver : " + profiles.toString());
        profileAdapter.notifyDataSetChanged();
        // Clearing the flag here ends an activation, so slot taps work again once the list
        // arrives.
        activating = false;
        onBoardContainer.setVisibility(View.VISIBLE);
        updateProfileSlots();
        updateCloudLayoutVisibility();
    }

    private void onAuthStateChanged(AuthState authState) {
        // Only AUTH_FAILED is handled; it shows the pairing error with its retry path.
        switch (authState) {
            case AUTH_FAILED:
                showPairModeError(getResources().getString(R.string.pairing_failed), getResources().getString(R.string.pairing_failed_desc));
                break;
        }
    }

    private void onCustomEvent(CustomEvent event) {
        // UPLOAD_FAILED shows the failure toast. NO_DEVICE_FOUND clears retrying and shows one
        // retry-or-cancel dialog until noDeviceDialogShown is reset. It stops the reconnect
        // spinner but leaves the reconnect dialog open beneath.
        switch (event) {
            case UPLOAD_FAILED:
                showConnectionFailedToast();
                break;
            case NO_DEVICE_FOUND:
                retrying = false;
                if (noDeviceDialogShown) break;
                if (isViewNotAvailable()) return;
                if (reconnectDialog != null)
                    reconnectDialog.setProgressVisibility(View.GONE);
                CustomBottomSheetDialog dialog = CustomBottomSheetDialog.newInstance(ControllerTypeState.INSTANCE.isNewUI() ? 7 : 1);
                dialog.setTitle(getString(R.string.somethingwornd))
                        .setMessage(getString(R.string.somethingwrondmessage))
                        .setPositiveBtnText(getString(R.string.tryagain))
                        .setPositiveBtnColor(4)
                        .setDismissible(false)
                        .setPositiveBtnTxtColor(7)
                        .setOnPositiveListener(v -> onRetryConnectClicked(dialog, v))
                        .setNegativeBtnText(getString(R.string.cancel))
                        .setNegativeBtnColor(6)
                        .setNegativeBtnTxtColor(5)
                        .setOnNegativeListener(view -> onReconnectCancelled(view));
                // In the new UI, the dialog gains an info button that opens the instructions and
                // uses a different message.
                if (ControllerTypeState.INSTANCE.isNewUI()) {
                    dialog.setShowInfoBtn(true)
                            .setOnInfoListener(view -> {
                                onInstructionsClicked(view);
                            })
                            .setMessage(getString(R.string.something_went_wrong_desc));
                }
                currentDialog = dialog;
                dialog.show(getSupportFragmentManager(), CustomBottomSheetDialog.class.getName());
                noDeviceDialogShown = true;
                break;
        }
    }

    private void onRetryConnectClicked(CustomBottomSheetDialog dialog, View v) {
        // Retrying scans at once without the 500 ms delay, the debounce or the retrying flag of
        // retryConnection; showReconnectDialog then finds the open reconnect dialog and restarts
        // its spinner.
        noDeviceDialogShown = false;
        dialog.dismissDialog();
        viewModel2.scanAndConnect();
        showReconnectDialog();
    }

    private void onReconnectCancelled(View view) {
        // Cancelling clears the flag and runs the same teardown as the reconnect dialog's cancel
        // button.
        noDeviceDialogShown = false;
        onCancelClick();
    }

    private void onSyncRequested(Response<Boolean> response) {
        // Sync work is queued for every rename result, success or not.
        SyncService.enqueueWork(this, new Intent(this, SyncService.class));
    }

    private void onLocalMergeCompleted(Response<Boolean> response) {
        // A local merge only triggers a fresh profile request; its result arrives through
        // profileListObserver.
        viewModel2.profiles();
    }

    private void onMergeProfileCompleted(Response<Boolean> response) {
        // A completed merge ends the reconnect flow: the progress bar and open dialog close,
        // profiles are requested again, and the blur and reconnect dialog are removed.
        pgBar.setVisibility(View.GONE);
        if (currentDialog != null && currentDialog.isVisible()) currentDialog.dismiss();
        viewModel2.profiles();
        finishReconnection();
    }

    private void onResetCompleted(Response<Boolean> response) {
        // A reset result only hides the progress bar; the result itself is logged and not
        // inspected.
        pgBar.setVisibility(View.GONE);
        CustomLogger.i("Reset completed");
    }

    private void onSwitchDeviceResult(Response<Boolean> response) {
        // Any switch result opens pairing and closes this screen.
        CustomLogger.i("Switch controller");
        pgBar.setVisibility(View.GONE);
        startPairActivity();
        finish();
    }

    // ---- BLE / UI helpers ----

    private void updateBatteryIcon(Integer level) {
        // Maps the raw level to a BatteryLevel icon; layouts without a battery view skip this.
        if (batteryIcon != null) {
            BatteryLevel batteryLevel = BatteryLevel.Companion.getBatteryLevel(level);
            batteryIcon.setImageResource(batteryLevel.getIconId());
        }
    }

    private void retryConnection() {
        CustomLogger.i("retryConnectionOrShowDialog");
        // Debounce: a call within 1000 ms of the last accepted call returns without updating the
        // stamp. For example, calls at 0, 600 and 1200 ms run at 0 and 1200 only.
        if (lastRetryTime != -1) {
            long timeElapsed = System.currentTimeMillis() - lastRetryTime;
            if (timeElapsed <= 1000) {
                return;
            }
        }
        // The stamp is taken before the Bluetooth and retrying checks, so a call rejected by them
        // still starts the next 1000 ms window.
        lastRetryTime = System.currentTimeMillis();
        if (!isBLEReady() || retrying) return;
        retrying = true;
        CustomLogger.i("retryConnectionOrShowDialog: scanAndConnect");
        // The scan starts 500 ms later on the main thread, while the reconnect dialog appears at
        // once.
        handler4.postDelayed(scanRunnable, 500);
        showReconnectDialog();
    }

    private void showConnectionFailedToast() {
        // Stops any dialog spinner before showing the failure toast with its own layout.
        if (currentDialog != null) currentDialog.setProgressVisibility(View.GONE);
        new PatriciaToast(this, this, R.layout.connection_failed_toast, "", 80, 1).show();
    }


    private void updateLoginState() {
        try {
            // isLoggedIn is inherited; this refreshes it from the auth model on create and on
            // every resume.
            isLoggedIn = CertAuthenticationModel.getInstance().isLoggedIn();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reading login state closes the screen.
            finish();
        }
    }

    private void startPairActivity() {
        Intent intent = new Intent(this, PairActivity.class);
        // SHOW_LIST is passed so the pairing screen opens on its list.
        intent.putExtra("SHOW_LIST", true);
        startActivity(intent);
    }

    private List<String> getSlotProfileNames() {
        List<String> profileNames = new ArrayList<>();
        if (controller != null) {
            // One name per memory slot, taken from the front of the list; the list must hold at
            // least as many profiles as slots. Without a controller, the result is empty.
            for (int i = 0; i < controller.controllerType.getNumOfMemorySlots(); i++) {
                profileNames.add(profiles.get(i).displayName);
            }
        }
        return profileNames;
    }

    private int getActiveSlotIndex() {
        // Returns the first active profile among the first four, or 0 if none is active; it reads
        // up to four entries until it finds a match.
        for (int i = 0; i < 4; i++) {
            if (profiles.get(i).isActive) return i;
        }
        return 0;
    }

    private void createNewProfile(String name) {
        // The new profile is built for the current controller type; without a controller, only an
        // error is logged.
        if (controller != null)
            viewModel2.createProfile(Profile.createNewProfile(name, controller.controllerType));
        else Log.e("DPA", "Controller is null");
    }

    private void updateSlotBackgrounds() {
        // Refresh in New UI
        if (ControllerTypeState.INSTANCE.isNewUI()) {
            llGreen.setBackgroundResource(R.drawable.green_profile_new);
            llRed.setBackgroundResource(R.drawable.red_profile_new);
            llYellow.setBackgroundResource(R.drawable.yellow_profile_new);
            llCyan.setBackgroundResource(R.drawable.cyan_profile_new);
        } else {
            llGreen.setBackgroundResource(R.drawable.green_profile);
            llRed.setBackgroundResource(R.drawable.red_profile);
            llYellow.setBackgroundResource(R.drawable.yellow_profile);
            llCyan.setBackgroundResource(R.drawable.cyan_profile);
        }
    }

    public void onProfileClicked() {
        // Guests are sent to sign-in; logged-in users go to their account page. Both targets are
        // inherited methods.
        if (!isLoggedIn) {
            launchAuthActivity();
        } else {
            gotoProfile();
        }
    }

    @OnClick(R.id.tvSignIn)
    public void onSignInClick() {
        // The sign-in link and the avatar both lead to the same auth screen.
        launchAuthActivity();
    }

    @OnClick(R.id.info_btn)
    public void onInfoButtonClicked() {
        // The info button and the reset dialog's info action open the same page.
        goToInfoPage();
    }

    @OnClick(R.id.fabNewProfile)
    void createProfile() {
        Log.e("DPA", "createProfile: ");
        // Creating needs internet and then a login; a guest gets the sign-in dialog, whose confirm
        // opens auth.
        if (!hasInternet) {
            showNoInternetDialog();
            return;
        }
        if (!isLoggedIn) {
            showSignInRequiredDialog();
        } else {
            if (isViewNotAvailable()) return;
            CustomBottomSheetDialog dialog = CustomBottomSheetDialog.newInstance(1);
            // The default name is the new-profile string when that name is valid for this
            // controller type; otherwise the view model's duplicate-name suggestion is used. The
            // choice is computed once for the text and again for the hint.
            dialog.setTitle(getString(R.string.create_new_profile))
                    .setShowedittext(true)
                    .isCreate(true)
                    .showProgress(true)
                    .setEditTxt(viewModel2.isValidProfileName(controller.controllerType, getString(R.string.new_profile)) ? getString(R.string.new_profile) : viewModel2.getDuplicateProfile(Profile.createNewProfile(getString(R.string.new_profile), controller.controllerType)))
                    .setEditHint(viewModel2.isValidProfileName(controller.controllerType, getString(R.string.new_profile)) ? getString(R.string.new_profile) : viewModel2.getDuplicateProfile(Profile.createNewProfile(getString(R.string.new_profile), controller.controllerType)))
                    .setMessage(getString(R.string.this_profile_list_will_be))
                    .setPositiveBtnText(getString(R.string.create))
                    .setPositiveBtnTxtColor(2)
                    .setNegativeBtnText(getString(R.string.cancel))
                    .setNegativeBtnColor(6)
                    .setOnPositiveListener(view -> onCreateProfileConfirmed(dialog, view))
                    .setOnNegativeListener(view -> {
                        Log.e("DPA", "renameController: Negative");
                    });
            currentDialog = dialog;
            dialog.show(getSupportFragmentManager(), CustomBottomSheetDialog.class.getName());
        }
    }

    // Click handlers for the "new profile" entry and the create dialog
    private void onNewProfileClicked(View view) {
        // Same create flow as the floating button.
        createProfile();
    }

    private void onCreateProfileConfirmed(CustomBottomSheetDialog dialog, View v) {
        // A valid name starts creation and records it as pending; the dialog stays open with
        // progress until the next profile list closes it.
        if (viewModel2.isValidProfileName(controller.controllerType, dialog.getEditTxt())) {
            createNewProfile(dialog.getEditTxt());
            pendingProfileName = dialog.getEditTxt();
            dialog.hideKeyboard();
        } else {
            // An invalid name stops the progress and shows the duplicate-name toast, leaving the
            // dialog open.
            dialog.setProgressVisibility(View.GONE);
            PatriciaToast toast = new PatriciaToast(DeviceProfileActivity.this, DeviceProfileActivity.this, 0, getString(R.string.duplicate_profile_name), 48, 1);
            toast.show();
        }
    }

    private void onEnjoyYes(CustomBottomSheetDialog dialog, View v) {
        // Old-UI feedback, step one: yes leads to the rating dialog and no to the feedback
        // request. Neither records the prompt as asked, since a second dialog follows.
        dialog.dismissDialog();
        showRatingDialog();
    }

    private void onEnjoyNo(CustomBottomSheetDialog dialog, View v) {
        dialog.dismissDialog();
        showFeedbackPrompt();
    }

    private void onRatingYes(CustomBottomSheetDialog dialog, View v) {
        // Every final feedback answer calls setFeedbackAsked before acting, whether the user
        // accepts or declines.
        setFeedbackAsked();
        dialog.dismissDialog();
        // The country code fills the placeholder in the rating URL string, and the page opens in
        // the in-app web view.
        String countryCode = LocationUtil.Companion.getCountryCode(this);
        Logger.e("feedback " + getString(R.string.feedback_rating_url, countryCode));
        WebViewActivity.startActivity(this, getString(R.string.feedback), getString(R.string.feedback_rating_url, countryCode), false);
    }

    private void onRatingNo(CustomBottomSheetDialog dialog, View v) {
        setFeedbackAsked();
        dialog.dismissDialog();
    }

    private void onFeedbackYes(CustomBottomSheetDialog dialog, View v) {
        setFeedbackAsked();
        dialog.dismissDialog();
        // Opens the feedback screen built by IntentFactory, with null passed as its second
        // argument.
        startActivity(IntentFactory.CreateFeedbackIntent(this, null));
    }

    private void onFeedbackNo(CustomBottomSheetDialog dialog, View v) {
        setFeedbackAsked();
        dialog.dismissDialog();
    }

    private void onNewUiFeedbackYes(CustomBottomSheetDialog dialog, View v) {
        setFeedbackAsked();
        dialog.dismissDialog();
        // New-UI rating uses its own URL string with the same country-code placeholder.
        String countryCode = LocationUtil.Companion.getCountryCode(this);
        Logger.e("feedback " + getString(R.string.feedback_rating_url_cathyt1p, countryCode));
        WebViewActivity.startActivity(this, getString(R.string.feedback), getString(R.string.feedback_rating_url_cathyt1p, countryCode), false);
    }

    private void onNewUiFeedbackNo(CustomBottomSheetDialog dialog, View v) {
        setFeedbackAsked();
        dialog.dismissDialog();
    }

    private void onSwitchConfirmed(CustomBottomSheetDialog dialog, View v) {
        // Progress stays visible until the switch result arrives through switchObserver, which
        // then opens pairing and closes this screen.
        pgBar.setVisibility(View.VISIBLE);
        viewModel2.switchController();
        dialog.dismissDialog();
    }

    private void onResetConfirmed(CustomBottomSheetDialog dialog, View v) {
        // The reset dialog stays open with its spinner; the result only hides pgBar.
        dialog.setProgressVisibility(View.VISIBLE);
        viewModel2.resetController();
    }

    private void onResetInfoClicked(View v) {
        goToInfoPage();
    }

    private void showSignInRequiredDialog() {
        // Stored as currentDialog like other profile dialogs, so a profile refresh or onPause
        // closes it.
        if (isViewNotAvailable()) {
            return;
        }
        CustomBottomSheetDialog dialog = CustomBottomSheetDialog.newInstance(1);
        dialog.setTitle(getString(R.string.sign_in_required))
                .setMessage(getString(R.string.sign_in_msg))
                .setPositiveBtnText(getString(R.string.sign_in))
                .setPositiveBtnTxtColor(2)
                .setNegativeBtnText(getString(R.string.cancel))
                .setNegativeBtnColor(6)
                .setOnPositiveListener(v -> onSignInConfirmed(dialog, v));
        currentDialog = dialog;
        dialog.show(getSupportFragmentManager(), CustomBottomSheetDialog.class.getName());
    }

    private void onSignInConfirmed(CustomBottomSheetDialog dialog, View v) {
        dialog.dismissDialog();
        launchAuthActivity();
    }

    private void showSwitchControllerDialog() {
        if (isViewNotAvailable()) {
            return;
        }
        // Confirming shows the progress bar and asks the view model to switch controllers; cancel
        // only logs.
        CustomBottomSheetDialog dialog = CustomBottomSheetDialog.newInstance(ControllerTypeState.INSTANCE.isNewUI() ? 7 : 1);
        dialog.setTitle(getString(R.string.switch_controller))
                .setMessage(getString(R.string.switch_controller_body))
                .setPositiveBtnText(getString(R.string.continue_txt))
                .setPositiveBtnTxtColor(7)
                .setPositiveBtnColor(4)
                .setNegativeBtnText(getString(R.string.cancel))
                .setNegativeBtnTxtColor(5)
                .setNegativeBtnColor(6)
                .setOnPositiveListener(v -> onSwitchConfirmed(dialog, v))
                .setOnNegativeListener(view -> {
                    Log.e("DPA", "switchController: Negative");
                });
        currentDialog = dialog;
        dialog.show(getSupportFragmentManager(), CustomBottomSheetDialog.class.getName());
    }

    private void onPairModeRetry(CustomBottomSheetDialog dialog, View v) {
        // Unlike onSwitchConfirmed, this closes the screen right after starting the switch instead
        // of waiting for the result.
        viewModel2.switchController();
        dialog.dismissDialog();
        finish();
    }

    private void showOverflowMenu(View view) {
        // Builds the overflow menu on each tap and inflates the reset and switch actions into it.
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.profile_mainmenu, popup.getMenu());
        popup.show();
    }

    private boolean onMenuItemSelected(MenuItem menuItem) {
        // Returns true only for the two actions it handles, so other items fall through.
        switch (menuItem.getItemId()) {
            case R.id.actionReset:
                showResetDialog();
                return true;
            case R.id.actionSwitch:
                showSwitchControllerDialog();
                return true;
        }
        return false;
    }

    public void showPairModeError(String title, String message) {
        if (isViewNotAvailable()) {
            return;
        }
        // This dialog is not stored in currentDialog, so profile refreshes and onPause leave it
        // open; it also cannot be dismissed by an outside tap.
        CustomBottomSheetDialog dialog = CustomBottomSheetDialog.newInstance(ControllerTypeState.INSTANCE.isNewUI() ? 7 : 1);
        dialog.setPositiveBtnColor(6);
        dialog.setPositiveBtnTxtColor(5);
        dialog.setPositiveBtnText(getResources().getString(R.string.tryagain));
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setDismissible(false);
        dialog.setOnPositiveListener(view -> onPairModeRetry(dialog, view));
        dialog.show(getSupportFragmentManager(), CustomBottomSheetDialog.class.getName());
    }

    private void startScan() {
        // Runs from handler4 after the retry delay.
        viewModel2.scanAndConnect();
    }

    /**
     * Scanning and the connection always stop. The rest runs only if a reconnect dialog exists:
     * the view model is paused, retrying is cleared, and the cancel fragment replaces the dialog
     * with reconnect, new-controller, profile and info choices. The blur is then removed.
     */
    @Override
    public void onCancelClick() {
        Log.d("DPA", "cancel clicked");
        viewModel2.stopScan();
        viewModel2.disconnect();
        if (reconnectDialog == null) return;
        viewModel2.onPause();

        retrying = false;
        reconnectDialog.dismiss();


        cancelFragment = CancelReconnectionFragment.newInstance();
        cancelFragment.setListener(new CancelReconnectionFragment.CancelReconnectionFragmentListener() {
            @Override
            public void onReconnect() {
                // Closes the fragment and retries; the retry still passes through the one-second
                // debounce and the Bluetooth check.
                CustomLogger.i("onCancelClick");
                cancelFragment.dismiss();
                retryConnection();
            }

            @Override
            public void onAddNewController() {
                // Opens pairing and closes this screen.
                startPairActivity();
                finish();
            }

            @Override
            public void onProfile() {
                onProfileClicked();
            }

            @Override
            public void onInfo() {
                onInfoButtonClicked();
            }
        });
        // The fragment is shown only while the activity can host it; the blur is removed either
        // way.
        if (!isViewNotAvailable())
            cancelFragment.show(getSupportFragmentManager(), CancelReconnectionFragment.class.getName());
        blurLayout.setVisibility(View.GONE);
        blurLayout.pauseBlur();
        blurLayout.unlockView();

    }

    private void finishReconnection() {
        // Shared end of a reconnect: closes the dialog, removes the blur, then calls the inherited
        // checkDaysConnection.
        if (reconnectDialog != null) reconnectDialog.dismiss();
        blurLayout.setVisibility(View.GONE);
        blurLayout.pauseBlur();
        blurLayout.unlockView();
        checkDaysConnection();
    }

    @Override
    protected void onBTEnabled() {
        // Clears a stale retrying flag so the retry that follows is not skipped.
        retrying = false;
        CustomLogger.i("BT Enabled");
        retryConnection();
    }

    @Override
    protected void onBTDisabled() {
        // With Bluetooth off, any open bottom sheet is closed and retrying is cleared; no retry
        // starts until Bluetooth comes back.
        retrying = false;
        if (currentDialog != null) currentDialog.dismissDialog();
    }

    private void showDisconnectedState() {
        Log.e("DPA", "onConnecting: ");
        // While disconnected, the reconnect dialog can be cancelled and says it is searching.
        if (reconnectDialog != null && reconnectDialog.isVisible()) {
            reconnectDialog.disableCancelBtn(false);
            reconnectDialog.setTitle(getString(R.string.reconnecting));
            reconnectDialog.setMessage(getResources().getString(R.string.searching_for_controllers_desc));
        }
    }

    private void showConnectingState() {
        Log.e("DPA", "onConnecting: ");
        // While connecting, the cancel button is disabled and the message changes.
        if (reconnectDialog != null && reconnectDialog.isVisible()) {
            reconnectDialog.disableCancelBtn(true);
            reconnectDialog.setTitle(getString(R.string.reconnecting));
            reconnectDialog.setMessage(getString(R.string.takeafewsecond));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears an activation left over from before the screen was stopped, so slot taps work
        // again.
        activating = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("DPA", "onActivityResult: " + requestCode);
        // Profiles are requested again for every returning request, whatever its code.
        viewModel2.profiles();
        if (requestCode == REQ_CODE) {
            Bundle extras = data == null ? null : data.getExtras();
            // If the edit screen reports that the edited profile was not active but values
            // changed, every active profile in the current list is assigned to its own slot again.
            // Sync is then queued for any REQ_CODE result.
            if (extras != null && extras.containsKey("EXTRA_ACTIVE")) {
                if (!extras.getBoolean("EXTRA_ACTIVE") &&
                        extras.containsKey("EXTRA_VALUE_CHANGED") &&
                        extras.getBoolean("EXTRA_VALUE_CHANGED")) {
                    for (Profile profile : profiles) {
                        if (profile.isActive) {
                            viewModel2.assignProfile(profile, profile);
                        }
                    }
                }
            }
            SyncService.enqueueWork(this, new Intent(this, SyncService.class));
        }
    }

    /**
     * Any connectivity change, up or down, queues a sync.
     */
    @Override
    public void connectionState(boolean isConnected) {
        SyncService.enqueueWork(this, new Intent(this, SyncService.class));
    }

    /**
     * Logged in: the sign-in link hides, and in the old UI the info button hides too. Logged out:
     * the old UI shows the sign-in link, and both UIs show the info button. The avatar is loaded
     * from cached user data and cleared on failure or when logged out.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateLoginState();

        if (isLoggedIn) {
            this.tvSignIn.setVisibility(View.GONE);
            if (!ControllerTypeState.INSTANCE.isNewUI()) {
                this.btnInfo.setVisibility(View.GONE);
            }
        } else {
            if (!ControllerTypeState.INSTANCE.isNewUI()) {
                this.tvSignIn.setVisibility(View.VISIBLE);
            }
            this.btnInfo.setVisibility(View.VISIBLE);
        }
        if (profileImage != null) {
            if (isLoggedIn) {
                try {
                    userData = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
                    profileImage.setImageURI(userData.GetAvatarUrl());
                } catch (NotLoggedInException e) {
                    e.printStackTrace();
                    profileImage.setImageURI("");
                }
            } else {
                profileImage.setImageURI("");
            }
        }
        // While the cancel fragment is visible, nothing below runs, so the controller is not
        // reloaded or reconnected behind it.
        if (cancelFragment != null && cancelFragment.isVisible()) {
            return;
        }
        // Reloads the controller, checks its UUID, reads the battery and resumes the view model;
        // results return through the observers registered in onCreate.
        viewModel2.getController();
        viewModel2.checkUUID();
        viewModel2.getBatteryLevel();
        viewModel2.onResume();
        viewModel2.getMergeProfileCompletedLiveData().observe(DeviceProfileActivity.this, mergeObserver);
    }

    /**
     * The view model is stopped before the base class stops, and the blur animation pauses after
     * it.
     */
    @Override
    protected void onStop() {
        viewModel2.onStop();
        super.onStop();
        blurLayout.pauseBlur();
    }

    @Override
    protected void onPause() {
        // The no-device dialog may show again after returning, and any open non-feedback dialog
        // closes.
        noDeviceDialogShown = false;
        if (currentDialog != null && currentDialog.isVisible() && !currentDialog.getTag().equals(feedbackDialogTag))
            currentDialog.dismiss();
        viewModel2.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels a scan still waiting in handler4 so it cannot run after the view model is
        // destroyed.
        handler4.removeCallbacks(scanRunnable);
        viewModel2.onDestroy();
        super.onDestroy();
    }

    // ---- Scroll handling ----

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Old UI only. Scroll is clamped to [0, toolbar height] and divided by that height; for
        // example, a 168 px toolbar scrolled 84 px gives alpha 0.5. With a zero-height toolbar,
        // alpha is NaN and takes the fully opaque branch.
        if (ControllerTypeState.INSTANCE.isNewUI()) return;
        int headerHeight = toolbar.getHeight();
        int limit = headerHeight;
        int finalY = Math.max(scrollY, 0);
        finalY = Math.min(finalY, limit);
        float alpha = (float) finalY / (float) limit;
        updateToolbarForScroll(alpha);
    }

    private void updateToolbarForScroll(float alpha) {
        View decorView = getWindow().getDecorView();
        // Keeps the avatar as a bordered circle; only the border color changes between states.
        RoundingParams params = new RoundingParams();
        params.setRoundAsCircle(true);
        params.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY);
        // At the top, the toolbar is transparent, the avatar border and icons are white, and the
        // status bar has no light flag.
        if (alpha == 0) {
            toolbar.setBackgroundColor(getColor(R.color.transparent));
            params.setBorder(getResources().getColor(R.color.white, getTheme()), 5);
            if (profileImage != null)
                ((GenericDraweeHierarchy) profileImage.getHierarchy()).setRoundingParams(params);
            if (tvControllerTitle != null)
                tvControllerTitle.setTextColor(getColor(R.color.white));
            btnInfo.setColorFilter(getColor(R.color.white));
            if (overflowButton != null)
                overflowButton.setColorFilter(getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getColor(R.color.transparent));
        } else if (alpha < 1) {
            // Partly scrolled: alpha 0.5 gives round(127.5) = 128 as the alpha of the primary
            // color. Icons turn black and the status bar gets dark icons.
            int fading = Math.round(255 * alpha);
            int color = ColorUtils.setAlphaComponent(getColor(R.color.colorPrimary), fading);
            toolbar.setBackgroundColor(color);
            params.setBorder(getResources().getColor(R.color.black, getTheme()), 5);
            if (tvControllerTitle != null)
                tvControllerTitle.setTextColor(getColor(R.color.black));
            btnInfo.setColorFilter(getColor(R.color.black));
            if (overflowButton != null)
                overflowButton.setColorFilter(getColor(R.color.black));
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Fully scrolled: an opaque primary toolbar with the same black styling.
            toolbar.setBackgroundColor(getColor(R.color.colorPrimary));
            params.setBorder(getResources().getColor(R.color.black, getTheme()), 5);
            if (tvControllerTitle != null)
                tvControllerTitle.setTextColor(getColor(R.color.black));
            btnInfo.setColorFilter(getColor(R.color.black));
            if (overflowButton != null)
                overflowButton.setColorFilter(getColor(R.color.black));
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (profileImage != null)
            ((GenericDraweeHierarchy) profileImage.getHierarchy()).setRoundingParams(params);
    }

    // ---- Animation for slots ----

    private void showAssigningSlot(int slot) {
        // Puts an animated background and the "assigning" text on the slot and hides its active
        // label until the next profile list redraws the slots. A single-slot controller uses the
        // large green variant; values outside 0 to 3 do nothing.
        switch (slot) {
            case 0:
                AnimatedVectorDrawable assignGreen;
                if (controller.controllerType.getNumOfMemorySlots() == 1) {
                    assignGreen = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.avd_rectangle_green_large, null);
                } else {
                    assignGreen = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.avd_rectangle_green, null);
                }
                llGreen.setBackground(assignGreen);
                assignGreen.start();
                tvProfileGreen.setText(R.string.assigning_);
                tvActiveProfileGreen.setVisibility(View.GONE);
                break;
            case 1:
                AnimatedVectorDrawable assignRed = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.avd_rectangle_red, null);
                llRed.setBackground(assignRed);
                assignRed.start();
                tvProfileRed.setText(R.string.assigning_);
                tvActiveProfileRed.setVisibility(View.GONE);
                break;

            case 2:
                AnimatedVectorDrawable assignYellow = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.avd_rectangle_yellow, null);
                llYellow.setBackground(assignYellow);
                assignYellow.start();
                tvProfileYellow.setText(R.string.assigning_);
                tvActiveProfileYellow.setVisibility(View.GONE);
                break;
            case 3:
                AnimatedVectorDrawable assignCyan = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.avd_rectangle_cyan, null);
                llCyan.setBackground(assignCyan);
                assignCyan.start();
                tvProfileCyan.setText(R.string.assigning_);
                tvActiveProfileCyan.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showActivatingSlot(int slot) {
        // Same as the assign animation with the "activating" text. The green case always uses the
        // regular drawable, since single-slot controllers never reach it from onGreenClicked.
        switch (slot) {
            case 0:
                AnimatedVectorDrawable assignGreen = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.avd_rectangle_green, null);
                llGreen.setBackground(assignGreen);
                assignGreen.start();
                tvProfileGreen.setText(R.string.activating);
                tvActiveProfileGreen.setVisibility(View.GONE);
                break;
            case 1:
                AnimatedVectorDrawable assignRed = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.avd_rectangle_red, null);
                llRed.setBackground(assignRed);
                assignRed.start();
                tvProfileRed.setText(R.string.activating);
                tvActiveProfileRed.setVisibility(View.GONE);
                break;
            case 2:
                AnimatedVectorDrawable assignYellow = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.avd_rectangle_yellow, null);
                llYellow.setBackground(assignYellow);
                assignYellow.start();
                tvProfileYellow.setText(R.string.activating);
                tvActiveProfileYellow.setVisibility(View.GONE);
                break;
            case 3:
                AnimatedVectorDrawable assignCyan = (AnimatedVectorDrawable) getResources().getDrawable(R.drawable.avd_rectangle_cyan, null);
                llCyan.setBackground(assignCyan);
                assignCyan.start();
                tvProfileCyan.setText(R.string.activating);
                tvActiveProfileCyan.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showFeedbackPrompt() {
        // Final old-UI step after "not really": it cannot be dismissed by an outside tap, and its
        // tag keeps it open across profile refreshes and onPause.
        CustomBottomSheetDialog dialog = CustomBottomSheetDialog.newInstance(1);
        dialog.setTitleVisibility(View.GONE)
                .setShowedittext(false)
                .setDismissible(false)
                .setMessage(getString(R.string.would_you_mind_giving_us_some_feedback))
                .setPositiveBtnText(getString(R.string.ok))
                .setPositiveBtnTxtColor(6)
                .setNegativeBtnText(getString(R.string.no_thanks))
                .setNegativeBtnColor(6)
                .setOnPositiveListener(v -> onFeedbackYes(dialog, v))
                .setOnNegativeListener(v -> onFeedbackNo(dialog, v));
        currentDialog = dialog;
        dialog.show(getSupportFragmentManager(), feedbackDialogTag);
    }

    private void showRatingDialog() {
        // Rating request after "yes"; shown with the feedback tag for the same reason.
        CustomBottomSheetDialog dialog = CustomBottomSheetDialog.newInstance(1);
        dialog.setTitleVisibility(View.GONE)
                .setShowedittext(false)
                .setDismissible(false)
                .setMessage(getString(R.string.rating_amazon))
                .setPositiveBtnText(getString(R.string.ok))
                .setPositiveBtnTxtColor(6)
                .setNegativeBtnText(getString(R.string.no_thanks))
                .setNegativeBtnColor(6)
                .setOnPositiveListener(v -> onRatingYes(dialog, v))
                .setOnNegativeListener(v -> onRatingNo(dialog, v));
        currentDialog = dialog;
        dialog.show(getSupportFragmentManager(), feedbackDialogTag);
    }

    private void showNewUiFeedbackDialog() {
        // Single new-UI question; the controller name fills the message placeholder, and either
        // answer ends the feedback flow.
        CustomBottomSheetDialog dialog = CustomBottomSheetDialog.newInstance(7);
        dialog.setTitleVisibility(View.GONE)
                .setShowedittext(false)
                .setDismissible(false)
                .setMessage(getString(R.string.feedback_desc, ControllerTypeHelper.CATHYT1P_NAME))
                .setPositiveBtnText(getString(R.string.yes_))
                .setPositiveBtnTxtColor(6)
                .setNegativeBtnText(getString(R.string.not_really))
                .setNegativeBtnColor(6)
                .setOnPositiveListener(v -> onNewUiFeedbackYes(dialog, v))
                .setOnNegativeListener(v -> onNewUiFeedbackNo(dialog, v));
        currentDialog = dialog;
        dialog.show(getSupportFragmentManager(), feedbackDialogTag);
    }

    private void showEnjoyingGamesDialog() {
        // First old-UI question; the app name fills the placeholder, and the answer picks the next
        // dialog.
        CustomBottomSheetDialog dialog = CustomBottomSheetDialog.newInstance(1);
        dialog.setTitleVisibility(View.GONE)
                .setShowedittext(false)
                .setDismissible(false)
                .setMessage(getString(R.string.are_you_enjoying_your_games, getString(R.string.app_name)))
                .setPositiveBtnText(getString(R.string.yes_))
                .setPositiveBtnTxtColor(6)
                .setNegativeBtnText(getString(R.string.not_really))
                .setNegativeBtnColor(6)
                .setOnPositiveListener(v -> onEnjoyYes(dialog, v))
                .setOnNegativeListener(v -> onEnjoyNo(dialog, v));
        currentDialog = dialog;
        dialog.show(getSupportFragmentManager(), feedbackDialogTag);
    }
}
