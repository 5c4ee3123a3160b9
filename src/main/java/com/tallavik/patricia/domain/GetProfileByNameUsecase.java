/*
 * Fetches one profile for a device by name from the profile repository and turns each emitted
 * Response into a success Response holding a domain Profile. buildUseCaseObservable passes both
 * Param fields to getProfilesByName and maps every item through transformProfile.
 * GetProfileByNameAndActiveProfileUsecase relies on this stream through its direct call to
 * buildUseCaseObservable.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.repository.IProfileRepository;
import com.tallavik.patricia.repository.entity.db.ProfileEntity;

import io.reactivex.Observable;

import javax.inject.Inject;

public class GetProfileByNameUsecase extends UseCase<Response<Profile>, GetProfileByNameUsecase.Param> {

    IProfileRepository profileRepository;
    ProfileDataMapper profileDataMapper;

    @Inject
    public GetProfileByNameUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IProfileRepository profileRepository, ProfileDataMapper profileDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.profileRepository = profileRepository;
        this.profileDataMapper = profileDataMapper;
    }

    /**
     * Casts entity.data to ProfileEntity and builds the result with Response.success without
     * inspecting the incoming response's status. A data value of another type throws
     * ClassCastException inside map, ending the stream with onError.
     */
    private Response transformProfile(Response entity) throws Exception {
        Profile profile = profileDataMapper.transform((ProfileEntity)entity.data);
        return Response.success(profile);
    }

    @Override
    public Observable<Response<Profile>> buildUseCaseObservable(Param param) {
        return profileRepository.getProfilesByName(param.deviceId, param.profileName).map(profileResponse -> transformProfile(profileResponse));
    }

    public static class Param {

        /**
         * Both values go unchanged to getProfilesByName, device id first.
         */
        String deviceId, profileName;

        public Param(String deviceId, String profileName) {
            this.deviceId = deviceId;
            this.profileName = profileName;
        }

        public static Param create(String deviceId, String profileName) {
            return new Param(deviceId, profileName);
        }

    }
}
