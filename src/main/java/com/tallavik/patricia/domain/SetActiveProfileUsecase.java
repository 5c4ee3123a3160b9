/*
 * Makes a profile active on the device, then records that choice in the profile store.
 * setActiveProfile() keeps the profile and sends it, with its memory slot index, to the device
 * repository. The stream from buildUseCaseObservable handles each device reply. On success it
 * converts the kept profile with ProfileDataMapper and forwards whatever
 * profileRepository.setActiveProfile returns; any other status becomes error 203 with false.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.Status;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import javax.inject.Inject;

public class SetActiveProfileUsecase extends UseCase<Response<Boolean>, SetActiveProfileUsecase.Param> {

    /**
     * This field is shared between setActiveProfile and the reply handler, and it holds only the
     * latest request. If two profiles are sent before a reply arrives, that reply stores the
     * second one.
     */
    Profile profile;
    IDeviceRepository deviceRepository;
    IProfileRepository profileRepository;
    ProfileDataMapper profileMapper;

    @Inject
    public SetActiveProfileUsecase(ThreadExecutor threadExecutor,
                                   PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository, IProfileRepository profileRepository,
                                   ProfileDataMapper profileMapper) {

        super(threadExecutor, postExecutionThread);
        this.deviceRepository = deviceRepository;
        this.profileRepository = profileRepository;
        this.profileMapper = profileMapper;
    }


    /**
     * The stored data comes from the profile field at reply time; the reply itself contributes
     * only its status. On success, the emitted value is whatever the repository's stream emits.
     */
    private ObservableSource<Response<Boolean>> handleActiveProfileResponse(Response response) throws Exception {

        if (response.status == Status.SUCCESS) {
            return profileRepository.setActiveProfile(profileMapper.transform(profile));
        } else {
            return Observable.just(Response.error(203, false));
        }

    }

    /**
     * The profile must not be null, because memorySlotIndex is read at once. The field is written
     * before the device call so that a quick reply finds it set.
     */
    public void setActiveProfile(Profile profile) {
        this.profile = profile;
        deviceRepository.setActiveProfile(profile, profile.memorySlotIndex);
    }

    /**
     * Every reply, not only the first, is mapped through handleActiveProfileResponse. flatMap
     * merges the inner streams, so several repository results can be in flight at once. Param is
     * not read.
     */
    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param objectParam) {
        return deviceRepository.observeActiveProfile()
                .flatMap(new Function<Response, ObservableSource<Response<Boolean>>>() {
                    @Override
                    public ObservableSource<Response<Boolean>> apply(Response response) throws Exception {
                        return handleActiveProfileResponse(response);
                    }
                });
    }

    /**
     * Param is empty; the private constructor leaves create() as its only source.
     */
    public static class Param {
        private Param() {

        }

        public static Param create() {
            return new Param();
        }
    }
}
