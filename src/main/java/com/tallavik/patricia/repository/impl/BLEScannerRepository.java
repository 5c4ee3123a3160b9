/*
 * Finds nearby controllers over Bluetooth LE. scan records the wanted controller type and mode,
 * then starts the injected BLEScanner with one service UUID filter. scanResults runs each batch
 * the scanner emits through a second filter on the advertised manufacturer data. That second
 * filter reads the state set by scan, so scan must run before batches arrive.
 */
package com.tallavik.patricia.repository.impl;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import com.tallavik.patricia.model.ControllerType;
import com.tallavik.patricia.repository.IScannerRepository;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.utils.CustomLogger;
import com.tallavik.patricia.utils.HexUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import tallavik.blelib.utils.BLEScanner;

@Singleton
public class BLEScannerRepository implements IScannerRepository {
    /**
     * Set by scan and read for every emitted batch, so a later scan changes how subsequent batches
     * are filtered.
     */
    ControllerType controllerType;
    boolean cathyT1PMode;
    BLEScanner scanner;
    @Inject
    public BLEScannerRepository(BLEScanner scanner) {
        this.scanner = scanner;
    }


    /**
     * Walks the record as length-prefixed structures, where each length byte counts the type byte
     * plus its data. It returns the data of the last manufacturer-specific structure whose length
     * is 2 to 9. For example, in 04 FF AA BB CC the size is 4 and the type is FF, so AA BB CC is
     * kept.
     */
    private byte[] extractManufacturerData(byte[] scanRecord) {
        byte[] manufacturerData = null;

        try {
            byte[] data = Arrays.copyOf(scanRecord, scanRecord.length);
            try {
                CustomLogger.d(HexUtils.getString(data));
            } catch (Exception e) {
                e.printStackTrace();
            }

            int index = 0;
            while (index < data.length - 2) {
                int size = data[index++] & 0xFF;

                // a zero length ends the advertising data
                if (size == 0) {
                    break;
                }

                // 0xFF is the manufacturer specific data type
                if ((data[index++] & 0xFF) == 0xFF) {
                    CustomLogger.d("Manufacturer Specific Data size:" + size + " bytes");

                    if ((size < 2) || (size > 9))
                    {
                        index += (size - 1);
                        continue;
                    }

                    int bytesToSave = size - 1;
                    byte[] savedData = new byte[bytesToSave];

                    for (int i = 0; i < bytesToSave; i++) {
                        savedData[i] = data[index++];
                    }

                    // a later record replaces an earlier one
                    manufacturerData = savedData;
                    CustomLogger.d("Manufacturer Specific Data saved." + HexUtils.getString(manufacturerData));
                    continue;
                }

                index += (size - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomLogger.e("getManufacturingData error: ignore it");
        }

        return manufacturerData;
    }

    /**
     * Keeps a result that has no manufacturer data or at most 2 bytes of it. Otherwise the first
     * three bytes give type, model and mode, and type and model must match the selected controller
     * type, ignoring case.
     */
    private List<ScanResult> filterScanResults(List<ScanResult> results) throws Exception {
        List<ScanResult> filterResults = new ArrayList<>();

        for (ScanResult result : results) {
            CustomLogger.d("ScanRecord: " + HexUtils.getString(result.getScanRecord().getBytes()));
            byte[] manufactureData = extractManufacturerData(result.getScanRecord().getBytes());
            if (manufactureData == null || manufactureData.length <= 2) {
                filterResults.add(result);
                continue;
            }
            String type = HexUtils.getString(manufactureData[0]);
            String model = HexUtils.getString(manufactureData[1]);
            String mode = HexUtils.getString(manufactureData[2]);

            if (controllerType.getType().equalsIgnoreCase(type) && controllerType.getModel().equalsIgnoreCase(model)) {
                // In this mode, a match is kept if its mode reads 01, or else if
                // isCathyT1PController accepts the type and model. Outside this mode, every type
                // and model match is kept.
                if (cathyT1PMode && mode.equals("01")) {
                    filterResults.add(result);
                } else if (cathyT1PMode) {
                    if (ControllerTypeHelper.isCathyT1PController(type, model)) {
                        filterResults.add(result);
                    }
                } else {
                    filterResults.add(result);
                }
            }
        }
        return filterResults;
    }

    @Override
    public void scan(ControllerType controllerType, long timeDelay, boolean cathyT1PMode) {
        List<ScanFilter> scanFilters = new ArrayList<>();
        this.controllerType = controllerType;
        this.cathyT1PMode = cathyT1PMode;

        // Only this single service UUID filter goes to the scanner, and timeDelay is passed
        // through unchanged.
        scanFilters.add(new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString("52401523-F97C-7F90-0E7F-6C6F4E36DB1C"))
                .build());
        scanner.startScan(scanFilters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE).build(), timeDelay);
    }

    @Override
    public Observable<List<ScanResult>> scanResults() {
        // Filtering runs inside map, so an exception from filterScanResults ends the stream with
        // an error instead of dropping one batch.
        return scanner.getScanResultLiveData().map(scanResults -> filterScanResults(scanResults));
    }

    @Override
    public void stopScan() {
        scanner.stopScan();
    }
}
