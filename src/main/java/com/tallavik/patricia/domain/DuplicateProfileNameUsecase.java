/*
 * Asks the local profile repository for a duplicate name for a given profile and wraps the
 * returned string in a success Response. The Profile in Param is first converted by
 * ProfileDataMapper into the form the repository takes.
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

import javax.inject.Inject;

public class DuplicateProfileNameUsecase extends UseCase<Response<String>, DuplicateProfileNameUsecase.Param> {
    IProfileRepository profileRepository;
    ProfileDataMapper profileDataMapper;

    @Inject
    public DuplicateProfileNameUsecase(ThreadExecutor threadExecutor,
                                       PostExecutionThread postExecutionThread,
                                       IProfileRepository profileRepository,
                                       ProfileDataMapper profileDataMapper){
        super(threadExecutor, postExecutionThread);
        this.profileRepository = profileRepository;
        this.profileDataMapper = profileDataMapper;
    }

    @Override
    public Observable<Response<String>> buildUseCaseObservable(Param params) {
        // Every emitted name is marked success. A failure in the repository surfaces as an
        // observable error, not as an error Response.
        return profileRepository.getDuplicateProfileName(profileDataMapper.transform(params.profile))
                .map(name -> Response.success(name));
    }

    /**
     * Holds the profile the name is based on. Build it through create(), since the constructor is
     * private.
     */
    public static class Param {
        Profile profile;

        private Param(Profile profile){
            this.profile = profile;
        }

        public static Param create(Profile profile) {
            return new Param(profile);
        }
    }
}
