/*
 * Android view model that exposes controller responses and connection states as LiveData, fed by
 * two RxJava-observed use cases. onCreate subscribes to connection state, and each emitted state
 * is posted to its LiveData. getController runs a controller query whose responses are posted to
 * the controller LiveData, while isControllerConnected asks the device repository directly. The
 * owner must call onDestroy to dispose both use cases; onCleared only calls the superclass.
 */
package com.tallavik.patricia.presentations.user;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.domain.GetConnectionStateUsecase;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.enums.ConnectionState;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.utils.CustomLogger;

import io.reactivex.observers.DisposableObserver;

public class UserProfileViewModel extends AndroidViewModel
{
    GetControllerUsecase getControllerUsecase;
    private GetConnectionStateUsecase getConnectionStateUsecase;
    IDeviceRepository deviceRepository;

    MutableLiveData<Response<Controller>> controllerLiveData;
    private MutableLiveData<ConnectionState> connectionStateLiveData;
    public UserProfileViewModel(@NonNull Application application,
                                IDeviceRepository deviceRepository,
                                GetControllerUsecase getControllerUsecase,
                                GetConnectionStateUsecase getConnectionStateUsecase
    )
    {
        super(application);
        this.getControllerUsecase = getControllerUsecase;
        this.getConnectionStateUsecase = getConnectionStateUsecase;
        this.deviceRepository = deviceRepository;
    }



    /**
     * Created lazily on first call, so observers and posters share one instance as long as every
     * access goes through this getter.
     */
    public MutableLiveData<ConnectionState> getConnectionStateMutableLiveData()
    {
        if (connectionStateLiveData == null)
        {
            connectionStateLiveData = new MutableLiveData<>();
        }

        return connectionStateLiveData;
    }

    public void getController()
    {
        CustomLogger.d("User: GetController");
        // postValue is used because onNext may arrive off the main thread; if several values are
        // posted before the main thread runs, only the last is delivered. Errors and completion
        // are ignored, so a failed query leaves the LiveData unchanged.
        getControllerUsecase.execute(new DisposableObserver<Response<Controller>>()
        {
            @Override
            public void onNext(Response<Controller> response)
            {
                getControllerLiveData().postValue(response);
            }

            @Override
            public void onError(Throwable e)
            {

            }

            @Override
            public void onComplete()
            {

            }
        }, GetControllerUsecase.Param.create());
    }

    public MutableLiveData<Response<Controller>> getControllerLiveData()
    {
        if (controllerLiveData == null)
        {
            controllerLiveData = new MutableLiveData<>();
        }
        return controllerLiveData;
    }

    /**
     * Reads the repository at call time, independent of any response already posted.
     */
    public boolean isControllerConnected()
    {
        return deviceRepository.isConnected();
    }

    public void observeConnectionState()
    {
        getConnectionStateUsecase.execute(new DisposableObserver<ConnectionState>()
        {
            @Override
            public void onNext(ConnectionState connectionState)
            {
                getConnectionStateMutableLiveData().postValue(connectionState);
            }

            @Override
            public void onError(Throwable e)
            {

            }

            @Override
            public void onComplete()
            {

            }
        }, GetConnectionStateUsecase.Param.create());
    }

    @Override
    protected void onCleared()
    {
        super.onCleared();
    }

    /**
     * LiveData keeps the latest posted state, so an observer attached after this call still
     * receives it.
     */
    public void onCreate()
    {
        observeConnectionState();
    }


    public void onDestroy()
    {
        getControllerUsecase.dispose();
        getConnectionStateUsecase.dispose();
    }
}
