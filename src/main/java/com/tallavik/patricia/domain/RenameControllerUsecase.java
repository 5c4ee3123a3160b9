/*
 * Renames the controller by passing the name from Param straight to the controller repository,
 * whose stream becomes the use case's result. Unlike the profile use cases here, it keeps no state
 * between calls and waits for no device response before acting.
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

public class RenameControllerUsecase extends UseCase<Response<Boolean>, RenameControllerUsecase.Param>{
    IControllerRepository controllerRepository;
    ControllerDataMapper controllerDataMapper;

    @Inject
    public RenameControllerUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IControllerRepository controllerRepository, ControllerDataMapper controllerDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.controllerRepository = controllerRepository;
        this.controllerDataMapper = controllerDataMapper;
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param param) {
        // Only the name is read from Param, and no check is made here for a null or empty name
        // before it goes to the repository.
        return controllerRepository.renameController(param.name);
    }
    /**
     * Holds the new name; the public constructor and create() are equivalent.
     */
    public static class Param {
        String name;
        public Param(String name){
            this.name = name;
        }
        public static Param create(String name) {
            return new Param(name);
        }


    }
}
