/*
 * Obtains the profile list from the device, preferring deviceRepository.availableProfiles() and
 * falling back to deviceRepository.profiles(). The two streams are concatenated, items whose data
 * is null are dropped, and only the first remaining item is emitted before the stream completes.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

public class GetOnBoardProfilesUsecase extends UseCase<Response<List<Profile>>, GetOnBoardProfilesUsecase.Param> {
    IDeviceRepository deviceRepository;
    IProfileRepository profileRepository;
    @Inject
    public GetOnBoardProfilesUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,IDeviceRepository deviceRepository,IProfileRepository profileRepository) {
        super(threadExecutor, postExecutionThread);
        this.deviceRepository = deviceRepository;
        this.profileRepository=profileRepository;
    }

    @Override
    public Observable<Response<List<Profile>>> buildUseCaseObservable(Param param) {
        Observable<Response<List<Profile>>> availableProfileObject=deviceRepository.availableProfiles();
        Observable<Response<List<Profile>>> profileObject=deviceRepository.profiles();
        // concat subscribes to profiles() only after availableProfiles() completes, and
        // firstElement disposes the chain once a non-null item arrives. Example: availableProfiles
        // emits data null and completes, profiles then emits a list, and that list is the result.
        // If neither stream yields non-null data, the output completes with no item.
        return Observable.concat(availableProfileObject,profileObject)
                .filter(profileResponse -> profileResponse.data!=null)
                .firstElement().toObservable();


    }

    public static class Param {
        /**
         * Set through create() and kept on the Param; buildUseCaseObservable does not pass it to
         * either repository call.
         */
        String deviceId;
        private Param(String deviceId) {
            this.deviceId = deviceId;
        }

        public static Param create(String deviceId) {
            return new Param(deviceId);
        }
    }
}
