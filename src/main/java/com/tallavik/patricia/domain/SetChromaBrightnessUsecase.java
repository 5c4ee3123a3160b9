/*
 * Applies a profile's chroma brightness on the device, then saves that setting locally.
 * setChromaBrighness() keeps the profile and asks the device repository to apply it. The stream
 * from buildUseCaseObservable takes each brightness reply. On success it passes the kept profile,
 * converted by ProfileDataMapper, to profileRepository.updateSetting and forwards that stream.
 * Other statuses give error 208 with false.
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

public class SetChromaBrightnessUsecase extends UseCase<Response<Boolean>, SetChromaBrightnessUsecase.Param> {

    /**
     * The sender writes this field and the reply handler reads it, so the two must run in that
     * order. Only the most recent profile is held: a reply that arrives after two sends saves the
     * second profile.
     */
    Profile profile;
    IDeviceRepository deviceRepository;
    IProfileRepository profileRepository;
    ProfileDataMapper profileMapper;

    @Inject
    public SetChromaBrightnessUsecase(ThreadExecutor threadExecutor,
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
     * The outcome depends only on the reply's status; the data saved is taken from the profile
     * field at the moment the reply is handled.
     */
    private ObservableSource<Response<Boolean>> handleBrightnessResponse(Response response) throws Exception {
        if (response.status == Status.SUCCESS) {
            return profileRepository.updateSetting(profileMapper.transform(profile));

        } else {
            return Observable.just(Response.error(208, false));
        }

    }


    /**
     * The field is assigned before the device call, so a reply that comes back immediately still
     * finds the profile to save.
     */
    public void setChromaBrighness(Profile profile) {

        this.profile = profile;
        deviceRepository.setChromaBrightness(profile);

    }

    /**
     * The stream listens to brightness replies only, and every reply is mapped through the
     * handler. flatMap merges the resulting inner streams, so their items may interleave. The
     * Param argument is unused.
     */
    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param objectParam) {
        return deviceRepository.observeChromaBrightness()
                .flatMap(new Function<Response, ObservableSource<Response<Boolean>>>() {
                    @Override
                    public ObservableSource<Response<Boolean>> apply(Response response) throws Exception {
                        return handleBrightnessResponse(response);
                    }
                });
    }


    /**
     * Param is an empty marker whose sole constructor is private, so create() is the only entry
     * point.
     */
    public static class Param {
        private Param() {

        }

        public static Param create() {
            return new Param();
        }
    }
}
