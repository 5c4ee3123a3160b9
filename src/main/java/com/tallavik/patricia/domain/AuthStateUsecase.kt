/*
 * A use case that returns the device repository's authState observable as is, typed as Response of
 * AuthState. It adds no mapping or filtering, and thread scheduling is left to the UseCase base.
 * Its Param holds no data and is built with create.
 */
package com.tallavik.patricia.domain

import com.tallavik.patricia.common.Response
import com.tallavik.patricia.common.arch.UseCase
import com.tallavik.patricia.domain.executor.PostExecutionThread
import com.tallavik.patricia.domain.executor.ThreadExecutor
import com.tallavik.patricia.model.enums.AuthState
import com.tallavik.patricia.repository.IDeviceRepository
import io.reactivex.Observable
import javax.inject.Inject

class AuthStateUsecase @Inject constructor(
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread,
    private val deviceRepository: IDeviceRepository)
    : UseCase<Response<AuthState>, AuthStateUsecase.Param>(threadExecutor, postExecutionThread) {

    override fun buildUseCaseObservable(param: Param): Observable<Response<AuthState>> {
        return deviceRepository.authState()
    }

    class Param private constructor() {
        companion object {
            @JvmStatic
            fun create(): Param {
                return Param()
            }
        }
    }
}
