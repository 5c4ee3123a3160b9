/*
 * Pushes a clutch sensitivity change to the device and then saves the profile through the profile
 * repository once the device reports back. setClutchSensitivity stores the profile in a shared
 * field and sends the device command. The observable from buildUseCaseObservable listens to the
 * device's clutch sensitivity responses. For each response it either writes the stored profile as
 * a setting or emits an error response with code 206. The profile that gets saved is whichever one
 * the latest setClutchSensitivity call left in the field.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.Status;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.enums.ClutchType;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import javax.inject.Inject;

public class SetClutchSentivityUsecase extends UseCase<Response<Boolean>, SetClutchSentivityUsecase.Param> {
    IDeviceRepository deviceRepository;
    IProfileRepository profileRepository;
    ProfileDataMapper profileDataMapper;
    /**
     * Written by setClutchSensitivity and read when a device response is handled, so it is null
     * until the first call; the two methods share no other state.
     */
    Profile profile;

    @Inject
    public SetClutchSentivityUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                     IDeviceRepository deviceRepository, IProfileRepository profileRepository,
                                     ProfileDataMapper profileDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.deviceRepository = deviceRepository;
        this.profileRepository = profileRepository;
        this.profileDataMapper = profileDataMapper;
    }

    /**
     * A SUCCESS status returns the repository's updateSetting stream for the mapped profile. Any
     * other status returns a single error response that carries FALSE, so callers see a failure as
     * a value rather than as an error signal.
     */
    private ObservableSource updateClutchSensitivityIfSuccessful(Response response) throws Exception {
        if (response.status == Status.SUCCESS) {
            return profileRepository.updateSetting(profileDataMapper.transform(profile));
        }
        return Observable.just(Response.error(206, Boolean.FALSE));
    }

    public void setClutchSensitivity(Profile profile, ClutchType clutchType){
        // Assigned before the device command is issued, so the profile is already in place if the
        // device's response comes back quickly.
        this.profile = profile;
        deviceRepository.setClutchSensitivity(profile, clutchType);
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param param) {
        // flatMap handles each device response separately: two successful responses give two
        // updateSetting writes, and their emissions are merged into one result stream.
        return deviceRepository.observeClutchSensitivity()
                .flatMap(response -> this.updateClutchSensitivityIfSuccessful(response));
    }

    /**
     * Carries no data; create exists only to fill the UseCase parameter type.
     */
    public static class Param {
        private Param() {
        }

        public static Param create() {
            return new Param();
        }
    }
}
