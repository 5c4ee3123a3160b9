/*
 * A use case that maps a Controller through ControllerDataMapper and hands the result to the
 * controller repository's addController, returning that Observable unchanged. Thread handling is
 * left to the UseCase base, which receives both executors, and callers obtain a Param only through
 * its create factory because the constructor is private.
 */
package com.tallavik.patricia.domain

import com.tallavik.patricia.common.Response
import com.tallavik.patricia.common.arch.UseCase
import com.tallavik.patricia.data.mapper.ControllerDataMapper
import com.tallavik.patricia.domain.executor.PostExecutionThread
import com.tallavik.patricia.domain.executor.ThreadExecutor
import com.tallavik.patricia.model.Controller
import com.tallavik.patricia.repository.IControllerRepository
import io.reactivex.Observable
import javax.inject.Inject

class AddControllerUsecase @Inject constructor(
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread,
    private val controllerRepository: IControllerRepository,
    private val mapper: ControllerDataMapper)
    : UseCase<Response<Boolean>, AddControllerUsecase.Param>(threadExecutor, postExecutionThread) {

    override fun buildUseCaseObservable(param: Param): Observable<Response<Boolean>> {
        // Mapping runs when the observable is built, not when it is subscribed to.
        return controllerRepository.addController(mapper.transform(param.controller))
    }

    class Param private constructor(
        val controller: Controller
    ) {
        companion object {
            @JvmStatic
            fun create(controller: Controller): Param {
                return Param(
                    controller)
            }
        }
    }
}
