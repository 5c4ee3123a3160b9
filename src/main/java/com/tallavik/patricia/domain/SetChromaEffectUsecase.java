/*
 * Applies a profile's chroma effect on the device and, once the device confirms, saves that
 * setting in the profile store. setChromaEffect() keeps the profile and forwards it to the device
 * repository. The stream from buildUseCaseObservable takes each effect reply. On success it
 * returns profileRepository.updateSetting for the mapped profile; other statuses become error 207
 * with false.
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

public class SetChromaEffectUsecase extends UseCase<Response<Boolean>, SetChromaEffectUsecase.Param> {

    /**
     * Holds the latest profile sent to the device. The handler reads it when a reply arrives, so a
     * second send before that reply means the second profile is the one saved.
     */
    Profile profile;
    IDeviceRepository deviceRepository;
    IProfileRepository profileRepository;
    ProfileDataMapper profileMapper;

    @Inject
    public SetChromaEffectUsecase(ThreadExecutor threadExecutor,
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
     * The reply decides only success or failure. The saved data is whatever the profile field
     * holds when the reply is handled.
     */
    private ObservableSource<Response<Boolean>> handleEffectResponse(Response response) throws Exception {
        if (response.status == Status.SUCCESS) {
            return profileRepository.updateSetting(profileMapper.transform(profile));

        } else {
            return Observable.just(Response.error(207, false));
        }

    }

    /**
     * The profile is stored before the device call, so the handler has it even if the reply is
     * delivered right away.
     */
    public void setChromaEffect(Profile profile) {

        this.profile = profile;

        deviceRepository.setChromaEffect(profile);

    }


    /**
     * Only effect replies feed this stream, and each one goes through handleEffectResponse.
     * flatMap flattens the one-item or repository Observable the handler returns. Param is
     * ignored.
     */
    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param objectParam) {

        return deviceRepository.observeChromaEffect()
                .flatMap(new Function<Response, ObservableSource<Response<Boolean>>>() {
                    @Override
                    public ObservableSource<Response<Boolean>> apply(Response response) throws Exception {
                        return handleEffectResponse(response);
                    }
                });
    }


    /**
     * Param carries no fields, and create() is the sole way to make one.
     */
    public static class Param {
        private Param() {

        }

        public static Param create() {
            return new Param();
        }
    }
}
