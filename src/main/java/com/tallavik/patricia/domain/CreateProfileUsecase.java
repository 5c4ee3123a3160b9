/*
 * Creates a profile first in the cloud and then locally. buildUseCaseObservable sends the profile,
 * with its controller type's name, to the cloud repository. Each cloud response is then flatMapped
 * through createProfileFromResponse. On success, the returned profile is mapped to an entity and
 * created in the local profile repository, whose observable becomes the result. Any other status
 * becomes error 701 without touching local storage.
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

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CreateProfileUsecase extends UseCase<Response<Boolean>, CreateProfileUsecase.Param> {

    IProfileRepository profileRepository;
    IPatriciaCloudRepository patriciaCloudRepository;
    ProfileDataMapper profileDataMapper;

    @Inject
    public CreateProfileUsecase(ThreadExecutor threadExecutor,
                                PostExecutionThread postExecutionThread,
                                IPatriciaCloudRepository patriciaCloudRepository,
                                IProfileRepository profileRepository,
                                ProfileDataMapper profileDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.profileRepository = profileRepository;
        this.patriciaCloudRepository = patriciaCloudRepository;
        this.profileDataMapper = profileDataMapper;
    }

    private ObservableSource createProfileFromResponse(Response<Profile> response) throws Exception {
        Log.e("createProfile", "buildUseCaseObservable: " + response.status);
        if (response.status == Status.SUCCESS) {
            // Stores the profile as returned in the cloud response, not the one the caller passed
            // in.
            return profileRepository.create(profileDataMapper.transform(response.data));
        }

        // Error 701 with data false stands for a failed cloud step; the local repository is not
        // called on this path.
        return Observable.just(Response.error(701, false));
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param parameters) {
        return patriciaCloudRepository.createProfile(parameters.profile.controllerType.getName(), parameters.profile)
                .flatMap(response -> createProfileFromResponse(response));
    }

    /**
     * Holds the profile to create plus a one-element list containing that same profile.
     * buildUseCaseObservable reads only the single profile field.
     */
    public static class Param {

        Profile profile;
        List<Profile> profiles;

        private Param(Profile profile) {
            this.profile = profile;
            profiles = new ArrayList<>();
            profiles.add(profile);
        }

        public static Param create(Profile profile) {
            return new Param(profile);
        }
    }
}
