/*
 * Supplies BaseViewModel instances to a ViewModelProvider. The application, four repositories and
 * the controller use case arrive through the injected constructor and are passed into each
 * BaseViewModel this factory creates.
 */
package com.tallavik.patricia.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.presentations.base.BaseViewModel;
import com.tallavik.patricia.repository.IBTRepository;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.ILocationRepository;
import com.tallavik.patricia.repository.INetworkRepository;

import javax.inject.Inject;

public class BaseViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final IBTRepository btRepository;
    private final ILocationRepository locationRepository;
    private final IDeviceRepository deviceRepository;
    private final INetworkRepository networkRepository;
    private final GetControllerUsecase getControllerUsecase;

    /**
     * The constructor takes the device repository before the bt repository and the use case before
     * the network repository. BaseViewModel takes the network repository before the use case.
     * Arguments are matched by position, so any edit must keep both orders lined up.
     */
    @Inject
    public BaseViewModelFactory(Application application,
                                IDeviceRepository deviceRepository,
                                IBTRepository btRepository,
                                ILocationRepository locationRepository,
                                GetControllerUsecase getControllerUsecase,
                                INetworkRepository networkRepository) {
        this.application = application;
        this.btRepository = btRepository;
        this.locationRepository = locationRepository;
        this.getControllerUsecase = getControllerUsecase;
        this.deviceRepository = deviceRepository;
        this.networkRepository = networkRepository;
    }

    /**
     * modelClass is ignored, so whatever class is requested, a new BaseViewModel comes back. This
     * factory suits only that type, and whether an instance is reused is up to the
     * ViewModelProvider's store.
     */
    @Override
    public BaseViewModel create(Class modelClass) {
        return new BaseViewModel(application, deviceRepository, btRepository, locationRepository,
                networkRepository, getControllerUsecase);
    }
}
