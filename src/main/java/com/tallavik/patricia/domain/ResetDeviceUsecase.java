/*
 * Resets the device and then clears local data. resetDevice only sends the request. The stream
 * from buildUseCaseObservable waits for the device's reset response. On success it disconnects,
 * deletes all profiles and then the controller, and emits success TRUE, and otherwise it emits an
 * error with code 211. Nothing is deleted unless the device reports success.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.Status;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IControllerRepository;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import javax.inject.Inject;

public class ResetDeviceUsecase extends UseCase<Response<Boolean>, ResetDeviceUsecase.Param>{
    IDeviceRepository deviceRepository;
    IControllerRepository controllerRepository;
    IProfileRepository profileRepository;

    @Inject
    public ResetDeviceUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository, IControllerRepository controllerRepository, IProfileRepository profileRepository) {
        super(threadExecutor, postExecutionThread);
        this.deviceRepository = deviceRepository;
        this.controllerRepository = controllerRepository;
        this.profileRepository = profileRepository;
    }

    private ObservableSource resetIfSuccess(Response response) throws Exception {
        if (response.status == Status.SUCCESS) {
            // Disconnecting runs before either deletion.
            deviceRepository.disconnect();
            // blockingFirst holds the thread running this mapping until each deletion stream
            // emits. An error, or completion with no item, is thrown out of the lambda and reaches
            // the resulting stream as an error.
            profileRepository.deleteAllProfiles().blockingFirst();
            controllerRepository.deleteController().blockingFirst();
            return Observable.just(Response.success(Boolean.TRUE));
        } else {
            return Observable.just(Response.error(211, Boolean.FALSE));
        }
    }
    public void resetDevice() {
        deviceRepository.resetDevice();
    }
    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param param) {
        return deviceRepository.observeResetDevice()
                .flatMap(response -> resetIfSuccess(response));
    }
    /**
     * Param carries no data.
     */
    public static class Param {
        private Param(){}
        public static Param create() {
            return new Param();
        }
    }
}
