/*
 * Wipes the stored profiles once the device confirms a profile reset. resetProfiles() sends the
 * reset request through the device repository. The stream built by buildUseCaseObservable turns
 * each reset reply into a Response<Boolean>. On a success reply the profile store is emptied and
 * the device repository cleared before success(true) is emitted. Any other status yields error 211
 * with false and leaves stored data as it was.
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
import io.reactivex.functions.Function;

import javax.inject.Inject;

public class ResetProfilesUsecase extends UseCase<Response<Boolean>, ResetProfilesUsecase.Param> {
    IDeviceRepository deviceRepository;
    IControllerRepository controllerRepository;
    IProfileRepository profileRepository;

    /**
     * The executor and post-execution thread go to the UseCase base, and the three repositories
     * are kept in package-private fields for the methods below.
     */
    @Inject
    public ResetProfilesUsecase(ThreadExecutor threadExecutor,
                                PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository,
                                IControllerRepository controllerRepository,
                                IProfileRepository profileRepository) {
        super(threadExecutor, postExecutionThread);
        this.deviceRepository = deviceRepository;
        this.controllerRepository = controllerRepository;
        this.profileRepository = profileRepository;
    }

    /**
     * Deletion is awaited with blockingFirst, so the profile store is already empty when the
     * device repository is cleared and success is reported. If the deletion stream fails, or
     * completes without emitting, blockingFirst throws. flatMap then ends the use-case stream with
     * that error.
     */
    private ObservableSource<Response<Boolean>> handleResetResponse(Response response) throws Exception {

        if (response.status == Status.SUCCESS) {
            profileRepository.deleteAllProfiles().blockingFirst();
            deviceRepository.clear();
            return Observable.just(Response.success(true));
        } else {
            return Observable.just(Response.error(211, false));
        }
    }

    /**
     * This only sends the request and returns nothing. The outcome arrives later as a reply on the
     * stream from buildUseCaseObservable.
     */
    public void resetProfiles() {
        deviceRepository.resetProfiles();
    }

    /**
     * Each reply from observeResetProfiles goes through handleResetResponse. flatMap is needed
     * because the handler returns a one-item Observable rather than a plain value. The Param
     * argument is not read.
     */
    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param objectParam) {
        return deviceRepository.observeResetProfiles()
                .flatMap(new Function<Response, ObservableSource<Response<Boolean>>>() {
                    @Override
                    public ObservableSource<Response<Boolean>> apply(Response response) throws Exception {
                        return handleResetResponse(response);
                    }
                });
    }

    /**
     * Param carries no data. Its private constructor makes create() the only way to obtain one.
     */
    public static class Param {
        private Param() {

        }

        public static Param create() {
            return new Param();
        }
    }
}
