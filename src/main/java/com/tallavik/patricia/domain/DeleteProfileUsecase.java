/*
 * Deletes a profile in two stages: first from the cloud repository, keyed by the name of the
 * profile's controller type, then from the local profile repository. The local delete is chained
 * with flatMap and runs only when the cloud reply has SUCCESS status, so a failed cloud delete
 * leaves the local copy in place.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.Status;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.repository.IPatriciaCloudRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import javax.inject.Inject;

public class DeleteProfileUsecase extends UseCase<Response<Boolean>, DeleteProfileUsecase.Param> {
    IProfileRepository profileRepository;
    IPatriciaCloudRepository patriciaCloudRepository;
    ProfileDataMapper profileDataMapper;

    @Inject
    public DeleteProfileUsecase(ThreadExecutor threadExecutor,
                                PostExecutionThread postExecutionThread,
                                IProfileRepository profileRepository,
                                IPatriciaCloudRepository patriciaCloudRepository,
                                ProfileDataMapper profileDataMapper){
        super(threadExecutor, postExecutionThread);
        this.profileRepository = profileRepository;
        this.patriciaCloudRepository = patriciaCloudRepository;
        this.profileDataMapper = profileDataMapper;
    }

    /**
     * Given a cloud reply, returns the local delete observable on success. Any other status
     * short-circuits to a single error Response with code 813 and data false, so subscribers still
     * receive one value rather than an error signal.
     */
    private ObservableSource<? extends Response<Boolean>> deleteLocalProfile(Param params, Response<Boolean> response) throws Exception {
        if (response.status == Status.SUCCESS){
            return profileRepository.deleteProfile(profileDataMapper.transform(params.profile));
        } else {
            return Observable.just(Response.error(813, false));
        }
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param params) {
        // Each value the cloud observable emits triggers one deleteLocalProfile call, while an
        // error signal from the cloud observable skips the local step entirely.
        return patriciaCloudRepository.deleteProfile(params.profile.controllerType.getName(), params.profile)
                .flatMap(response -> deleteLocalProfile(params, response));
    }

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
