/*
 * Exposes the device battery level as a use case that returns the device repository's observable
 * of a Response wrapping an Integer, unchanged.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IDeviceRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class GetBatteryLevelUsecase extends UseCase<Response<Integer>, GetBatteryLevelUsecase.Param> {
    IDeviceRepository deviceRepository;

    @Inject
    public GetBatteryLevelUsecase(ThreadExecutor threadExecutor,
                                  PostExecutionThread postExecutionThread,
                                  IDeviceRepository deviceRepository){
        super(threadExecutor, postExecutionThread);
        this.deviceRepository = deviceRepository;
    }

    @Override
    public Observable<Response<Integer>> buildUseCaseObservable(Param params) {
        // Subscribers see whatever status, value or error the repository emits.
        return deviceRepository.getBatteryLevel();
    }

    /**
     * Param has no fields and a private constructor, so create() is the only way to get one.
     */
    public static class Param {
        private Param() {
        }

        public static GetBatteryLevelUsecase.Param create() {
            return new GetBatteryLevelUsecase.Param();
        }
    }
}
