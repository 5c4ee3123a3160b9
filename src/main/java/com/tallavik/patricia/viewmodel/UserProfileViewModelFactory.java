/*
 * Builds UserProfileViewModel objects from an Application, two use cases and a device repository
 * given to the @Inject constructor. Each create call makes a new view model that shares those
 * objects.
 */
package com.tallavik.patricia.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tallavik.patricia.domain.GetConnectionStateUsecase;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.presentations.user.UserProfileViewModel;
import com.tallavik.patricia.repository.IDeviceRepository;

import javax.inject.Inject;

public class UserProfileViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final GetControllerUsecase getControllerUsecase;
    private final GetConnectionStateUsecase getConnectionStateUsecase;
    /**
     * Unlike the other fields, this one is neither private nor final. Code in the same package can
     * therefore replace it, and later create calls pass the new value on.
     */
    IDeviceRepository deviceRepository;

    @Inject
    public UserProfileViewModelFactory(Application application, GetControllerUsecase getControllerUsecase,
                                       GetConnectionStateUsecase getConnectionStateUsecase,
                                       IDeviceRepository deviceRepository) {
        this.application = application;
        this.deviceRepository = deviceRepository;
        this.getControllerUsecase = getControllerUsecase;
        this.getConnectionStateUsecase = getConnectionStateUsecase;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The repository is passed second here, although the factory's constructor takes it last.
        // The order follows UserProfileViewModel's parameters, not this class's own.
        return (T) new UserProfileViewModel(
                application, deviceRepository, getControllerUsecase, getConnectionStateUsecase);
    }
}
