/*
 * Reads the active profile from the local profile repository by a key string and converts the
 * stored ProfileEntity into a domain Profile through ProfileDataMapper. The result is rewrapped as
 * a success Response carrying the mapped profile.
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

public class GetActiveProfileUsecase extends UseCase<Response<Profile>, GetActiveProfileUsecase.Param> {
    IProfileRepository profileRepository;
    ProfileDataMapper profileDataMapper;

    @Inject
    public GetActiveProfileUsecase(ThreadExecutor threadExecutor,
                                   PostExecutionThread postExecutionThread,
                                   IProfileRepository profileRepository,
                                   ProfileDataMapper profileDataMapper){
        super(threadExecutor, postExecutionThread);
        this.profileRepository = profileRepository;
        this.profileDataMapper = profileDataMapper;
    }

    /**
     * Only the data field of the repository reply is read, so the returned Response is success
     * whatever status came in. If the mapper throws, map turns the exception into an observable
     * error.
     */
    private Response<Profile> transformActiveProfile(Response<ProfileEntity> activeProfile) throws Exception {
        return Response.success(profileDataMapper.transform(activeProfile.data));
    }

    @Override
    public Observable<Response<Profile>> buildUseCaseObservable(Param params) {
        return profileRepository.getActiveProfile(params.profileKey)
                .map(activeProfile -> transformActiveProfile(activeProfile));
    }

    /**
     * Carries the lookup key. Its constructor is public, so create() is one of two ways to build
     * it.
     */
    public static class Param {
        String profileKey;

        public Param(String profileKey){
            this.profileKey = profileKey;
        }

        public static Param create(String profileKey) {
            return new Param(profileKey);
        }
    }
}
