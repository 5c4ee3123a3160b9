/*
 * Fetches a user's locally stored profiles and cloud profiles, merges them, and overwrites the
 * local profile store with the merged list. buildUseCaseObservable zips the two fetch observables,
 * so mergeProfiles runs once for each pair of emissions. Its result, a success Response holding
 * the merged list, becomes the emitted item. A failed cloud response is merged as an empty list
 * instead of failing the operation. An exception thrown during the merge or the store write
 * surfaces as an error on the zipped stream.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.Status;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.repository.IControllerRepository;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;
import com.tallavik.patricia.repository.entity.db.ProfileEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LocalMergeAllProfilesUsecase extends UseCase<Response<List<Profile>>, LocalMergeAllProfilesUsecase.Param>
{
    IProfileRepository profileRepository;
    AddControllerUsecase addControllerUsecase;
    IDeviceRepository deviceRepository;
    GetOnBoardProfilesUsecase getOnBoardProfilesUsecase;
    GetLocalProfilesUsecase getLocalProfilesUsecase;
    GetCloudProfilesUsecase getCloudProfilesUsecase;
    DuplicateProfileNameUsecase duplicateProfileNameUsecase;
    ProfileDataMapper profileDataMapper;
    ProfileOperations profileOperations;
    IControllerRepository controllerRepository;
    GetControllerUsecase getControllerUsecase;
    DeleteControllerUsecase deleteControllerUsecase;

    @Inject
    public LocalMergeAllProfilesUsecase(ThreadExecutor threadExecutor,
                                        PostExecutionThread postExecutionThread,
                                        GetOnBoardProfilesUsecase getOnBoardProfilesUsecase,
                                        GetLocalProfilesUsecase getLocalProfilesUsecase,
                                        GetCloudProfilesUsecase getCloudProfilesUsecase,
                                        DuplicateProfileNameUsecase duplicateProfileNameUsecase,
                                        IProfileRepository profileRepository,
                                        AddControllerUsecase addControllerUsecase,
                                        IDeviceRepository deviceRepository,
                                        IControllerRepository controllerRepository,
                                        GetControllerUsecase getControllerUsecase,
                                        DeleteControllerUsecase deleteControllerUsecase,
                                        ProfileDataMapper profileDataMapper,
                                        ProfileOperations profileOperations)
    {
        super(threadExecutor, postExecutionThread);
        this.profileRepository = profileRepository;
        this.addControllerUsecase = addControllerUsecase;
        this.deviceRepository = deviceRepository;
        this.getOnBoardProfilesUsecase = getOnBoardProfilesUsecase;
        this.getCloudProfilesUsecase = getCloudProfilesUsecase;
        this.getLocalProfilesUsecase = getLocalProfilesUsecase;
        this.duplicateProfileNameUsecase = duplicateProfileNameUsecase;
        this.profileDataMapper = profileDataMapper;
        this.profileOperations = profileOperations;
        this.controllerRepository = controllerRepository;
        this.getControllerUsecase = getControllerUsecase;
        this.deleteControllerUsecase = deleteControllerUsecase;
    }

    /**
     * Combines one local response and one cloud response from a zip step. Raw Response types are
     * used, so the list casts below are unchecked and rely on the fetch use cases putting
     * List<Profile> in their data.
     */
    private Response mergeProfiles(Response localProfilesResponse, Response cloudProfilesResponse) throws Exception
    {
        // When the cloud status is not SUCCESS, an empty list is substituted, so mergeWithCloud
        // still gets a non-null list and the run continues with the local profiles as the only
        // real input.
        List<Profile> cloudProfiles = cloudProfilesResponse.status == Status.SUCCESS ? (List<Profile>) cloudProfilesResponse.data : new ArrayList<>();
        List<Profile> localProfiles = (List<Profile>)localProfilesResponse.data;

        // The merge rules live in ProfileOperations; the list it returns is both what gets stored
        // and what is emitted.
        List<Profile> mergedProfiles = profileOperations.mergeWithCloud(localProfiles, cloudProfiles);


        // update profiles.
        // All stored profiles are replaced in one transaction, so the store ends up holding exactly
        // the merged list, or keeps its profiles when the write fails. The array is sized to that
        // list: 3 merged profiles give a ProfileEntity[3].
        ProfileEntity[] createEntities = profileDataMapper.transform2(mergedProfiles).toArray(new ProfileEntity[mergedProfiles.size()]);
        // blockingFirst waits for the repository write, so the success response below is built
        // only after the store has been updated. If the write observable errors, blockingFirst
        // throws, the exception leaves this method, and the zipped stream errors instead of
        // emitting.
        profileRepository.replaceAllProfiles(createEntities).blockingFirst();

        return Response.success(mergedProfiles);
    }

    @Override
    public Observable<Response<List<Profile>>> buildUseCaseObservable(Param param) {
        // zip pairs the nth local emission with the nth cloud emission and ends when either source
        // completes, so two single-item fetches produce exactly one merge. An error from either
        // fetch ends the stream without calling mergeProfiles.
        return Observable.zip(
                getLocalProfilesUsecase.buildUseCaseObservable(GetLocalProfilesUsecase.Param.create(param.userId)),
                getCloudProfilesUsecase.buildUseCaseObservable(GetCloudProfilesUsecase.Param.create(param.userId)),
                (f, s) -> mergeProfiles(f, s));
    }

    /**
     * Carries the user id given to both fetch use cases; the private constructor means instances
     * come only from create.
     */
    public static class Param
    {
        String userId;

        private Param(String userId)
        {
            this.userId = userId;
        }

        public static Param create(String userId)
        {
            return new Param(userId);
        }
    }
}
