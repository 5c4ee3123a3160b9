/*
 * Exposes the stored controller types. The DAO's getAll result is turned into an Observable, and
 * each emitted list is wrapped with Response.success.
 */
package com.tallavik.patricia.repository.impl;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.repository.ControllerTypeDao;
import com.tallavik.patricia.repository.IControllerTypeRepository;
import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ControllerTypeRepository implements IControllerTypeRepository {

    ControllerTypeDao controllerTypeDao;

    @Inject
    public ControllerTypeRepository(ControllerTypeDao controllerTypeDao) {
        this.controllerTypeDao = controllerTypeDao;
    }

    /**
     * Only successful lists are wrapped. An error from the DAO stream does not become a Response
     * and reaches subscribers as an Observable error.
     */
    @Override
    public Observable<Response<List<ControllerTypeEntity>>> getControllerTypes() {
        return controllerTypeDao.getAll().toObservable().map(Response::success);
    }
}
