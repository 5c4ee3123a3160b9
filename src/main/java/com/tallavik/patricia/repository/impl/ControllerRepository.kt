/*
 * Gives access to the stored paired controller through the controller DAO of AppDatabase, partly
 * as Rx observables and partly as direct calls. Add, delete and rename wrap their database call in
 * Observable.create, so nothing is written until something subscribes. The write then runs on the
 * subscribing thread and emits a single success(true) once the DAO call returns. controllerPaired
 * and get query synchronously on the caller's thread.
 */
package com.tallavik.patricia.repository.impl

import com.tallavik.patricia.common.Response
import com.tallavik.patricia.repository.IControllerRepository
import com.tallavik.patricia.repository.db.AppDatabase
import com.tallavik.patricia.repository.entity.db.ControllerEntity
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ControllerRepository @Inject constructor(
    private val appDatabase: AppDatabase,
) : IControllerRepository {

    override fun addController(controllerEntity: ControllerEntity): Observable<Response<Boolean>> {

        // An exception thrown by the DAO call inside create reaches the subscriber as onError
        // instead of being thrown to the caller.
        return Observable.create { emitter ->

            appDatabase
                .controllerDao()
                .insert(controllerEntity)

            emitter.onNext(Response.success(true))
        }
    }

    /**
     * Any stored row at all counts as paired; for example, a count of 1 gives true and 0 gives
     * false.
     */
    override fun controllerPaired(): Boolean {
        return appDatabase
            .controllerDao()
            .count() > 0
    }

    override fun deleteController(): Observable<Response<Boolean>> {

        return Observable.create { emitter ->

            appDatabase
                .controllerDao()
                .delete()

            emitter.onNext(Response.success(true))
        }
    }

    override fun get(): ControllerEntity {
        return appDatabase.controllerDao().controller

    }

    /**
     * Each value the DAO's get() stream produces is wrapped as a success Response; the DAO's
     * errors pass through unchanged.
     */
    override fun getController(): Observable<Response<ControllerEntity>> {
        return appDatabase
            .controllerDao()
            .get()
            .toObservable()
            .map {
                Response.success(it)
            }

    }

    override fun renameController(newName: String): Observable<Response<Boolean>> {

        // Read-modify-write: the stored controller is loaded, only displayName changes, and the
        // whole entity is written back, so its other fields keep their stored values.
        return Observable.create { emitter ->

            val controller = appDatabase
                .controllerDao()
                .controller

            controller.displayName = newName

            appDatabase
                .controllerDao()
                .update(controller)

            emitter.onNext(Response.success(true))
        }
    }
}
