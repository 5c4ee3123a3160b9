/*
 * Supplies the list of known controller types, wrapped in a Response and delivered through an
 * Observable.
 */
package com.tallavik.patricia.repository;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;

import io.reactivex.Observable;

import java.util.List;

public interface IControllerTypeRepository {
    Observable<Response<List<ControllerTypeEntity>>> getControllerTypes();
}
