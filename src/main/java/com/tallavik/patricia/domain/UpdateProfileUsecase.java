/*
 * Param carries one profile. buildUseCaseObservable converts that profile with the mapper and
 * hands it to the profile repository's update, with no device step or status check of its own.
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

/**
 * Saves one profile locally and reports the repository result with its status.
 */
public class UpdateProfileUsecase extends UseCase<Response<Boolean>, UpdateProfileUsecase.Param> {
    /**
     * Both fields are set once in the constructor and only read afterwards.
     */
    IProfileRepository profileRepository;
    ProfileDataMapper profileDataMapper;

    @Inject
    public UpdateProfileUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                IProfileRepository profileRepository,
                                ProfileDataMapper profileDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.profileRepository = profileRepository;
        this.profileDataMapper = profileDataMapper;
    }

    /**
     * The mapping runs when the observable is built, not when it is subscribed, so the profile is
     * converted in the state it has at that moment.
     */
    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param param) {
        // The repository response is passed on with its status.
        return profileRepository.update(profileDataMapper.transform(param.profile));
    }

    public static class Param {
        /**
         * Read only by buildUseCaseObservable; a Param can be made only through create.
         */
        Profile profile;

        private Param(Profile profile) {
            this.profile = profile;
        }

        public static Param create(Profile profile) {
            return new Param(profile);
        }
    }
}
