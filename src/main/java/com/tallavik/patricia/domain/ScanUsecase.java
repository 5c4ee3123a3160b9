/*
 * Runs a Bluetooth LE scan for one controller type and turns each batch of scan results into
 * ScanData items. scan() records the controller type and duration, then starts the scan in the
 * scanner repository. The stream from buildUseCaseObservable maps every result list from that
 * repository, labelling each entry with the controller type recorded last. scan() therefore has to
 * run before any batch is mapped.
 */
package com.tallavik.patricia.domain;

import android.bluetooth.le.ScanResult;

import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.ControllerType;
import com.tallavik.patricia.model.ScanData;
import com.tallavik.patricia.repository.IScannerRepository;
import com.tallavik.patricia.utils.CustomLogger;
import com.tallavik.patricia.utils.HexUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ScanUsecase extends UseCase<List<ScanData>, ScanUsecase.Param> {
    /**
     * The two-argument scan() uses this value, 2000, which is handed unchanged to the repository
     * as the scan duration.
     */
    long defaultScanDuration = 2000L;

    /**
     * Written by scan() and read by toScanDataList for every result. Batches that arrive after a
     * scan for another type are labelled with that newer type.
     */
    private ControllerType controllerType;
    IScannerRepository scannerRepository;

    long scanDuration;

    @Inject
    public ScanUsecase(ThreadExecutor threadExecutor,
                       PostExecutionThread postExecutionThread, IScannerRepository scannerRepository) {
        super(threadExecutor, postExecutionThread);
        this.scannerRepository = scannerRepository;
    }


    /**
     * Produces one ScanData per ScanResult, in input order, and an empty list for an empty input.
     * Name, type and model come from controllerType; address, RSSI and raw advertising bytes come
     * from the result. The bytes are also logged as hex. A null controllerType throws at the first
     * result, and map turns that into a stream error.
     */
    private List<ScanData> toScanDataList(List<ScanResult> objectList) throws Exception {
        List<ScanData> result = new ArrayList<>();
        for (ScanResult scanResult : objectList) {
            CustomLogger.d("ScanRecord: " + HexUtils.getString(scanResult.getScanRecord().getBytes()));
            result.add(new ScanData(controllerType.getDisplayName(), scanResult.getDevice().getAddress(), scanResult.getScanRecord().getBytes(), scanResult.getRssi(), controllerType.getType(), controllerType.getModel()));
        }
        return result;
    }

    public void scan(ControllerType controllerType, boolean stopOnAdvertised) {
        scan(controllerType, defaultScanDuration, stopOnAdvertised);
    }

    public void stopScan() {
        scannerRepository.stopScan();
    }

    @Override
    public Observable<List<ScanData>> buildUseCaseObservable(Param objectParam) {
        return scannerRepository.scanResults().map(this::toScanDataList);
    }

    /**
     * The fields are set before the repository call, so results delivered as soon as scanning
     * starts are already mapped with this controller type.
     */
    public void scan(ControllerType controllerType, long scanDuration, boolean stopOnAdvertise) {
        this.controllerType = controllerType;
        this.scanDuration = scanDuration;
        scannerRepository.scan(controllerType, scanDuration, stopOnAdvertise);
    }


    /**
     * Param holds nothing; buildUseCaseObservable ignores it, and create() is the only way to get
     * one.
     */
    public static class Param {
        private Param() {

        }

        public static Param create() {
            return new Param();
        }
    }
}
