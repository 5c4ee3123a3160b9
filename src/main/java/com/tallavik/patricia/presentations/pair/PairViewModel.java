/*
 * Connects PairActivity to the device use cases. onCreate binds the device repository and
 * subscribes to auth state, controller types, connection state and scan results, re-posting each
 * value into lazily created MutableLiveData that the activity observes. connect starts a device
 * connection and a profile merge together and reports only the merge result through LiveData.
 * scan, stopScan, disconnect, switchController and unbind forward to a use case or the repository.
 * onDestroy stops scanning and disposes every use case, and the activity calls it from its own
 * onDestroy.
 */
package com.tallavik.patricia.presentations.pair;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.Status;
import com.tallavik.patricia.domain.AuthStateUsecase;
import com.tallavik.patricia.domain.ConnectDeviceUsecase;
import com.tallavik.patricia.domain.GetConnectionStateUsecase;
import com.tallavik.patricia.domain.GetControllerTypeUsecase;
import com.tallavik.patricia.domain.MergeAllProfilesUsecase;
import com.tallavik.patricia.domain.ScanUsecase;
import com.tallavik.patricia.domain.SwitchDeviceUsecase;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.ControllerType;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.ScanData;
import com.tallavik.patricia.model.enums.AuthState;
import com.tallavik.patricia.model.enums.ConnectionState;
import com.tallavik.patricia.repository.IDeviceRepository;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class PairViewModel extends AndroidViewModel
{
    ScanUsecase scanUsecase;

    IDeviceRepository deviceRepository;
    AuthStateUsecase authStateUsecase;
    ConnectDeviceUsecase connectDeviceUsecase;
    GetControllerTypeUsecase getControllerTypeUsecase;
    GetConnectionStateUsecase getConnectionStateUsecase;
    MergeAllProfilesUsecase mergeAllProfilesUsecase;
    SwitchDeviceUsecase switchDeviceUsecase;

    /**
     * Each holder is created on first use by its getter and filled with postValue, which delivers
     * on the main thread, so the use-case callbacks may run on any thread.
     */
    MutableLiveData<AuthState> authStateLiveData;
    MutableLiveData<Response<Boolean>> mergeProfileLiveData;
    MutableLiveData<Response<Boolean>> switchDeviceLiveData;
    MutableLiveData<ConnectionState> connectionStateLiveData;
    MutableLiveData<List<ControllerType>> controllerTypesLiveData;

    public PairViewModel(@NonNull Application application,
                         ScanUsecase scanUsecase,
                         IDeviceRepository deviceRepository,
                         AuthStateUsecase authStateUsecase,
                         ConnectDeviceUsecase connectDeviceUsecase,
                         GetConnectionStateUsecase getConnectionStateUsecase,
                         GetControllerTypeUsecase getControllerTypeUsecase,
                         MergeAllProfilesUsecase mergeAllProfilesUsecase,
                         SwitchDeviceUsecase switchDeviceUsecase)
    {
        super(application);
        this.scanUsecase = scanUsecase;
        this.deviceRepository = deviceRepository;
        this.authStateUsecase = authStateUsecase;
        this.connectDeviceUsecase = connectDeviceUsecase;
        this.getConnectionStateUsecase = getConnectionStateUsecase;
        this.getControllerTypeUsecase = getControllerTypeUsecase;
        this.mergeAllProfilesUsecase = mergeAllProfilesUsecase;
        this.switchDeviceUsecase = switchDeviceUsecase;
    }

    /**
     * The connection observer ignores every result. The merge starts at once without waiting for
     * the connection, and its outcome alone reaches the activity through the merge LiveData.
     */
    public void connect(Controller controller)
    {
        connectDeviceUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onNext(Response<Boolean> booleanResponse) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, ConnectDeviceUsecase.Param.create(controller));
        //merge profile
        mergeAllProfilesUsecase.execute(new DisposableObserver<Response<List<Profile>>>() {
            @Override
            public void onNext(Response<List<Profile>> listResponse) {
                // Any emitted response counts as success here; the activity then opens the profile
                // screen.
                getMergeProfileCompletedLiveData().postValue(Response.success(true));
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Posts an error response with data false, so the activity logs the merge failure
                // and stays on the current page.
                getMergeProfileCompletedLiveData().postValue(Response.error(811, false));
            }

            @Override
            public void onComplete() {

            }
        }, MergeAllProfilesUsecase.Param.create(controller.controllerType.getName()));

    }

    public void disconnect()
    {
        deviceRepository.disconnect();
    }

    /**
     * The activity's observer and the use-case callbacks both go through these getters, so they
     * always share one LiveData instance.
     */
    public MutableLiveData<AuthState> getAuthStateMutableLiveData()
    {
        if (authStateLiveData == null)
        {
            authStateLiveData = new MutableLiveData<>();
        }
        return authStateLiveData;
    }

    public MutableLiveData<ConnectionState> getConnectionStateMutableLiveData()
    {
        if (connectionStateLiveData == null)
        {
            connectionStateLiveData = new MutableLiveData<>();
        }
        return connectionStateLiveData;
    }

    public MutableLiveData<List<ControllerType>> getControllerTypesLiveData()
    {
        if (controllerTypesLiveData == null)
        {
            controllerTypesLiveData = new MutableLiveData<>();
        }
        return controllerTypesLiveData;
    }

    public MutableLiveData<Response<Boolean>> getMergeProfileCompletedLiveData()
    {
        if (mergeProfileLiveData == null)
        {
            mergeProfileLiveData = new MutableLiveData<>();
        }
        return mergeProfileLiveData;
    }

    public MutableLiveData<Response<Boolean>> getSwitchDeviceLiveData()
    {
        if (switchDeviceLiveData == null)
        {
            switchDeviceLiveData = new MutableLiveData<>();
        }
        return switchDeviceLiveData;
    }

    /**
     * Only the base behaviour runs here; the use cases are disposed in onDestroy, which the
     * activity calls.
     */
    @Override
    protected void onCleared()
    {
        super.onCleared();
    }

    public void onCreate()
    {
        // Binds the repository before subscribing; PairActivity undoes this through unbind on back
        // press.
        deviceRepository.bind();

        authStateUsecase.execute(new DisposableObserver<Response<AuthState>>() {
            @Override
            public void onNext(Response<AuthState> response) {
                // Only SUCCESS responses reach the activity; other statuses and errors are dropped
                // after the stack trace is printed.
                if (response.status == Status.SUCCESS)
                {
                    AuthState state = response.data;
                    getAuthStateMutableLiveData().postValue(state);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        }, AuthStateUsecase.Param.create());

        getControllerTypeUsecase.execute(new DisposableObserver<Response<List<ControllerType>>>() {
            @Override
            public void onNext(Response<List<ControllerType>> listResponse) {
                // Posts the list whatever the response status, so the activity may receive null
                // and keep controllerTypes null.
                getControllerTypesLiveData().postValue(listResponse.data);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, GetControllerTypeUsecase.Param.create());

        getConnectionStateUsecase.execute(new DisposableObserver<ConnectionState>() {
            @Override
            public void onNext(ConnectionState connectionState) {
                // Every state is forwarded; the switch below has empty branches and adds no
                // behaviour.
                getConnectionStateMutableLiveData().postValue(connectionState);

                switch (connectionState)
                {
                    case CONNECTED: //connected to a device
                        break;
                    case DISCONNECTED: //disconnected
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, GetConnectionStateUsecase.Param.create());

        scanUsecase.execute(new DisposableObserver<List<ScanData>>() {
            @Override
            public void onNext(List<ScanData> scanDatas) {
                // Each emitted list goes to the activity, including empty lists, which can trigger
                // its no-controller page.
                scanResults().postValue(scanDatas);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, ScanUsecase.Param.create());
    }

    /**
     * Stops any running scan first, then calls dispose on each of the seven use cases.
     */
    public void onDestroy()
    {
        stopScan();
        scanUsecase.dispose();
        authStateUsecase.dispose();
        connectDeviceUsecase.dispose();
        getControllerTypeUsecase.dispose();
        getConnectionStateUsecase.dispose();
        mergeAllProfilesUsecase.dispose();
        switchDeviceUsecase.dispose();
    }

    /**
     * Starts a scan for the given type; results come back through the scan subscription opened in
     * onCreate, so onCreate must have run first.
     */
    public void scan(ControllerType type)
    {
        scanUsecase.scan(type, true);
    }

    private MutableLiveData<List<ScanData>> scanResultsLiveData;
    public MutableLiveData<List<ScanData>> scanResults()
    {
        if (scanResultsLiveData == null)
            scanResultsLiveData = new MutableLiveData<>();
        return scanResultsLiveData;
    }

    public void stopScan()
    {
        scanUsecase.stopScan();
    }

    /**
     * Every response is posted to the switch-device LiveData; errors are ignored.
     */
    public void switchController()
    {
        switchDeviceUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onNext(Response<Boolean> booleanResponse) {
                getSwitchDeviceLiveData().postValue(booleanResponse);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        }, SwitchDeviceUsecase.Param.create());
    }

    /**
     * Counterpart of the bind call in onCreate.
     */
    public void unbind()
    {
        deviceRepository.unbind();
    }
}
