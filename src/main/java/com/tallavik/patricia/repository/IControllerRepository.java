/*
 * Adds, renames, deletes and reads the controller. The Observable methods wrap their results in
 * Response, while controllerPaired and get answer synchronously.
 */
package com.tallavik.patricia.repository;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.repository.entity.db.ControllerEntity;

import io.reactivex.Observable;

/**
 * The one stored (paired) controller.
 */
public interface IControllerRepository {
    Observable<Response<Boolean>> addController(ControllerEntity controllerEntity);

    boolean controllerPaired();

    Observable<Response<Boolean>> deleteController();

    ControllerEntity get();

    Observable<Response<ControllerEntity>> getController();

    Observable<Response<Boolean>> renameController(String newName);
}
