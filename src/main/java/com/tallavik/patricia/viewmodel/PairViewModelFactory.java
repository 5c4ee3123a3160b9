/*
 * Builds PairViewModel objects for the ViewModelProvider API from the Application and eight
 * collaborators passed to the @Inject constructor. The constructor stores each argument in a final
 * field, and create reads only those fields. So every view model from one factory shares the same
 * collaborator objects.
 */
package com.tallavik.patricia.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tallavik.patricia.domain.AuthStateUsecase;
import com.tallavik.patricia.domain.ConnectDeviceUsecase;
import com.tallavik.patricia.domain.GetConnectionStateUsecase;
import com.tallavik.patricia.domain.GetControllerTypeUsecase;
import com.tallavik.patricia.domain.MergeAllProfilesUsecase;
import com.tallavik.patricia.domain.ScanUsecase;
import com.tallavik.patricia.domain.SwitchDeviceUsecase;
import com.tallavik.patricia.presentations.pair.PairViewModel;
import com.tallavik.patricia.repository.IDeviceRepository;

import javax.inject.Inject;

public class PairViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final ScanUsecase scanUsecase;
    private final IDeviceRepository deviceRepository;
    private final AuthStateUsecase authStateUsecase;
    private final ConnectDeviceUsecase connectDeviceUsecase;
    private final GetConnectionStateUsecase getConnectionStateUsecase;
    private final GetControllerTypeUsecase getControllerTypeUsecase;
    private final MergeAllProfilesUsecase mergeAllProfilesUsecase;
    private final SwitchDeviceUsecase switchDeviceUsecase;

    @Inject
    public PairViewModelFactory(Application application, ScanUsecase scanUsecase,
                                IDeviceRepository deviceRepository, AuthStateUsecase authStateUsecase, ConnectDeviceUsecase connectDeviceUsecase,
                                GetConnectionStateUsecase getConnectionStateUsecase, GetControllerTypeUsecase getControllerTypeUsecase,
                                MergeAllProfilesUsecase mergeAllProfilesUsecase, SwitchDeviceUsecase switchDeviceUsecase) {
        this.application = application;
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
     * modelClass is never read, and every call returns a new PairViewModel. The cast to T is
     * unchecked, so if T is some other ViewModel type, this method does not fail. A
     * ClassCastException appears only where the caller uses the result as that type.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // The arguments go in the same order as the constructor parameters and fields, with the
        // Application first and SwitchDeviceUsecase last.
        return (T) new PairViewModel(
                application, scanUsecase, deviceRepository, authStateUsecase, connectDeviceUsecase,
                getConnectionStateUsecase, getControllerTypeUsecase, mergeAllProfilesUsecase, switchDeviceUsecase);
    }
}
