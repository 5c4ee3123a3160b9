/*
 * Fetches controller types from the controller-type repository and turns each emitted Response
 * into a success Response holding a List<ControllerType> built by ControllerTypeDataMapper.
 * buildUseCaseObservable maps the repository stream through transformControllerTypes, so one item
 * comes out for each repository item. The Param is empty and is not read.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.data.mapper.ControllerTypeDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.ControllerType;
import com.tallavik.patricia.repository.IControllerTypeRepository;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class GetControllerTypeUsecase extends UseCase<Response<List<ControllerType>>, GetControllerTypeUsecase.Param> {

    IControllerTypeRepository controllerTypeRepository;
    ControllerTypeDataMapper controllerTypeDataMapper;

    @Inject
    public GetControllerTypeUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IControllerTypeRepository controllerTypeRepository, ControllerTypeDataMapper controllerTypeDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.controllerTypeRepository = controllerTypeRepository;
        this.controllerTypeDataMapper = controllerTypeDataMapper;
    }

    /**
     * Reads only response.data, cast raw to a Collection, and wraps the mapped list in
     * Response.success without inspecting the incoming response's status. A data value that is not
     * a Collection throws ClassCastException, which map delivers as onError.
     */
    private Response transformControllerTypes(Response response) throws Exception {
        List<ControllerType> controllerTypes = controllerTypeDataMapper.transform((Collection) response.data);
        return Response.success(controllerTypes);
    }

    @Override
    public Observable<Response<List<ControllerType>>> buildUseCaseObservable(Param param) {
        // The lambda is evaluated per item, so a failure in one transform ends the whole stream.
        return controllerTypeRepository.getControllerTypes().map(response -> transformControllerTypes(response));
    }

    public static class Param {

        private Param() {}

        public static Param create() {
            return new Param();
        }
    }
}
