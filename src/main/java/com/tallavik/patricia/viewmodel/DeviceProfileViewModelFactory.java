/*
 * Builds the device profile screen's view model from dependencies that are injected once into this
 * factory. The injector supplies the Application, the device repository and twenty-three use
 * cases, and the factory keeps twenty-two of those use cases in final fields. Each time create
 * runs, it forwards every stored dependency to the DeviceProfileViewModel constructor in a fixed
 * order. As a result, every view model this factory makes shares the same repository and use case
 * instances.
 */
package com.tallavik.patricia.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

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
import com.tallavik.patricia.domain.ResetDeviceUsecase;
import com.tallavik.patricia.domain.ResetProfilesUsecase;
import com.tallavik.patricia.domain.ScanUsecase;
import com.tallavik.patricia.domain.SetActiveProfileUsecase;
import com.tallavik.patricia.domain.SwitchDeviceUsecase;
import com.tallavik.patricia.presentations.device_profile.DeviceProfileViewModel;
import com.tallavik.patricia.repository.IDeviceRepository;

import javax.inject.Inject;

/**
 * Passes the same injected dependencies to every DeviceProfileViewModel it creates. The injector
 * also hands over a ResetDeviceUsecase, which the view model does not take.
 */
public class DeviceProfileViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Passed to each view model, so the view model gets the application context rather than an
     * activity context that could be destroyed.
     */
    private final Application application;
    /**
     * Every view model this factory creates receives this same repository instance.
     */
    private final IDeviceRepository deviceRepository;
    /**
     * The use case fields are declared in the order the view model constructor takes them, so the
     * call in create can be checked field by field.
     */
    private final ScanUsecase scanUsecase;
    private final GetControllerUsecase getControllerUsecase;
    private final GetLocalProfilesUsecase getLocalProfilesUsecase;
    private final CreateProfileUsecase createProfileUsecase;
    private final DeleteProfileUsecase deleteProfileUsecase;
    private final RenameProfileUsecase renameProfileUsecase;
    private final AssignProfileUsecase assignProfileUsecase;
    private final DuplicateProfileNameUsecase duplicateProfileNameUsecase;
    private final DuplicateProfileUsecase duplicateProfileUsecase;
    private final SetActiveProfileUsecase setActiveProfileUsecase;
    private final RenameControllerUsecase renameControllerUsecase;
    private final CheckValidProfileNameUsecase checkValidProfileNameUsecase;
    private final GetConnectionStateUsecase getConnectionStateUsecase;
    /**
     * Both merge use cases are stored and passed on; the factory itself never calls either one.
     */
    private final MergeAllProfilesUsecase mergeAllProfilesUsecase;
    private final LocalMergeAllProfilesUsecase localMergeAllProfilesUsecase;
    private final ConnectDeviceUsecase connectDeviceUsecase;
    private final ResetProfilesUsecase resetProfilesUsecase;
    private final CheckUUIDUsecase checkUUIDUsecase;
    private final SwitchDeviceUsecase switchDeviceUsecase;
    private final CustomEventUseCase customEventUseCase;
    private final AuthStateUsecase authStateUsecase;
    private final GetBatteryLevelUsecase getBatteryLevelUsecase;

    /**
     * Each parameter has its own type, so the injector matches every argument by type rather than
     * by position.
     */
    @Inject
    public DeviceProfileViewModelFactory(
            Application application,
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
            ResetDeviceUsecase resetDeviceUsecase,
            ResetProfilesUsecase resetProfilesUsecase,
            CheckUUIDUsecase checkUUIDUsecase,
            SwitchDeviceUsecase switchDeviceUsecase,
            CustomEventUseCase customEventUseCase,
            AuthStateUsecase authStateUsecase,
            GetBatteryLevelUsecase getBatteryLevelUsecase) {
        // Plain assignments without null checks, so a null argument is stored and later passed on
        // to the view model unchanged.
        this.application = application;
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
        this.renameControllerUsecase = renameControllerUsecase;
        this.checkValidProfileNameUsecase = checkValidProfileNameUsecase;
        this.getConnectionStateUsecase = getConnectionStateUsecase;
        this.mergeAllProfilesUsecase = mergeAllProfilesUsecase;
        this.localMergeAllProfilesUsecase = localMergeAllProfilesUsecase;
        this.connectDeviceUsecase = connectDeviceUsecase;
        // resetProfilesUsecase directly follows connectDeviceUsecase in the fields, even though
        // the parameter list has another use case between them.
        this.resetProfilesUsecase = resetProfilesUsecase;
        this.checkUUIDUsecase = checkUUIDUsecase;
        this.switchDeviceUsecase = switchDeviceUsecase;
        this.customEventUseCase = customEventUseCase;
        this.authStateUsecase = authStateUsecase;
        this.getBatteryLevelUsecase = getBatteryLevelUsecase;
    }

    /**
     * Ignores modelClass and always builds a DeviceProfileViewModel, so only ask this factory for
     * that class.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Builds a new instance on every call; ViewModelProvider calls the factory only when its
        // store holds no view model for the key, so this usually runs once per owner. Arguments go
        // in field order, from application through getBatteryLevelUsecase. The cast to T is
        // unchecked, so a request for another class fails only where the caller uses the result.
        return (T) new DeviceProfileViewModel(application, deviceRepository, scanUsecase, getControllerUsecase, getLocalProfilesUsecase, createProfileUsecase, deleteProfileUsecase, renameProfileUsecase, assignProfileUsecase, duplicateProfileNameUsecase, duplicateProfileUsecase, setActiveProfileUsecase, renameControllerUsecase, checkValidProfileNameUsecase, getConnectionStateUsecase, mergeAllProfilesUsecase, localMergeAllProfilesUsecase, connectDeviceUsecase, resetProfilesUsecase, checkUUIDUsecase, switchDeviceUsecase, customEventUseCase, authStateUsecase, getBatteryLevelUsecase);
    }
}
