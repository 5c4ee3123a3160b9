/*
 * Decides how to connect to a controller device and reports whether the attempt was started.
 * buildUseCaseObservable defers to connectAndEmit, which compares the request with the paired
 * controller in the controller repository. With no pairing, or a different address, it forces a
 * connection to the requested controller with no profiles. A matching address connects the stored
 * entity unforced with its assigned local profiles. An unreadable entity, a missing PIN or a
 * failed profile lookup yields error 401 instead. Every branch emits one response and then
 * completes.
 */
package com.tallavik.patricia.domain;

import android.text.TextUtils;

import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.Status;
import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.data.mapper.ControllerDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.repository.IControllerRepository;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.entity.db.ControllerEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

import javax.inject.Inject;

public class ConnectDeviceUsecase extends UseCase<Response<Boolean>, ConnectDeviceUsecase.Param> {

    IDeviceRepository deviceRepository;
    IControllerRepository controllerRepository;
    ControllerDataMapper controllerDataMapper;
    GetLocalProfilesUsecase getLocalProfilesUsecase;
    ProfileOperations profileOperations;

    @Inject
    public ConnectDeviceUsecase(ThreadExecutor threadExecutor,
                                PostExecutionThread postExecutionThread,
                                IDeviceRepository deviceRepository,
                                IControllerRepository controllerRepository,
                                ControllerDataMapper controllerDataMapper,
                                GetLocalProfilesUsecase getLocalProfilesUsecase,
                                ProfileOperations profileOperations) {
        super(threadExecutor, postExecutionThread);
        this.deviceRepository = deviceRepository;
        this.controllerRepository = controllerRepository;
        this.controllerDataMapper = controllerDataMapper;
        this.getLocalProfilesUsecase = getLocalProfilesUsecase;
        this.profileOperations = profileOperations;
    }

    private void connectDevice(Controller controller, boolean forced, List<Profile> assignedProfiles) {
        deviceRepository.connect(controller, forced, 3000L, assignedProfiles);
    }

    private void connectAndEmit(Param parameters, ObservableEmitter e) throws Exception {
        if (controllerRepository.controllerPaired()) {
            ControllerEntity controllerEntity = null;
            try {
                // A failed read is printed and treated like an absent entity, so it ends in the
                // 401 error below rather than propagating.
                controllerEntity = controllerRepository.get();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (controllerEntity != null) {
                // The comparison ignores case, so "AA:BB" and "aa:bb" count as the same
                // controller.
                if (parameters.controller.address.equalsIgnoreCase(controllerEntity.getAddress())) {
                    // A paired controller without a stored PIN is rejected. The exception is one
                    // whose Bluetooth name equals CATHYT1P_NAME, which may proceed with an empty
                    // PIN.
                    if (TextUtils.isEmpty(controllerEntity.getPin()) && !ControllerTypeHelper.CATHYT1P_NAME.equals(controllerEntity.getBluetoothName())) {
                        e.onNext(Response.error(401, false));
                    } else {
                        // Blocks on the first emission of the local-profile lookup for the stored
                        // controller model before any connect call is made.
                        Response<List<Profile>> response = getLocalProfilesUsecase.buildUseCaseObservable(GetLocalProfilesUsecase.Param.create(controllerEntity.getControllerModel())).blockingFirst();
                        if (response.status == Status.SUCCESS) {
                            // Only the profiles that profileOperations reports as assigned are
                            // passed on. The connection uses the stored entity mapped to a
                            // Controller, not the caller's object.
                            List<Profile> assignedProfiles = profileOperations.getAllAssignedProfiles(response.data);
                            connectDevice(controllerDataMapper.transform(controllerEntity), false, assignedProfiles);
                            e.onNext(Response.success(true));
                        } else {
                            e.onNext(Response.error(401, false));
                        }
                    }
                } else {
                    // A controller other than the paired one is connected with forced set to true
                    // and a null profile list.
                    connectDevice(parameters.controller, true, null);
                    e.onNext(Response.success(true));
                }
            } else {
                e.onNext(Response.error(401, false));
            }
        } else {
            connectDevice(parameters.controller, true, null);
            e.onNext(Response.success(true));
        }
        e.onComplete();
    }

    @Override
    public Observable<Response<Boolean>> buildUseCaseObservable(Param parameters) {
        return Observable.create(e -> connectAndEmit(parameters, e));
    }

    /**
     * Holds the controller to connect. When a pairing exists, only its address is read unless it
     * differs from the paired one; otherwise the whole object is passed to connect.
     */
    public static class Param {

        Controller controller;

        private Param(Controller controller) {
            this.controller = controller;
        }

        public static Param create(Controller controller) {
            return new Param(controller);
        }
    }
}
