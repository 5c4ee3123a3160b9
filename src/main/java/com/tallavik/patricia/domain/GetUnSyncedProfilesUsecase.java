/*
 * Retrieves the profiles of one device that the repository returns from getAllUnSyncedProfiles and
 * maps each emitted entity list to domain Profiles wrapped in Response.success. The device id from
 * Param goes unchanged to the repository, and the mapping runs inside map, so any mapper exception
 * surfaces as onError.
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

public class GetUnSyncedProfilesUsecase extends UseCase<Response<List<Profile>>, GetUnSyncedProfilesUsecase.Param> {

    IProfileRepository profileRepository;
    ProfileDataMapper profileDataMapper;

    @Inject
    public GetUnSyncedProfilesUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IProfileRepository profileRepository, ProfileDataMapper profileDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.profileRepository = profileRepository;
        this.profileDataMapper = profileDataMapper;
    }

    /**
     * Takes a raw List with unchecked element types, and for any list size, empty included,
     * returns Response.success wrapping whatever the mapper produces.
     */
    private Response transformProfiles(List entity) throws Exception {
        List<Profile> profile = profileDataMapper.transform(entity);
        return Response.success(profile);
    }

    @Override
    public Observable<Response<List<Profile>>> buildUseCaseObservable(Param param) {
        return profileRepository.getAllUnSyncedProfiles(param.deviceId).map(entity -> transformProfiles(entity));
    }

    public static class Param {

        /**
         * Set once via create() and used only as the repository query argument.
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
