/*
 * Renames a profile in two steps. setProfileName stores the profile and the new name, then sends a
 * clone carrying the new name to the device. The stream from buildUseCaseObservable waits for the
 * device's profile-name responses. On success it calls rename with the mapped original profile and
 * the stored name, and otherwise it emits an error with code 212. The profile and profileName
 * fields link the two steps, so setProfileName must be called before the device responds.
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

public class RenameProfileUsecase extends UseCase<Response<Boolean>, RenameProfileUsecase.Param>{
    IProfileRepository profileRepository;
    IDeviceRepository deviceRepository;
    ProfileDataMapper profileDataMapper;
    Profile profile;
    String profileName;

    @Inject
    public RenameProfileUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository, IProfileRepository profileRepository, ProfileDataMapper profileDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.profileRepository = profileRepository;
        this.deviceRepository = deviceRepository;
        this.profileDataMapper = profileDataMapper;
    }

    /**
     * The profile passed to the mapper is the stored original, which still has its old
     * displayName, and the new name travels separately.
     */
    private ObservableSource renameIfSuccess(Response response) throws Exception {
        if (response.status == Status.SUCCESS) {
            return profileRepository.rename(profileDataMapper.transform(profile), profileName);
        } else {
            return Observable.just(Response.error(212, Boolean.FALSE));
        }
    }


    public void setProfileName(Profile profile, String profileName) {
        this.profile = profile;
        this.profileName = profileName;

        try {
            // Cloning keeps the caller's profile unchanged. If cloning fails, the fields are
            // already set but nothing is sent to the device.
            Profile profile1 = (Profile) (profile.clone());
            profile1.displayName = profileName;
            deviceRepository.setProfileName(profile1);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param param) {
        return deviceRepository.observeProfileName()
                .flatMap(response -> renameIfSuccess(response));
    }

    /**
     * Param carries no data; the rename input comes from the fields set by setProfileName.
     */
    public static class Param {
        private Param(){}
        public static Param create() {
            return new Param();
        }
    }
}
