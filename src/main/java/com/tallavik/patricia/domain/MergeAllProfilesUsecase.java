/*
 * Fetches a user's on-board, locally stored and cloud profiles, merges them in two stages, checks
 * that the stored controller matches the one the device repository reports, and then overwrites
 * the local profile store with the merged list. buildUseCaseObservable zips the three fetch
 * observables. mergeProfiles does all the work synchronously, blocking on each repository or
 * use-case observable in turn. A failed on-board or local fetch stops the run and is emitted
 * unchanged. A failed cloud fetch only means the cloud side adds an empty list.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.Status;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.repository.IControllerRepository;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;
import com.tallavik.patricia.repository.entity.db.ProfileEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MergeAllProfilesUsecase extends UseCase<Response<List<Profile>>, MergeAllProfilesUsecase.Param>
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
    public MergeAllProfilesUsecase(ThreadExecutor threadExecutor,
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
     * The steps run in a fixed order: status checks, two-stage merge, controller sync, store
     * write. An exception from any blocking call stops the later steps. For example, a failing
     * controller add leaves the profile store untouched and becomes an error on the zipped stream.
     */
    private Response mergeProfiles(Response onBoardProfilesResponse, Response localProfilesResponse, Response cloudProfilesResponse) throws Exception
    {
        // Checked before any side effect, so a failed on-board or local fetch changes neither the
        // controller record nor the stored profiles. The failed Response itself becomes the
        // emitted item.
        if(onBoardProfilesResponse.status != Status.SUCCESS) return onBoardProfilesResponse;
        if(localProfilesResponse.status != Status.SUCCESS) return localProfilesResponse;
        List<Profile> onBoardProfiles = (List<Profile>) onBoardProfilesResponse.data;
        List<Profile> localProfiles = (List<Profile>)localProfilesResponse.data;

        // Unlike the first two sources, a cloud failure is tolerated: the merge continues with an
        // empty cloud list.
        List<Profile> cloudProfiles = cloudProfilesResponse.status == Status.SUCCESS ? (List<Profile>) cloudProfilesResponse.data : new ArrayList<>();

        // The on-board and local lists are combined first, and only that result is merged with the
        // cloud list. Swapping the stages would change which inputs mergeWithCloud sees.
        List<Profile> profiles = profileOperations.mergeWithCloudCache(onBoardProfiles, localProfiles);
        List<Profile> mergedProfiles = profileOperations.mergeWithCloud(profiles, cloudProfiles);

        // add controller into database
        if(!controllerRepository.controllerPaired())
        {
            //no controller paired. add it into database
            Controller onboardController = deviceRepository.getController();
            // The add is awaited before the profile write below. If the add observable errors,
            // blockingFirst throws and the profiles are not replaced.
            addControllerUsecase.buildUseCaseObservable(AddControllerUsecase.Param.create(onboardController)).blockingFirst();
        }
        else
        {
            //check if controller onboard has same address and firmware. if not. need to add it.
            Response<Controller> getLocalController = getControllerUsecase.buildUseCaseObservable(GetControllerUsecase.Param.create()).blockingFirst();

            // If the stored controller cannot be read, or reads as null, nothing is deleted or
            // added and the method goes straight on to the profile write.
            if(getLocalController.status == Status.SUCCESS)
            {
                Controller localController = getLocalController.data;
                if(localController!=null)
                {
                    // Address and firmware are compared ignoring case, so a stored "V1.2" and a
                    // reported "v1.2" count as the same; a difference in either field triggers
                    // replacement. The device repository is asked for its controller again for
                    // each comparison and once more for the add.
                    if(!localController.address.equalsIgnoreCase(deviceRepository.getController().address) ||
                            !localController.firmwareVersion.equalsIgnoreCase(deviceRepository.getController().firmwareVersion))
                    {
                        // controller mismatch. remove old one and add new one
                        deleteControllerUsecase.buildUseCaseObservable(DeleteControllerUsecase.Param.create()).blockingFirst();
                        // The delete is awaited before the add starts. If the delete fails,
                        // blockingFirst throws and no add is attempted.
                        addControllerUsecase.buildUseCaseObservable(AddControllerUsecase.Param.create(deviceRepository.getController())).blockingFirst();
                    }
                }

            }
        }

        // update profiles.
        // All stored profiles are replaced in one transaction, so the store ends up with exactly
        // the merged list, or keeps its profiles when the write fails. The array is sized to it:
        // 4 merged profiles give a ProfileEntity[4].
        ProfileEntity[] createEntities = profileDataMapper.transform2(mergedProfiles).toArray(new ProfileEntity[mergedProfiles.size()]);
        // Runs after the controller sync, so the success response below means both the controller
        // step and the profile write finished.
        profileRepository.replaceAllProfiles(createEntities).blockingFirst();

        return Response.success(mergedProfiles);
    }

    @Override
    public Observable<Response<List<Profile>>> buildUseCaseObservable(Param param) {
        // All three fetches must emit before a merge runs. zip ends as soon as any source
        // completes, and an error from any source ends the stream without calling mergeProfiles.
        return Observable.zip(
                getOnBoardProfilesUsecase.buildUseCaseObservable(GetOnBoardProfilesUsecase.Param.create(param.userId)),
                getLocalProfilesUsecase.buildUseCaseObservable(GetLocalProfilesUsecase.Param.create(param.userId)),
                getCloudProfilesUsecase.buildUseCaseObservable(GetCloudProfilesUsecase.Param.create(param.userId)),
                (f, s, t) -> mergeProfiles(f, s, t));
    }

    /**
     * Holds the user id passed to all three fetch use cases; instances are built only through
     * create.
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
