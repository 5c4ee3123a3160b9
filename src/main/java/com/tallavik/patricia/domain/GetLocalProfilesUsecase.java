/*
 * Loads the stored profiles for one device id from the profile repository and maps each emitted
 * entity list to domain Profile objects wrapped in Response.success. Param carries only the device
 * id, which is passed unchanged to getProfiles. Because transformProfiles runs inside map, a
 * mapper exception becomes onError on the returned stream.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.repository.IProfileRepository;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

public class GetLocalProfilesUsecase extends UseCase<Response<List<Profile>>, GetLocalProfilesUsecase.Param> {

    IProfileRepository profileRepository;
    ProfileDataMapper profileDataMapper;

    @Inject
    public GetLocalProfilesUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IProfileRepository profileRepository, ProfileDataMapper profileDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.profileRepository = profileRepository;
        this.profileDataMapper = profileDataMapper;
    }

    /**
     * Takes a raw List, so element types are not checked here. The result is built with
     * Response.success whatever the list's size, including an empty list.
     */
    private Response transformProfiles(List entities) throws Exception {
        List<Profile> profiles = profileDataMapper.transform(entities);
        return Response.success(profiles);
    }

    @Override
    public Observable<Response<List<Profile>>> buildUseCaseObservable(Param param) {
        // One output item for each list the repository emits.
        return profileRepository.getProfiles(param.deviceId).map(profileEntities -> transformProfiles(profileEntities));
    }

    public static class Param {
        /**
         * Forwarded as is to getProfiles; nothing here checks it for null.
         */
        String deviceId;
        private Param(String deviceId) {
            this.deviceId = deviceId;
        }

        public static Param create(String deviceId) {
            return new Param(deviceId);
        }
    }
}
