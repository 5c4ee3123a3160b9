/*
 * Lets the UI drive one connected controller and its stored profiles by passing requests to
 * injected use cases and publishing their results through lazily created LiveData holders.
 * onCreate binds the device repository and subscribes once to the auth, event, active-profile,
 * assign, reset, rename and scan streams, whose handlers mostly refresh the profile list or start
 * a merge. getController stores the current controller, and profiles, startMerge, runLocalMerge,
 * checkUUID and scanAndConnect all depend on it, so it must have delivered a controller before
 * they do anything useful. Mutating requests such as renameProfile or setActiveProfile return
 * nothing; their outcome arrives through the matching onCreate subscription. onDestroy calls
 * dispose on the use cases when the screen is torn down.
 */
package com.tallavik.patricia.presentations.device_profile;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tallavik.patricia.common.ControllerTypeState;
import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.Status;
import com.tallavik.patricia.domain.AssignProfileUsecase;
import com.tallavik.patricia.domain.AuthStateUsecase;
import com.tallavik.patricia.domain.CheckUUIDUsecase;
import com.tallavik.patricia.domain.CheckValidProfileNameUsecase;
import com.tallavik.patricia.domain.ConnectDeviceUsecase;
import com.tallavik.patricia.domain.CreateProfileUsecase;
import com.tallavik.patricia.domain.CustomEventUseCase;
import com.tallavik.patricia.domain.DeleteProfileUsecase;
import com.tallavik.patricia.domain.DuplicateProfileNameUsecase;
import com.tallavik.patricia.domain.DuplicateProfileUsecase;
import com.tallavik.patricia.domain.GetBatteryLevelUsecase;
import com.tallavik.patricia.domain.GetConnectionStateUsecase;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.domain.GetLocalProfilesUsecase;
import com.tallavik.patricia.domain.LocalMergeAllProfilesUsecase;
import com.tallavik.patricia.domain.MergeAllProfilesUsecase;
import com.tallavik.patricia.domain.RenameControllerUsecase;
import com.tallavik.patricia.domain.RenameProfileUsecase;
import com.tallavik.patricia.domain.ResetProfilesUsecase;
import com.tallavik.patricia.domain.ScanUsecase;
import com.tallavik.patricia.domain.SetActiveProfileUsecase;
import com.tallavik.patricia.domain.SwitchDeviceUsecase;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.ControllerType;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.ScanData;
import com.tallavik.patricia.model.enums.AuthState;
import com.tallavik.patricia.model.enums.ConnectionState;
import com.tallavik.patricia.model.enums.CustomEvent;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.utils.CustomLogger;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class DeviceProfileViewModel extends AndroidViewModel {

    /**
     * Use cases and the repository are supplied through the constructor; every request method
     * below hands an anonymous DisposableObserver and a Param to one of them.
     */
    private final ScanUsecase scanUsecase;
    private final GetControllerUsecase getControllerUsecase;
    private final GetLocalProfilesUsecase getLocalProfilesUsecase;
    private CreateProfileUsecase createProfileUsecase;
    private DeleteProfileUsecase deleteProfileUsecase;
    private RenameProfileUsecase renameProfileUsecase;
    private AssignProfileUsecase assignProfileUsecase;
    private DuplicateProfileNameUsecase duplicateProfileNameUsecase;
    private DuplicateProfileUsecase duplicateProfileUsecase;
    private SetActiveProfileUsecase setActiveProfileUsecase;
    private CheckValidProfileNameUsecase checkValidProfileNameUsecase;
    private RenameControllerUsecase renameControllerUsecase;
    private GetConnectionStateUsecase getConnectionStateUsecase;
    private ConnectDeviceUsecase connectDeviceUsecase;

    private final ResetProfilesUsecase resetProfilesUsecase;
    private final CheckUUIDUsecase checkUUIDUsecase;
    /**
     * Used directly, not through a use case, for bind in onCreate, disconnect and the synchronous
     * isConnected query.
     */
    IDeviceRepository deviceRepository;
    SwitchDeviceUsecase switchDeviceUsecase;
    CustomEventUseCase customEventUsecase;
    AuthStateUsecase authStateUsecase;
    private GetBatteryLevelUsecase getBatteryLevelUsecase;
    MergeAllProfilesUsecase mergeAllProfilesUsecase;
    LocalMergeAllProfilesUsecase localMergeAllProfilesUsecase;
    /**
     * Null until getController's onNext or reConnect sets it; profiles, startMerge, runLocalMerge
     * and checkUUID return early or skip work while it is null, and scanAndConnect only requests a
     * scan when it is set, which the scan handler relies on when it reads its address.
     */
    private Controller currentController;

    /**
     * Each holder starts null and is created by its accessor on first use, so code should go
     * through the accessor rather than read the field.
     */
    private MutableLiveData<Controller> controllerLiveData;
    private MutableLiveData<List<Profile>> profileListLiveData;
    private MutableLiveData<Response<Boolean>> renameLiveData;
    private MutableLiveData<ConnectionState> connectionStateLiveData;
    private MutableLiveData<Response<Boolean>> resetDeviceLiveData;
    MutableLiveData<Response<Boolean>> mergeProfileCompletedLiveData;
    private MutableLiveData<CustomEvent> customEventLiveData;
    private MutableLiveData<AuthState> authStateLiveData;
    private MutableLiveData<Response<Boolean>> switchDeviceLiveData;
    private MutableLiveData<Integer> batteryLevelLiveData;
    MutableLiveData<Response<Boolean>> localMergeProfileCompletedLiveData;

    /**
     * Set to true when checkUUID starts a check, so getController's onComplete does not start a
     * second one; set back to false when checkUUID runs without a controller, so the next
     * completed getController retries.
     */
    private boolean uuidChecked = false;

    /**
     * Only stores the dependencies; no stream is subscribed until onCreate or one of the request
     * methods runs.
     */
    public DeviceProfileViewModel(
            @NonNull Application application,
            IDeviceRepository deviceRepository,
            ScanUsecase scanUsecase,
            GetControllerUsecase getControllerUsecase,
            GetLocalProfilesUsecase getLocalProfilesUsecase,
            CreateProfileUsecase createProfileUsecase,
            DeleteProfileUsecase deleteProfileUsecase,
            RenameProfileUsecase renameProfileUsecase,
            AssignProfileUsecase assignProfileUsecase,
            DuplicateProfileNameUsecase duplicateProfileNameUsecase,
            DuplicateProfileUsecase duplicateProfileUsecase,
            SetActiveProfileUsecase setActiveProfileUsecase,
            RenameControllerUsecase renameControllerUsecase,
            CheckValidProfileNameUsecase checkValidProfileNameUsecase,
            GetConnectionStateUsecase getConnectionStateUsecase,
            MergeAllProfilesUsecase mergeAllProfilesUsecase,
            LocalMergeAllProfilesUsecase localMergeAllProfilesUsecase,
            ConnectDeviceUsecase connectDeviceUsecase,
            ResetProfilesUsecase resetProfilesUsecase,
            CheckUUIDUsecase checkUUIDUsecase,
            SwitchDeviceUsecase switchDeviceUsecase,
            CustomEventUseCase customEventUsecase,
            AuthStateUsecase authStateUsecase,
            GetBatteryLevelUsecase getBatteryLevelUsecase
    ) {
        super(application);
        this.deviceRepository = deviceRepository;
        this.scanUsecase = scanUsecase;
        this.getControllerUsecase = getControllerUsecase;
        this.getLocalProfilesUsecase = getLocalProfilesUsecase;
        this.createProfileUsecase = createProfileUsecase;
        this.deleteProfileUsecase = deleteProfileUsecase;
        this.renameProfileUsecase = renameProfileUsecase;
        this.assignProfileUsecase = assignProfileUsecase;
        this.duplicateProfileNameUsecase = duplicateProfileNameUsecase;
        this.duplicateProfileUsecase = duplicateProfileUsecase;
        this.setActiveProfileUsecase = setActiveProfileUsecase;
        this.checkValidProfileNameUsecase = checkValidProfileNameUsecase;
        this.renameControllerUsecase = renameControllerUsecase;
        this.getConnectionStateUsecase = getConnectionStateUsecase;
        this.mergeAllProfilesUsecase = mergeAllProfilesUsecase;
        this.localMergeAllProfilesUsecase = localMergeAllProfilesUsecase;
        this.connectDeviceUsecase = connectDeviceUsecase;
        this.resetProfilesUsecase = resetProfilesUsecase;
        this.checkUUIDUsecase = checkUUIDUsecase;
        this.switchDeviceUsecase = switchDeviceUsecase;
        this.customEventUsecase = customEventUsecase;
        this.authStateUsecase = authStateUsecase;
        this.getBatteryLevelUsecase = getBatteryLevelUsecase;

    }

    /**
     * Called only from checkUUID's onNext. Merges profiles for the current controller's type name
     * and reports each result on the local-merge LiveData: success(true) per onNext, or error code
     * 811 with data false on onError. That LiveData also receives success(true) from the
     * UPLOAD_SUCCESS event in onCreate.
     */
    private void runLocalMerge() {
        if (currentController == null) {
            return;
        }
        localMergeAllProfilesUsecase.execute(new DisposableObserver<Response<List<Profile>>>() {
            @Override
            public void onError(Throwable e) {
                getLocalMergeProfileCompletedLiveData().postValue(Response.error(811, false));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(@NonNull Response<List<Profile>> response) {
                getLocalMergeProfileCompletedLiveData().postValue(Response.success(true));
            }
        }, LocalMergeAllProfilesUsecase.Param.create(currentController.controllerType.getName()));
    }

    /**
     * Passes the arguments to the use case in reversed order, profile first and palette second;
     * the outcome is delivered to the assign subscription in onCreate, which reloads the profile
     * list.
     */
    public void assignProfile(Profile palette, Profile profile){
        assignProfileUsecase.assignProfile(profile, palette);
    }

    /**
     * Fed by the auth-state subscription started in onCreate.
     */
    public MutableLiveData<AuthState> authStateLiveData() {
        if (authStateLiveData == null) {
            authStateLiveData = new MutableLiveData<>();
        }
        return authStateLiveData;
    }

    /**
     * With a controller, starts the UUID check and marks it done right away, before any result
     * arrives; on any onNext, whatever its status, a local merge follows. Without a controller the
     * flag is cleared instead, so a later getController completion tries again.
     */
    public void checkUUID(){
        if (currentController != null) {
            checkUUIDUsecase.execute(new DisposableObserver<Response<Boolean>>() {
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onNext(@NonNull Response<Boolean> response) {
                    runLocalMerge();
                }
            }, CheckUUIDUsecase.Param.create(currentController));
            uuidChecked = true;
        }else{
            uuidChecked = false;
        }
    }

    /**
     * On SUCCESS the profile list is reloaded through profiles(); any other status is reported as
     * UPLOAD_FAILED, the same handling used by createProfile and deleteProfile.
     */
    public void createDuplicateProfile(Profile profile, String newProfileName){
       duplicateProfileUsecase.execute(new DisposableObserver<Response<Boolean>>() {
           @Override
           public void onError(Throwable e) {

           }

           @Override
           public void onComplete() {

           }

           @Override
           public void onNext(@NonNull Response<Boolean> response) {
               if(response.status == Status.SUCCESS){
                   profiles();
               }else{
                   customEventLiveData().postValue(CustomEvent.UPLOAD_FAILED);
               }
           }
       }, DuplicateProfileUsecase.Param.create(profile, newProfileName));
    }

    /**
     * Same result handling as createDuplicateProfile: reload on SUCCESS, otherwise an
     * UPLOAD_FAILED event.
     */
    public void createProfile(Profile profile){
        createProfileUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(@NonNull Response<Boolean> response) {
                if(response.status == Status.SUCCESS){
                    profiles();
                }else{
                    customEventLiveData().postValue(CustomEvent.UPLOAD_FAILED);
                }
            }
        }, CreateProfileUsecase.Param.create(profile));
    }

    /**
     * Receives UPLOAD_FAILED from the create, duplicate and delete handlers, NO_DEVICE_FOUND from
     * the scan handler, and every event forwarded from the custom-event stream.
     */
    public MutableLiveData<CustomEvent> customEventLiveData(){
        if(customEventLiveData == null){
            customEventLiveData = new MutableLiveData<>();
        }
        return customEventLiveData;
    }

    /**
     * Same result handling as createProfile: reload on SUCCESS, otherwise an UPLOAD_FAILED event.
     */
    public void deleteProfile(Profile profile){
        deleteProfileUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(@NonNull Response<Boolean> response) {
                if(response.status == Status.SUCCESS){
                    profiles();
                }else{
                    customEventLiveData().postValue(CustomEvent.UPLOAD_FAILED);
                }
            }
        }, DeleteProfileUsecase.Param.create(profile));
    }

    /**
     * Goes straight to the repository with the flag false; no LiveData is updated here, so state
     * changes reach the UI only through observeConnectionState.
     */
    public void disconnect(){
        deviceRepository.disconnect(false);
    }

    /**
     * Logs the request, then publishes each reported level's data on the battery LiveData.
     */
    public void getBatteryLevel() {
        CustomLogger.d("Device: GetBatteryLevel");
        getBatteryLevelUsecase.execute(new DisposableObserver<Response<Integer>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(@NonNull Response<Integer> response) {
                CustomLogger.d("battery level: " + response.data);
                // Uses setValue rather than the postValue used elsewhere, so observers receive the
                // level immediately instead of after a main-thread post.
                getBatteryLevelLiveData().setValue(response.data);
            }
        }, GetBatteryLevelUsecase.Param.create());
    }

    public MutableLiveData<Integer> getBatteryLevelLiveData() {
        if (batteryLevelLiveData == null) {
            batteryLevelLiveData = new MutableLiveData<>();
        }
        return batteryLevelLiveData;
    }

    /**
     * Written by observeConnectionState for each reported state and by scanAndConnect, which posts
     * DISCONNECTED when there is no controller.
     */
    public MutableLiveData<ConnectionState> getConnectionStateMutableLiveData() {
        if (connectionStateLiveData == null) {
            connectionStateLiveData = new MutableLiveData<>();
        }

        return connectionStateLiveData;
    }

    /**
     * onNext stores the controller before posting it, so by the time onComplete runs checkUUID can
     * see it. If the stream completes without an item, currentController stays as it was, and a
     * null controller makes checkUUID clear the flag.
     */
    public void getController(){
        CustomLogger.d("Device: GetController");
        getControllerUsecase.execute(new DisposableObserver<Response<Controller>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (!uuidChecked) {
                    checkUUID();
                }
            }

            @Override
            public void onNext(@NonNull Response<Controller> controllerResponse) {
                currentController = controllerResponse.data;
                observeController().postValue(controllerResponse.data);
            }
        }, GetControllerUsecase.Param.create());
    }

    /**
     * Blocks the calling thread until the use case emits its first item and returns that
     * response's data; blockingFirst throws if the stream fails or completes without an item. No
     * observer is kept, so nothing is left to dispose.
     */
    public String getDuplicateProfile(Profile profile){
        Observable<Response<String>> duplicateProfileNameObservable = duplicateProfileNameUsecase.buildUseCaseObservable(DuplicateProfileNameUsecase.Param.create(profile));
        Response<String> response = duplicateProfileNameObservable.blockingFirst();
        return response.data;
    }

    /**
     * Shared by runLocalMerge and the UPLOAD_SUCCESS branch of the custom-event subscription.
     */
    public MutableLiveData<Response<Boolean>> getLocalMergeProfileCompletedLiveData() {
        if (localMergeProfileCompletedLiveData == null) {
            localMergeProfileCompletedLiveData = new MutableLiveData<>();
        }
        return localMergeProfileCompletedLiveData;
    }

    /**
     * Written only by startMerge: success(true) per merge result or error code 811 with data false
     * on failure.
     */
    public MutableLiveData<Response<Boolean>> getMergeProfileCompletedLiveData() {
        if (mergeProfileCompletedLiveData == null) {
            mergeProfileCompletedLiveData = new MutableLiveData<>();
        }
        return mergeProfileCompletedLiveData;
    }

    public MutableLiveData<Response<Boolean>> getResetDeviceLiveData() {
        if (resetDeviceLiveData == null) {
            resetDeviceLiveData = new MutableLiveData<>();
        }
        return resetDeviceLiveData;
    }

    /**
     * Carries the raw response of each switchController result.
     */
    public MutableLiveData<Response<Boolean>> getSwitchDeviceLiveData() {
        if (switchDeviceLiveData == null) {
            switchDeviceLiveData = new MutableLiveData<>();
        }
        return switchDeviceLiveData;
    }

    /**
     * Synchronous repository query; it does not touch the connection-state LiveData.
     */
    public boolean isDeviceConnected(){
        return deviceRepository.isConnected();
    }

    /**
     * Blocks until the validity check emits its first item; a null data value would throw when
     * unboxed into the boolean return, and an empty or failing stream throws from blockingFirst.
     */
    public boolean isValidProfileName(ControllerType controllerType, String profileName){
        Observable<Response<Boolean>> checkValidProfileNameObservable = checkValidProfileNameUsecase.buildUseCaseObservable(CheckValidProfileNameUsecase.Param.create(controllerType, profileName));
        Response<Boolean> response = checkValidProfileNameObservable.blockingFirst();
        return response.data;
    }

    /**
     * Logs every reported state at error level and forwards it to the connection-state LiveData.
     */
    public void observeConnectionState(){
        getConnectionStateUsecase.execute(new DisposableObserver<ConnectionState>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(@NonNull ConnectionState connectionState) {
                Log.e("DEVICEPROFILEVIEWMODEL", "onNext: " + connectionState.name());
                getConnectionStateMutableLiveData().postValue(connectionState);
            }
        }, GetConnectionStateUsecase.Param.create());
    }


    /**
     * Only returns the lazily created holder and starts no request; getController is what fills
     * it.
     */
    public MutableLiveData<Controller> observeController(){
        if (controllerLiveData == null) {
            controllerLiveData = new MutableLiveData<>();
        }
        return controllerLiveData;
    }

    /**
     * Binds the repository first, then opens the long-lived subscriptions whose handlers deliver
     * the results of assignProfile, renameProfile, setActiveProfile, resetController and
     * scanAndConnect.
     */
    public void onCreate() {
        deviceRepository.bind();
        authStateUsecase.execute(new DisposableObserver<Response<AuthState>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(@NonNull Response<AuthState> authStateResponse) {
                authStateLiveData().postValue(authStateResponse.data);
            }
        }, AuthStateUsecase.Param.create());

        customEventUsecase.execute(new DisposableObserver<CustomEvent>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(@NonNull CustomEvent customEvent) {
                // An UPLOAD_SUCCESS event also marks the local merge as completed; the event
                // itself is still forwarded below like every other one.
                if (customEvent == CustomEvent.UPLOAD_SUCCESS) {
                    DeviceProfileViewModel.this.getLocalMergeProfileCompletedLiveData().postValue(Response.success(true));
                }
                customEventLiveData().postValue(customEvent);
            }
        }, CustomEventUseCase.Param.create());

        // Refresh the profile list whenever the active profile changes
        setActiveProfileUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onError(Throwable throwable) {
                // nothing
            }

            @Override
            public void onComplete() {
                //nothing
            }

            @Override
            public void onNext(@NonNull Response<Boolean> booleanResponse) {
                profiles();
            }
        }, SetActiveProfileUsecase.Param.create());

        // Any assignment result, whatever its status, reloads the profile list.
        assignProfileUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onError(Throwable throwable) {
                // nothing
            }

            @Override
            public void onComplete() {
                //nothing
            }

            @Override
            public void onNext(@NonNull Response<Boolean> booleanResponse) {
                profiles();
            }
        }, AssignProfileUsecase.Param.create());

        // Merge profiles again once a reset has been reported
        resetProfilesUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(@NonNull Response<Boolean> response) {
                // startMerge does nothing if no controller has been obtained yet.
                startMerge();
            }
        }, ResetProfilesUsecase.Param.create());

        // Reloads the list and then passes the raw response on, so the UI sees failed renames as
        // well as successful ones.
        renameProfileUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onError(Throwable throwable) {
                // nothing
            }

            @Override
            public void onComplete() {
                //nothing
            }

            @Override
            public void onNext(@NonNull Response<Boolean> booleanResponse) {
                profiles();
                renameLiveData().postValue(booleanResponse);
            }
        }, RenameProfileUsecase.Param.create());

        // Handles results of scanAndConnect: it looks for a scanned device whose address matches
        // the current controller, ignoring letter case, and reconnects if one is found.
        scanUsecase.execute(new DisposableObserver<List<ScanData>>() {
            @Override
            public void onError(@NonNull Throwable t) {

            }

            @Override
            public void onComplete() {
                // Nothing
            }

            @Override
            public void onNext(@NonNull List<ScanData> scanDataList) {
                Controller newController = null;
                // A null or empty list skips the search and ends in NO_DEVICE_FOUND.
                if (scanDataList != null && !scanDataList.isEmpty()) {
                    CustomLogger.d("ScanResult size: " + scanDataList.size());
                    for (ScanData scanData : scanDataList) {
                        if (scanData.controller.address
                                .equalsIgnoreCase
                                        (currentController
                                                .address)) {
                            newController = scanData.controller;
                            break;
                        }
                    }
                }
                // The matching scan entry serves only as a found flag; reConnect is given the
                // stored currentController, so the scanned Controller instance does not replace
                // it.
                if (newController != null) {
                    reConnect(currentController);
                }else{
                    customEventLiveData().postValue(CustomEvent.NO_DEVICE_FOUND);
                }

            }
        }, ScanUsecase.Param.create());
    }

    /**
     * Counterpart of onCreate: calls dispose on the listed use cases, including the ones
     * subscribed there and the ones used by the request methods.
     */
    public void onDestroy() {
        resetProfilesUsecase.dispose();
        getConnectionStateUsecase.dispose();
        getControllerUsecase.dispose();
        getLocalProfilesUsecase.dispose();
        createProfileUsecase.dispose();
        deleteProfileUsecase.dispose();
        renameProfileUsecase.dispose();
        assignProfileUsecase.dispose();
        duplicateProfileNameUsecase.dispose();
        duplicateProfileUsecase.dispose();
        setActiveProfileUsecase.dispose();
        checkValidProfileNameUsecase.dispose();
        renameControllerUsecase.dispose();
        mergeAllProfilesUsecase.dispose();
        localMergeAllProfilesUsecase.dispose();
        connectDeviceUsecase.dispose();
        checkUUIDUsecase.dispose();
        scanUsecase.dispose();
        switchDeviceUsecase.dispose();
        customEventUsecase.dispose();
        authStateUsecase.dispose();
    }

    /**
     * Stops an ongoing scan; stopScan delegates here.
     */
    public void onStop(){
        scanUsecase.stopScan();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Filled by profiles(), which several handlers call after a change.
     */
    public MutableLiveData<List<Profile>> profileLiveData(){

        if (profileListLiveData == null) {
            profileListLiveData = new MutableLiveData<>();
        }
        return profileListLiveData;
    }

    /**
     * Loads the locally stored profiles for the current controller's type name and posts the list
     * as delivered, including a null data value; does nothing without a controller.
     */
    public void profiles(){
        if (currentController == null) {
            return;
        }
        getLocalProfilesUsecase.execute(new DisposableObserver<Response<List<Profile>>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(@NonNull Response<List<Profile>> listResponse) {
                profileLiveData().postValue(listResponse.data);
            }
        }, GetLocalProfilesUsecase.Param.create(currentController.controllerType.getName()));

    }

    /**
     * Makes the given controller current, records its type in the shared ControllerTypeState
     * singleton, requests a connection and then starts the merge immediately, without waiting for
     * the connect result, whose onNext is ignored.
     */
    public void reConnect(Controller existingController){
        currentController = existingController;
        ControllerTypeState.INSTANCE.setType(existingController.controllerType.getType());
        connectDeviceUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onError(@NonNull Throwable t) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(@NonNull Response<Boolean> booleanResponse) {

            }
        }, ConnectDeviceUsecase.Param.create(existingController));
        startMerge();

    }

    /**
     * Written by the rename subscription in onCreate with each rename response.
     */
    public MutableLiveData<Response<Boolean>> renameLiveData(){
        if (renameLiveData == null) {
            renameLiveData = new MutableLiveData<>();
        }
        return renameLiveData;
    }

    /**
     * Returns immediately; the result arrives through the rename subscription, which reloads
     * profiles and posts to renameLiveData.
     */
    public void renameProfile(Profile profile, String newName){
           renameProfileUsecase.setProfileName(profile, newName);
    }

    /**
     * The reset result arrives through the reset subscription in onCreate, which then runs
     * startMerge.
     */
    public void resetController(){
       resetProfilesUsecase.resetProfiles();
    }

    /**
     * With a controller, scans for devices of its type and leaves matching and reconnecting to the
     * scan handler in onCreate; without one, posts DISCONNECTED so the UI can react at once.
     */
    public void scanAndConnect(){
        if (currentController != null) {
            scanUsecase.scan(currentController.controllerType, false);
        }else{
            getConnectionStateMutableLiveData().postValue(ConnectionState.DISCONNECTED);
        }
    }

    /**
     * The outcome arrives through the active-profile subscription in onCreate, which reloads the
     * list.
     */
    public void setActiveProfile(Profile profile){
        setActiveProfileUsecase.setActiveProfile(profile);
    }

    /**
     * Same shape as runLocalMerge but using the merge use case and the merge LiveData; called
     * after a reported reset and from reConnect, and a no-op without a controller.
     */
    public void startMerge(){
        if (currentController == null) {
            return;
        }
        mergeAllProfilesUsecase.execute(new DisposableObserver<Response<List<Profile>>>() {
            @Override
            public void onError(Throwable e) {
                getMergeProfileCompletedLiveData().postValue(Response.error(811, false));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(@NonNull Response<List<Profile>> response) {
                getMergeProfileCompletedLiveData().postValue(Response.success(true));
            }
        }, MergeAllProfilesUsecase.Param.create(currentController.controllerType.getName()));
    }

    /**
     * Public alias for onStop, which stops the scan.
     */
    public void stopScan(){
        onStop();
    }

    /**
     * Forwards each switch result unchanged to the switch-device LiveData; success or failure is
     * left to its observers.
     */
    public void switchController(){
        switchDeviceUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(@NonNull Response<Boolean> booleanResponse) {
                getSwitchDeviceLiveData().postValue(booleanResponse);
            }
        }, SwitchDeviceUsecase.Param.create());
    }
}
