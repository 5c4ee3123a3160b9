/*
 * Connects the clutch profile edit screen to use cases for scanning, profile and controller
 * lookup, connection state, button remapping, clutch sensitivity, vibration and chroma, and
 * exposes their results as LiveData. onCreate binds the device repository and subscribes to the
 * result streams of the scan, chroma, remap, vibration and clutch use cases. After that, the set
 * and remap methods only start an action, and the outcome comes back through those subscriptions.
 * observeConnectionState, getProfileByName and getController each start their own subscription
 * when called. onDestroy disposes all eight use cases and has to be called by the owner.
 */
package com.tallavik.patricia.presentations.profile_edit_clutch;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.domain.GetConnectionStateUsecase;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.domain.GetProfileByNameAndActiveProfileUsecase;
import com.tallavik.patricia.domain.RemapButtonUsecase;
import com.tallavik.patricia.domain.ScanUsecase;
import com.tallavik.patricia.domain.SetChromaUsecase;
import com.tallavik.patricia.domain.SetClutchSentivityUsecase;
import com.tallavik.patricia.domain.SetVibrationUsecase;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.ControllerType;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.ScanData;
import com.tallavik.patricia.model.enums.ButtonType;
import com.tallavik.patricia.model.enums.ClutchType;
import com.tallavik.patricia.model.enums.ConnectionState;
import com.tallavik.patricia.model.enums.MotorType;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.utils.CustomLogger;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class ProfileEditClutchViewModel extends AndroidViewModel {
    IDeviceRepository deviceRepository;
    
    ScanUsecase scanUsecase;
    GetProfileByNameAndActiveProfileUsecase profileByNameUsecase;
    GetControllerUsecase controllerUsecase;
    RemapButtonUsecase remapButtonUsecase;
    private GetConnectionStateUsecase connectionStateUsecase;

    SetClutchSentivityUsecase clutchSensitivityUsecase;
    SetVibrationUsecase vibrationUsecase;
    SetChromaUsecase chromaUsecase;

    /**
     * Each LiveData field stays null until its getter first runs. Code should go through the
     * getter rather than the field, so that observers and the callbacks that post share one
     * instance.
     */
    private MutableLiveData<Response<Boolean>> vibrationLiveData;
    private MutableLiveData<Response<Boolean>> chromaLiveData;
    private MutableLiveData<Response<Boolean>> remapLiveData;
    private MutableLiveData<Response<Boolean>> clutchSensitivityLiveData;
    private MutableLiveData<List<ScanData>> scanResultsLiveData;
    private MutableLiveData<List<Profile>> profileLiveData;
    private MutableLiveData<Controller> controllerLiveData;
    private MutableLiveData<ConnectionState> connectionStateLiveData;

    /**
     * Creates the scan LiveData on first call and returns that same object on every later call.
     */
    public MutableLiveData<List<ScanData>> scanResults() {
        if (scanResultsLiveData == null)
            scanResultsLiveData = new MutableLiveData<>();
        return scanResultsLiveData;
    }

    public MutableLiveData<List<Profile>> getProfileLiveData() {
        if (profileLiveData == null) {
            profileLiveData = new MutableLiveData<>();
        }
        return profileLiveData;
    }

    public MutableLiveData<Controller> getControllerLiveData() {
        if (controllerLiveData == null) {
            controllerLiveData = new MutableLiveData<>();
        }
        return controllerLiveData;
    }

    public MutableLiveData<Response<Boolean>> getMotorVibrationLiveData() {
        if (vibrationLiveData == null) {
            vibrationLiveData = new MutableLiveData<>();
        }
        return vibrationLiveData;
    }

    public MutableLiveData<Response<Boolean>> getChromaLiveData() {
        if (chromaLiveData == null) {
            chromaLiveData = new MutableLiveData<>();
        }
        return chromaLiveData;
    }

    public MutableLiveData<Response<Boolean>> getRemapLiveData() {
        if (remapLiveData == null) {
            remapLiveData = new MutableLiveData<>();
        }
        return remapLiveData;
    }

    public MutableLiveData<Response<Boolean>> getClutchSensitivityLiveData() {
        if (clutchSensitivityLiveData == null) {
            clutchSensitivityLiveData = new MutableLiveData<>();
        }
        return clutchSensitivityLiveData;
    }

    public MutableLiveData<ConnectionState> getConnectionStateMutableLiveData() {
        if (connectionStateLiveData == null) {
            connectionStateLiveData = new MutableLiveData<>();
        }
        return connectionStateLiveData;
    }

    /**
     * Only stores the dependencies; no stream is subscribed until onCreate or one of the
     * observe/get methods runs.
     */
    public ProfileEditClutchViewModel(@NonNull Application application, IDeviceRepository deviceRepository, ScanUsecase scanUsecase,
                                      GetProfileByNameAndActiveProfileUsecase profileByNameUsecase, GetControllerUsecase controllerUsecase,
                                      RemapButtonUsecase remapButtonUsecase, SetClutchSentivityUsecase clutchSensitivityUsecase,
                                      GetConnectionStateUsecase connectionStateUsecase, SetChromaUsecase chromaUsecase, SetVibrationUsecase vibrationUsecase) {
        super(application);
        this.deviceRepository = deviceRepository;
        this.scanUsecase = scanUsecase;
        this.profileByNameUsecase = profileByNameUsecase;
        this.controllerUsecase = controllerUsecase;
        this.remapButtonUsecase = remapButtonUsecase;
        this.connectionStateUsecase = connectionStateUsecase;
        this.clutchSensitivityUsecase = clutchSensitivityUsecase;
        this.vibrationUsecase = vibrationUsecase;
        this.chromaUsecase = chromaUsecase;
    }

    /**
     * Subscribes to connection-state changes and forwards each state to the connection LiveData.
     * postValue can be called from a background thread, and if several states arrive before the
     * main thread runs, only the last one is delivered. Errors and completion are ignored, so
     * after either one the LiveData keeps its last state.
     */
    public void observeConnectionState() {
        connectionStateUsecase.execute(new DisposableObserver<ConnectionState>() {
            @Override
            public void onNext(ConnectionState connectionState) {
                getConnectionStateMutableLiveData().postValue(connectionState);
                switch (connectionState){
                    case DISCONNECTED:
                    case CONNECTING:
                    case CONNECTED:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                //Do Nothing
            }

            @Override
            public void onComplete() {
                //Do Nothing
            }
        }, GetConnectionStateUsecase.Param.create());
    }

    /**
     * Looks up profiles by the controller type's name and the given profile name. Only
     * listResponse.data is posted, so observers never see the Response status. A null
     * controllerType throws before the use case runs.
     */
    public void getProfileByName(ControllerType controllerType, String profileName) {
        profileByNameUsecase.execute(new DisposableObserver<Response<List<Profile>>>() {
            @Override
            public void onNext(Response<List<Profile>> listResponse) {
                getProfileLiveData().postValue(listResponse.data);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, GetProfileByNameAndActiveProfileUsecase.Param.create(controllerType.getName(), profileName));
    }


    /**
     * Fetches the current controller and posts only its data payload, dropping the status, the
     * same way getProfileByName does.
     */
    public void getController() {
        CustomLogger.d("Profile: GetController");
        controllerUsecase.execute(new DisposableObserver<Response<Controller>>() {
            @Override
            public void onNext(Response<Controller> controllerResponse) {
                getControllerLiveData().postValue(controllerResponse.data);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, GetControllerUsecase.Param.create());
    }

    /**
     * Starts the vibration change and returns at once. The result reaches
     * getMotorVibrationLiveData only through the subscription made in onCreate, so calling this
     * before onCreate leaves nobody listening.
     */
    public void setVibration(Profile profile, MotorType motorType) {
        vibrationUsecase.setVibration(profile, motorType);
    }

    /**
     * The chroma brightness result comes back through getChromaLiveData, which onCreate
     * subscribes.
     */
    public void setChromaBrightness(Profile profile) {
        chromaUsecase.setChromaBrightness(profile);
    }

    public void setChromaEffect(Profile profile) {
        chromaUsecase.setChromaEffect(profile);
    }

    /**
     * The remap outcome is posted to getRemapLiveData by the onCreate subscription.
     */
    public void remapButton(Profile profile, ButtonType buttonType) {
        remapButtonUsecase.setKeyMapping(profile, buttonType);
    }

    /**
     * The clutch sensitivity result arrives in getClutchSensitivityLiveData once onCreate has
     * subscribed that stream.
     */
    public void setClutchSensitivity(Profile profile, ClutchType clutchType) {
        clutchSensitivityUsecase.setClutchSensitivity(profile, clutchType);
    }

    /**
     * Binds the device repository before any result stream is subscribed. Unlike the profile and
     * controller lookups, these subscriptions post the whole Response, status included, so
     * observers can tell success from failure.
     */
    public void onCreate() {
        deviceRepository.bind();
        chromaUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onNext(Response<Boolean> response) {
                getChromaLiveData().postValue(response);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, SetChromaUsecase.Param.create());
        // Each emitted scan list replaces the previous value in scanResults.
        scanUsecase.execute(new DisposableObserver<List<ScanData>>() {
            @Override
            public void onNext(List<ScanData> scanDataList) {
                scanResults().postValue(scanDataList);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, ScanUsecase.Param.create());
        remapButtonUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onNext(Response<Boolean> response) {
                getRemapLiveData().postValue(response);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, RemapButtonUsecase.Param.create());
        vibrationUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onNext(Response<Boolean> response) {
                getMotorVibrationLiveData().postValue(response);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, SetVibrationUsecase.Param.create());
        clutchSensitivityUsecase.execute(new DisposableObserver<Response<Boolean>>() {
            @Override
            public void onNext(Response<Boolean> response) {
                getClutchSensitivityLiveData().postValue(response);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, SetClutchSentivityUsecase.Param.create());
    }

    /**
     * Disposes every use case, including the ones started on demand by observeConnectionState,
     * getProfileByName and getController.
     */
    public void onDestroy() {
        profileByNameUsecase.dispose();
        controllerUsecase.dispose();
        connectionStateUsecase.dispose();
        remapButtonUsecase.dispose();
        clutchSensitivityUsecase.dispose();
        vibrationUsecase.dispose();
        scanUsecase.dispose();
        chromaUsecase.dispose();
    }

    /**
     * Only calls super; subscriptions are released only through onDestroy.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
