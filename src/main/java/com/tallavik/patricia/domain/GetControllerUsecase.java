/*
 * Emits the paired controller, mapped to a domain Controller, as one Response followed by
 * completion. buildUseCaseObservable wraps emitController in Observable.create, so the repository
 * is queried only on subscription and again for each new subscriber. When no controller is paired,
 * or reading or mapping it throws, the single item is Response.error(700, null) instead of a
 * success.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.data.mapper.ControllerDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.repository.IControllerRepository;
import com.tallavik.patricia.repository.entity.db.ControllerEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import javax.inject.Inject;

public class GetControllerUsecase extends UseCase<Response<Controller>, GetControllerUsecase.Param> {
    IControllerRepository controllerRepository;
    ControllerDataMapper controllerDataMapper;


    @Inject
    public GetControllerUsecase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, IControllerRepository controllerRepository, ControllerDataMapper controllerDataMapper) {
        super(threadExecutor, postExecutionThread);
        this.controllerRepository = controllerRepository;
        this.controllerDataMapper = controllerDataMapper;
    }

    private void emitController(ObservableEmitter<Response<Controller>> emitter) throws Exception{
        // controllerPaired() is checked first, so get() is only reached for a paired controller.
        if(controllerRepository.controllerPaired()) {
            try {
                ControllerEntity controllerEntity = controllerRepository.get();
                emitter.onNext(Response.success(controllerDataMapper.transform(controllerEntity)));
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onNext(Response.error(700, null));
            }
        } else {
            emitter.onNext(Response.error(700, null));
        }
        // Completes on both branches, which makes this a one-shot query rather than a live stream.
        emitter.onComplete();
    }


    @Override
    public Observable<Response<Controller>> buildUseCaseObservable(Param param) {
        return Observable.create(emitter -> emitController(emitter));
    }


    public static class Param {

        private Param() {}

        public static Param create() {
            return new Param();
        }
    }
}
