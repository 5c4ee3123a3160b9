/*
 * Remaps a button on the device and then saves the profile's settings. setKeyMapping stores the
 * profile and sends the mapping request through the device repository. The stream built in
 * buildUseCaseObservable listens for the device's key-mapping responses. On success it passes the
 * stored profile through the mapper to updateSetting, and otherwise it emits an error response
 * with code 209. The profile field is the state shared by these two calls, so setKeyMapping must
 * run before the response arrives, or the field is null or left over from an earlier call.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.Status;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.enums.ButtonType;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import javax.inject.Inject;

public class RemapButtonUsecase extends UseCase<Response<Boolean>, RemapButtonUsecase.Param>{
    IDeviceRepository deviceRepository;
    IProfileRepository profileRepository;
    /**
     * Written only by setKeyMapping and read when a device response arrives.
     */
    Profile profile;
    ProfileDataMapper profileDataMapper;

    @Inject
    public RemapButtonUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository, IProfileRepository profileRepository, ProfileDataMapper profileDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.deviceRepository = deviceRepository;
        this.profileRepository = profileRepository;
        this.profileDataMapper = profileDataMapper;
    }

    /**
     * Each device response maps to one inner stream. A success becomes the repository's update
     * stream, and any other status becomes a single error with code 209 and FALSE.
     */
    private ObservableSource updateKeyMappingIfSuccess(Response response) throws Exception {
        if (response.status == Status.SUCCESS) {
            return profileRepository.updateSetting(profileDataMapper.transform(profile));
        } else {
            return Observable.just(Response.error(209, Boolean.FALSE));
        }
    }
    public void setKeyMapping(Profile profile, ButtonType buttonType) {
        this.profile = profile;
        deviceRepository.setKeyMapping(profile, buttonType);
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param param) {
        return deviceRepository.observeKeyMapping()
                .flatMap(response -> updateKeyMappingIfSuccess(response));
    }

    /**
     * Param carries no data; the input comes from the profile field instead.
     */
    public static class Param {
        private Param(){}

        public static Param create() {
            return new Param();
        }
    }
}
