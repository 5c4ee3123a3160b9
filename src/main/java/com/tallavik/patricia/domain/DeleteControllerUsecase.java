/*
 * Exposes controller deletion as a use case whose observable comes straight from the controller
 * repository and yields a Response wrapping a Boolean.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.data.mapper.ControllerDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IControllerRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class DeleteControllerUsecase extends UseCase<Response<Boolean>, DeleteControllerUsecase.Param> {
    IControllerRepository controllerRepository;
    ControllerDataMapper controllerDataMapper;

    @Inject
    public DeleteControllerUsecase(ThreadExecutor threadExecutor,
                            PostExecutionThread postExecutionThread,
                            IControllerRepository controllerRepository,
                            ControllerDataMapper controllerDataMapper){
        super(threadExecutor, postExecutionThread);
        this.controllerRepository = controllerRepository;
        this.controllerDataMapper = controllerDataMapper;
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param params) {
        // The repository's observable is returned unchanged, so its values, errors and completion
        // reach the subscriber directly, with no mapping or status check here.
        return controllerRepository.deleteController();
    }

    /**
     * Param has no fields, and its private constructor leaves create() as the only way to obtain
     * one.
     */
    public static class Param {
        private Param() {
        }

        public static Param create() {
            return new Param();
        }
    }
}
