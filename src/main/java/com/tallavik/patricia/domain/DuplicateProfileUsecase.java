/*
 * Copies a profile under a new name in two steps: it first creates the copy in the cloud
 * repository, then stores the cloud's returned profile locally. Param prepares the copy up front
 * by cloning the source, blanking its id and setting both the name and the display name to the new
 * name. The cloud call is keyed by the source profile's controller type name. The local create
 * runs only when the cloud reply has SUCCESS status.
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

public class DuplicateProfileUsecase extends UseCase<Response<Boolean>, DuplicateProfileUsecase.Param> {
    IPatriciaCloudRepository patriciaCloudRepository;
    IProfileRepository profileRepository;
    ProfileDataMapper profileDataMapper;

    @Inject
    public DuplicateProfileUsecase(ThreadExecutor threadExecutor,
                                   PostExecutionThread postExecutionThread,
                                   IPatriciaCloudRepository patriciaCloudRepository,
                                   IProfileRepository profileRepository,
                                   ProfileDataMapper profileDataMapper){
        super(threadExecutor, postExecutionThread);
        this.patriciaCloudRepository = patriciaCloudRepository;
        this.profileRepository = profileRepository;
        this.profileDataMapper = profileDataMapper;
    }

    /**
     * Persists response.data, the profile as the cloud returned it, so the local record follows
     * the cloud's version rather than the Param copy. Any other status yields one error Response
     * with code 701 and data false, and nothing is written locally.
     */
    private ObservableSource<? extends Response<Boolean>> createLocalProfile(Response<Profile> response) throws Exception {
        if (response.status == Status.SUCCESS){
            return profileRepository.create(profileDataMapper.transform(response.data));
        } else {
            return Observable.just(Response.error(701, false));
        }
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param params) {
        // Each cloud reply triggers one createLocalProfile call, while an error signal from the
        // cloud observable skips the local write.
        return patriciaCloudRepository.createProfile(params.sourceProfile.controllerType.getName(), params.copiedProfile)
                .flatMap(response -> createLocalProfile(response));
    }

    public static class Param {
        Profile sourceProfile;
        String newName;

        Profile copiedProfile;

        public Param(Profile sourceProfile, String newName) {
            this.sourceProfile = sourceProfile;
            this.newName = newName;

            try {
                // Cloning leaves the source profile unchanged; only the copy gets the blank
                // profileId and the new name and display name.
                copiedProfile = (Profile) sourceProfile.clone();
                copiedProfile.profileId = "";
                copiedProfile.name = newName;
                copiedProfile.displayName = newName;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        public static Param create(Profile sourceProfile, String newName) {
            return new Param(sourceProfile, newName);
        }
    }

}
