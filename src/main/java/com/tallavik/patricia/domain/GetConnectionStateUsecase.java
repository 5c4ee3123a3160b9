/*
 * Wraps the device repository's connection-state stream as a use case. buildUseCaseObservable
 * ignores its empty Param and returns deviceRepository.connectionState() as it is, while the two
 * executors go only to the UseCase base constructor.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.enums.ConnectionState;
import com.tallavik.patricia.repository.IDeviceRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class GetConnectionStateUsecase extends UseCase<ConnectionState, GetConnectionStateUsecase.Param> {
    IDeviceRepository deviceRepository;
    @Inject
    public GetConnectionStateUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository) {
        super(threadExecutor, postExecutionThread);
        this.deviceRepository = deviceRepository;
    }

    @Override
    public Observable<ConnectionState> buildUseCaseObservable(Param param) {
        // Nothing is mapped or filtered, so every state the repository emits reaches subscribers
        // unchanged.
        return deviceRepository.connectionState();
    }

    /**
     * Empty parameter object; the private constructor means it can only be made through create().
     */
    public static class Param {

        private Param() {}

        public static Param create() {
            return new Param();
        }
    }
}
