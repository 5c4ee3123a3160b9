/*
 * Sends a new profile name to the device and, after the device answers, saves the profile through
 * the profile repository. setProfileName records the profile in a field and issues the device
 * command. buildUseCaseObservable follows the device's profile-name responses and, for each one,
 * either updates the stored profile or emits an error response with code 210. Which profile gets
 * saved depends on the most recent setProfileName call.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.Status;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import javax.inject.Inject;

public class SetProfileNameUsecase extends UseCase<Response<Boolean>, SetProfileNameUsecase.Param> {
    IDeviceRepository deviceRepository;
    IProfileRepository profileRepository;
    ProfileDataMapper profileDataMapper;
    /**
     * Shared between setProfileName and the response handler; it is null until setProfileName has
     * run.
     */
    Profile profile;

    @Inject
    public SetProfileNameUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                 IDeviceRepository deviceRepository, IProfileRepository profileRepository,
                                 ProfileDataMapper profileDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.deviceRepository = deviceRepository;
        this.profileRepository = profileRepository;
        this.profileDataMapper = profileDataMapper;
    }

    /**
     * On SUCCESS this calls the repository's update rather than updateSetting. Any other status
     * yields one error response that holds FALSE.
     */
    private ObservableSource updateProfileNameIfSuccessful(Response response) throws Exception {
        if (response.status == Status.SUCCESS) {
            return profileRepository.update(profileDataMapper.transform(profile));
        }
        return Observable.just(Response.error(210, Boolean.FALSE));
    }

    public void setProfileName(Profile profile) {
       // Set before the device call so the profile is available when that call's response is
       // handled.
       this.profile = profile;
        deviceRepository.setProfileName(profile);
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param param) {
        // Each successful device response starts its own repository update, and flatMap merges
        // their results into the returned stream.
        return deviceRepository.observeProfileName().flatMap(response -> this.updateProfileNameIfSuccessful(response));
    }

    public static class Param {
        private Param() {
        }

        public static Param create() {
            return new Param();
        }
    }
}
