/*
 * Builds the clutch profile-editing view model from ten dependencies injected once into this
 * factory. It keeps each dependency in a final field and hands the same instances to every view
 * model that create makes. Besides the Application, the device repository and ScanUsecase, the
 * factory supplies use cases for reading the profile, the controller and its connection state, and
 * for RemapButtonUsecase, SetClutchSentivityUsecase, SetChromaUsecase and SetVibrationUsecase.
 */
package com.tallavik.patricia.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tallavik.patricia.domain.GetConnectionStateUsecase;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.domain.GetProfileByNameAndActiveProfileUsecase;
import com.tallavik.patricia.domain.RemapButtonUsecase;
import com.tallavik.patricia.domain.ScanUsecase;
import com.tallavik.patricia.domain.SetChromaUsecase;
import com.tallavik.patricia.domain.SetClutchSentivityUsecase;
import com.tallavik.patricia.domain.SetVibrationUsecase;
import com.tallavik.patricia.presentations.profile_edit_clutch.ProfileEditClutchViewModel;
import com.tallavik.patricia.repository.IDeviceRepository;

import javax.inject.Inject;

/**
 * Passes the same ten injected dependencies to every ProfileEditClutchViewModel it creates. The
 * view model takes the connection-state use case before the chroma one, unlike this constructor.
 */
public class ProfileEditClutchViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final IDeviceRepository deviceRepository;
    private final ScanUsecase scanUsecase;
    private final GetProfileByNameAndActiveProfileUsecase getProfileByNameAndActiveProfileUsecase;
    private final GetControllerUsecase getControllerUsecase;
    private final RemapButtonUsecase remapButtonUsecase;
    /**
     * The field name drops the Set prefix of its type; it holds the SetClutchSentivityUsecase
     * passed in.
     */
    private final SetClutchSentivityUsecase clutchSensitivityUsecase;
    private final SetChromaUsecase setChromaUsecase;
    private final GetConnectionStateUsecase getConnectionStateUsecase;
    private final SetVibrationUsecase setVibrationUsecase;

    @Inject
    public ProfileEditClutchViewModelFactory(
            Application application,
            IDeviceRepository deviceRepository,
            ScanUsecase scanUsecase,
            GetProfileByNameAndActiveProfileUsecase getProfileByNameAndActiveProfileUsecase,
            GetControllerUsecase getControllerUsecase,
            RemapButtonUsecase remapButtonUsecase,
            SetClutchSentivityUsecase clutchSensitivityUsecase,
            SetChromaUsecase setChromaUsecase,
            GetConnectionStateUsecase getConnectionStateUsecase,
            SetVibrationUsecase setVibrationUsecase) {
        // Stored exactly as given, without null checks.
        this.application = application;
        this.deviceRepository = deviceRepository;
        this.scanUsecase = scanUsecase;
        this.getProfileByNameAndActiveProfileUsecase = getProfileByNameAndActiveProfileUsecase;
        this.getControllerUsecase = getControllerUsecase;
        this.remapButtonUsecase = remapButtonUsecase;
        this.clutchSensitivityUsecase = clutchSensitivityUsecase;
        this.setChromaUsecase = setChromaUsecase;
        this.getConnectionStateUsecase = getConnectionStateUsecase;
        this.setVibrationUsecase = setVibrationUsecase;
    }

    /**
     * Ignores modelClass and always builds a ProfileEditClutchViewModel, so only ask this factory for
     * that class.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Each call creates a fresh instance; the caller's ViewModelProvider is what keeps one per
        // owner. The cast to T is unchecked, so a request for another class fails only where the
        // result is used.
        return (T) new ProfileEditClutchViewModel(application, deviceRepository, scanUsecase, getProfileByNameAndActiveProfileUsecase, getControllerUsecase, remapButtonUsecase, clutchSensitivityUsecase, getConnectionStateUsecase, setChromaUsecase, setVibrationUsecase);
    }
}
