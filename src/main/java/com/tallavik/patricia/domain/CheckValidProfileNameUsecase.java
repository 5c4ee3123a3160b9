/*
 * Asks the profile repository whether a profile name is acceptable for a given controller type and
 * passes its answer through unchanged. buildUseCaseObservable does no work of its own: it forwards
 * the type's name and the candidate name to isValidName and returns that observable. Timing,
 * emissions and errors therefore all come from the repository.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.ControllerType;
import com.tallavik.patricia.repository.IProfileRepository;

import io.reactivex.Observable;

import javax.inject.Inject;

public class CheckValidProfileNameUsecase extends UseCase<Response<Boolean>, CheckValidProfileNameUsecase.Param> {

    IProfileRepository profileRepository;

    @Inject
    public CheckValidProfileNameUsecase(ThreadExecutor threadExecutor,
                                        PostExecutionThread postExecutionThread,
                                        IProfileRepository profileRepository) {
        super(threadExecutor, postExecutionThread);
        this.profileRepository = profileRepository;
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param parameters) {
        return profileRepository.isValidName(parameters.controllerType.getName(), parameters.name);
    }

    /**
     * Carries the controller type and the candidate name. It can be built through the public
     * constructor or through create(), and neither checks for null.
     */
    public static class Param {

        ControllerType controllerType;
        String name;

        public Param(ControllerType controllerType, String name) {
            this.controllerType = controllerType;
            this.name = name;
        }

        public static Param create(ControllerType controllerType, String name) {
            return new Param(controllerType, name);
        }
    }
}
