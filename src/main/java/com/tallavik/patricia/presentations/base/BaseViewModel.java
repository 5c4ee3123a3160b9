/*
 * Gives BaseActivity access to the device, Bluetooth, location and network repositories and the
 * controller use case, mostly as direct passthroughs of their LiveData and status checks.
 * Controller results are the one state kept here: getControllers runs the use case and posts each
 * response into a lazily created LiveData. onCreate and onDestroy forward lifecycle calls to the
 * three monitoring repositories, and onDestroy also disposes the use case, so the activity must
 * call them as a pair.
 */
package com.tallavik.patricia.presentations.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.enums.BlueToothState;
import com.tallavik.patricia.model.enums.GPSLocationState;
import com.tallavik.patricia.model.enums.NetworkConnectionState;
import com.tallavik.patricia.repository.IBTRepository;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.ILocationRepository;
import com.tallavik.patricia.repository.INetworkRepository;
import com.tallavik.patricia.utils.CustomLogger;

import io.reactivex.observers.DisposableObserver;

public class BaseViewModel extends AndroidViewModel {

  IBTRepository btRepository;
  ILocationRepository locationRepository;
  GetControllerUsecase getControllerUsecase;
  MutableLiveData<Response<Controller>> controllerLiveData;
  IDeviceRepository deviceRepository;
  INetworkRepository networkRepository;

  public BaseViewModel(@NonNull Application application, IDeviceRepository deviceRepository, IBTRepository btRepository, ILocationRepository locationRepository, INetworkRepository networkRepository, GetControllerUsecase getControllerUsecase) {
    super(application);
    this.btRepository = btRepository;
    this.locationRepository = locationRepository;
    this.getControllerUsecase = getControllerUsecase;
    this.deviceRepository = deviceRepository;
    this.networkRepository = networkRepository;
  }


  public LiveData<BlueToothState> btAdapterStateLiveData() {
    return btRepository.getBTAdapterStateLiveData();
  }

  public void diconnect(){
    deviceRepository.disconnect();
  }


  /**
   * Creates the LiveData lazily, so the activity's observer, attached before getControllers runs,
   * and the use-case callback share one instance.
   */
  public MutableLiveData<Response<Controller>> getControllerLiveData() {
    if (controllerLiveData == null) {
      controllerLiveData = new MutableLiveData<>();
    }
    return controllerLiveData;
  }


  public void getControllers() {
    CustomLogger.d("Base: GetController");
    getControllerUsecase.execute(new DisposableObserver<Response<Controller>>() {
      @Override
      public void onNext(Response<Controller> controllerResponse) {
        // postValue accepts values from any thread; if several are posted before the main thread
        // runs, only the last is delivered.
        getControllerLiveData().postValue(controllerResponse);
      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onComplete() {

      }
    }, GetControllerUsecase.Param.create());
  }

  public LiveData<GPSLocationState> getGpsLocationStateLiveData() {
    return locationRepository.getGpsLocationStateLiveData();
  }

  public boolean isBluetoothPermissionGranted() {
    return btRepository.isBluetoothPermissionGranted();
  }

  public boolean isBTAdatperEnabled() {
    return btRepository.isBTAdapterEnabled();
  }

  public boolean isLocationPermissionGranted() {
    return locationRepository.isLocationPermissionGranted();
  }

  /**
   * The activity treats true as "ask the user to turn location on", the last check in
   * checkPermission's order.
   */
  public boolean isGPSNetworkLocationRequired() {
    return locationRepository.isGPSNetworkLocationRequired();
  }

  public boolean isNetworkConnected() {
    return networkRepository.isNetworkConnected();
  }

  public LiveData<NetworkConnectionState> getNetworkConnectionStateLiveData() {
    return networkRepository.getNetworkStateStateLiveData();
  }

  public void onCreate() {
    btRepository.onCreate();
    locationRepository.onCreate();
    networkRepository.onCreate();
  }

  public void onDestroy() {
    // Disposes the subscription started by getControllers, then stops the three repositories in
    // the same order onCreate started them.
    getControllerUsecase.dispose();
    btRepository.onDestroy();
    locationRepository.onDestroy();
    networkRepository.onDestroy();
  }

}
