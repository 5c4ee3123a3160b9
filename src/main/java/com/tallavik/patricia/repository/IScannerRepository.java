/*
 * Declares Bluetooth LE scanning for one controller type. scan starts it with a length given in
 * seconds, stopScan ends it, and scanResults emits lists of results.
 */
package com.tallavik.patricia.repository;

import android.bluetooth.le.ScanResult;

import com.tallavik.patricia.model.ControllerType;

import io.reactivex.Observable;

import java.util.List;

public interface IScannerRepository {
    Observable<List<ScanResult>> scanResults();

    void scan(ControllerType controllerType, long scanInSeconds, boolean rebond);

    void stopScan();
}
