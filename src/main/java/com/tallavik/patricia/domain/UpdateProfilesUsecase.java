/*
 * Uploads a list of profiles to the cloud repository, keyed by the controller type name of the
 * first profile in the list. If the cloud reports SUCCESS, the returned data is mapped with
 * transform2 and written locally through updateSync. Otherwise an error response with code 701 is
 * emitted. Every cloud response's status is logged before that decision.
 */
package com.tallavik.patricia.domain;

import android.util.Log;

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

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class UpdateProfilesUsecase extends UseCase<Response<Boolean>, UpdateProfilesUsecase.Param> {
    IProfileRepository profileRepository;
    IPatriciaCloudRepository patriciaCloudRepository;
    ProfileDataMapper profileDataMapper;

    @Inject
    public UpdateProfilesUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                 IPatriciaCloudRepository patriciaCloudRepository,
                                 IProfileRepository profileRepository,
                                 ProfileDataMapper profileDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.profileRepository = profileRepository;
        this.patriciaCloudRepository = patriciaCloudRepository;
        this.profileDataMapper = profileDataMapper;
    }

    /**
     * response.data is cast to a raw Collection for transform2. Data of any other type throws
     * ClassCastException inside flatMap, and that reaches the subscriber as an error.
     */
    private ObservableSource updateProfilesIfSuccessful(Response response) throws Exception {
        Log.e("updateProfile", "buildUseCaseObservable: "+response.status);
        if (response.status == Status.SUCCESS) {
            return profileRepository.updateSync(profileDataMapper.transform2((Collection) response.data));
        }
        return Observable.just(Response.error(701, Boolean.FALSE));
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param param) {
        // Only the first profile's controller type is used for the whole list. An empty list makes
        // get(0) throw IndexOutOfBoundsException here, while the observable is being built and
        // before any subscription.
        return patriciaCloudRepository.updateProfiles(param.profiles.get(0).controllerType.getName(), param.profiles)
                .flatMap(response -> this.updateProfilesIfSuccessful(response));
    }

    public static class Param {
        /**
         * Must be non-empty, because buildUseCaseObservable reads element zero.
         */
        List<Profile> profiles;

        private Param(List<Profile> profiles) {
            this.profiles = profiles;
        }

        public static Param create(List<Profile> profiles) {
            return new Param(profiles);
        }
    }
}
