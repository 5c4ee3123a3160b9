/*
 * Resets the stored state around a device. It deletes all stored profiles and the controller
 * record, disconnects and clears the device repository, puts it back in normal mode, and then
 * emits one success response. All the work runs inside Observable.create, so nothing happens until
 * the observable is subscribed, and each subscription repeats the whole reset.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IControllerRepository;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import javax.inject.Inject;

public class SwitchDeviceUsecase extends UseCase<Response<Boolean>, SwitchDeviceUsecase.Param> {
    IDeviceRepository deviceRepository;
    IControllerRepository controllerRepository;
    IProfileRepository profileRepository;


    @Inject
    public SwitchDeviceUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                               IDeviceRepository deviceRepository, IControllerRepository controllerRepository,
                               IProfileRepository profileRepository) {
        super(threadExecutor, postExecutionThread);
        this.deviceRepository = deviceRepository;
        this.controllerRepository = controllerRepository;
        this.profileRepository = profileRepository;
    }

    /**
     * Both deletes block until their first emission, so the device steps start only after both
     * have finished. blockingFirst throws if its stream fails or completes empty.
     * Observable.create passes any exception thrown here to the subscriber as an error and skips
     * the remaining steps.
     */
    private void resetDevice(ObservableEmitter<Response<Boolean>> emitter) throws Exception {
        profileRepository.deleteAllProfiles().blockingFirst();
        controllerRepository.deleteController().blockingFirst();
        deviceRepository.disconnect();
        deviceRepository.clear();
        deviceRepository.setNormalMode();
        // Reached only when all five earlier steps return without throwing.
        emitter.onNext(Response.success(true));
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param param) {
        return Observable.create(emitter -> this.resetDevice(emitter));
    }

    /**
     * Carries no data; create exists for the UseCase parameter type.
     */
    public static class Param {
        private Param() {
        }

        public static Param create() {
            return new Param();
        }
    }
}
