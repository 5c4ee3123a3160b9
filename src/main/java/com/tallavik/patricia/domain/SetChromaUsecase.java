/*
 * Sends chroma effect or brightness changes to the device and saves the whole profile whenever
 * either kind of change is confirmed. Both setters store the profile and then call the matching
 * device repository method. buildUseCaseObservable merges effect and brightness replies into one
 * stream, and a single handler processes them. On success it forwards profileRepository.update for
 * the mapped profile; on any other status it emits error 207 with false.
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

import javax.inject.Inject;

public class SetChromaUsecase extends UseCase<Response<Boolean>, SetChromaUsecase.Param> {

    /**
     * Both setters write this one field and every reply reads it. An effect reply that arrives
     * after a later brightness call therefore saves the profile from that brightness call.
     */
    Profile profile;
    IDeviceRepository deviceRepository;
    IProfileRepository profileRepository;
    ProfileDataMapper profileMapper;

    @Inject
    public SetChromaUsecase(ThreadExecutor threadExecutor,
                            PostExecutionThread postExecutionThread,
                            IDeviceRepository deviceRepository,
                            IProfileRepository profileRepository,
                            ProfileDataMapper profileMapper) {
        super(threadExecutor, postExecutionThread);
        this.deviceRepository = deviceRepository;
        this.profileRepository = profileRepository;
        this.profileMapper = profileMapper;

    }

    /**
     * The handler cannot tell effect replies from brightness replies. Both save the full profile
     * through update, unlike the single-setting updateSetting used elsewhere.
     */
    private ObservableSource<Response<Boolean>> handleChromaResponse(Response response) throws Exception {
        if (response.status == Status.SUCCESS) {
            return profileRepository.update(profileMapper.transform(profile));

        } else {
            return Observable.just(Response.error(207, false));
        }

    }

    /**
     * The field is written before the device call, so the reply, whichever stream carries it,
     * finds this profile.
     */
    public void setChromaBrightness(Profile profile) {
        this.profile = profile;
        deviceRepository.setChromaBrightness(profile);
    }

    /**
     * This follows the same order as setChromaBrightness: store first, then send, so the shared
     * handler can save the profile on reply.
     */
    public void setChromaEffect(Profile profile) {
        this.profile = profile;
        deviceRepository.setChromaEffect(profile);
    }


    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param objectParam) {

        // Both reply streams never complete, so they are merged: each reply saves the profile.
        return Observable.merge(
                deviceRepository.observeChromaEffect(),
                deviceRepository.observeChromaBrightness())
                .flatMap(this::handleChromaResponse);
    }

    /**
     * Param is an empty marker made only through create().
     */
    public static class Param {
        private Param() {

        }

        public static Param create() {
            return new Param();
        }
    }
}
