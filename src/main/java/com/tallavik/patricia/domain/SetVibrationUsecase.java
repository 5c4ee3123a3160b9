/*
 * Sends a motor vibration setting to the device and, once the device replies, saves the profile
 * through the profile repository. setVibration keeps the profile in a field and issues the device
 * command with the chosen motor type. buildUseCaseObservable subscribes to the device's motor
 * vibration responses. For each response it writes the kept profile on SUCCESS or emits an error
 * response with code 205. The saved profile is the one from the latest setVibration call.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.Status;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.enums.MotorType;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import javax.inject.Inject;

public class SetVibrationUsecase extends UseCase<Response<Boolean>, SetVibrationUsecase.Param> {
    IDeviceRepository deviceRepository;
    IProfileRepository profileRepository;
    ProfileDataMapper profileDataMapper;
    /**
     * Holds the profile between setVibration and the handling of the device's reply; null before
     * the first setVibration.
     */
    Profile profile;

    @Inject
    public SetVibrationUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                               IDeviceRepository deviceRepository, IProfileRepository profileRepository,
                               ProfileDataMapper profileDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.deviceRepository = deviceRepository;
        this.profileRepository = profileRepository;
        this.profileDataMapper = profileDataMapper;
    }

    /**
     * A SUCCESS status leads to a profile update with the mapped profile. Otherwise a single error
     * response carrying FALSE is emitted instead.
     */
    private ObservableSource updateVibrationIfSuccessful(Response response) throws Exception {
        if (response.status == Status.SUCCESS) {
            return profileRepository.update(profileDataMapper.transform(profile));
        }
        return Observable.just(Response.error(205, Boolean.FALSE));
    }

    public void setVibration(Profile profile, MotorType motorType){
        // Stored ahead of the device command so the response handler finds it.
        this.profile = profile;
        deviceRepository.setMotorVibration(profile, motorType);
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param param) {
        // flatMap gives every device response its own inner stream, so repeated successful replies
        // each write the profile again.
        return deviceRepository.observeMotorVibration().flatMap(response -> this.updateVibrationIfSuccessful(response));
    }

    /**
     * Holds no data and is built only through create.
     */
    public static class Param {
        private Param() {
        }

        public static Param create() {
            return new Param();
        }
    }
}
