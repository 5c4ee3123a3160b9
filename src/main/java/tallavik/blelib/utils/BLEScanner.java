/*
 * Runs one timed Bluetooth LE scan at a time and delivers the devices it saw as a single list
 * through an RxJava subject. startScan records the filters, settings and duration, starts the
 * platform scan and posts a timeout on a main-thread Handler. While the scan runs, the callback
 * collects results keyed by device address. When the timeout fires, the collected results are
 * published; if none arrived, the scan is restarted once with twice the duration, and whatever
 * that second pass found is published. The scanning flag, read and written inside synchronized
 * blocks, keeps a second startScan from overlapping a running one.
 */
package tallavik.blelib.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BLEScanner {

    private ScanSettings scanSettings;
    private List<ScanFilter> scanFilters;
    /**
     * Set by startScan and cleared by stopScan; the callback ignores results that arrive after it
     * is cleared.
     */
    private boolean scanning = false;


    BluetoothAdapter bluetoothAdapter;
    BluetoothLeScanner leScanner;

    long scanDuration;
    /**
     * Keyed by device address so repeated advertisements from one device keep a single entry;
     * cleared each time a new scan starts.
     */
    Map<String, ScanResult> scanResults = new ConcurrentHashMap<>();
    PublishSubject<List<ScanResult>> resultSubject = PublishSubject.create();

    /**
     * Bound to the main looper, so the timeout and restart tasks run on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());


    public BLEScanner() {
        update();
    }

    /**
     * Counts restarts made by onScanTimeout for the current request; it caps the empty-scan retry
     * at one and is reset to 0 whenever a list is published.
     */
    private int retryCount = 0;
    ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            synchronized (this) {
                if (!scanning) {
                    return;
                }

                // Keep only the first result per named device address
                if (result.getDevice() != null
                        && !TextUtils.isEmpty(result.getDevice().getName())
                        && !TextUtils.isEmpty(result.getDevice().getAddress()))
                    if (!scanResults.containsKey(result.getDevice().getAddress())) {
                        scanResults.put(result.getDevice().getAddress(), result);
                    }
            }
        }
    };

    Runnable restartScanTask = () -> restartScan();

    private void restartScan() {
        // Reuses the stored filters and settings, so a 4000 ms request is retried as an 8000 ms
        // scan.
        startScan(scanFilters, scanSettings, scanDuration * 2);
    }

    // Publishes the results, or retries once with a doubled duration if nothing was found
    private void onScanTimeout() {
        handler.removeCallbacks(restartScanTask);
        if(scanResults.size() > 0) {
            retryCount = 0;
            // Stopping before onNext clears the scanning flag, so a subscriber may start a new
            // scan from inside its handler.
            stopScan();
            List<ScanResult> results = new ArrayList<>();
            results.addAll(scanResults.values());
            resultSubject.onNext(results);
        } else if(retryCount < 1) {
            retryCount++;
            stopScan();
            // restartScan is posted rather than called, so it runs 150 ms later on the main
            // thread, after stopScan has already cleared the flag.
            handler.postDelayed(restartScanTask, 150);
        } else {
            // Second empty pass: the empty list is still published, so subscribers get an answer.
            retryCount = 0;
            stopScan();
            List<ScanResult> results = new ArrayList<>();
            results.addAll(scanResults.values());
            resultSubject.onNext(results);
        }

    }

    Runnable scanTimeoutTask = () -> onScanTimeout();

    private boolean scheduleScanTimeout(long scanDuration) {
        return handler.postDelayed(scanTimeoutTask, scanDuration);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    /**
     * A PublishSubject passes on only the lists emitted after subscription, so subscribe before
     * calling startScan.
     */
    public Observable<List<ScanResult>> getScanResultLiveData() {
        synchronized (BLEScanner.this) {
            return resultSubject;
        }
    }

    public void startScan(List<ScanFilter> scanFilters, ScanSettings scanSettings, long scanDuration) {
        synchronized (BLEScanner.this) {
            if (!scanning) {
                Logger.d("Starting BLE Scan");

                this.scanning = true;
                this.scanResults.clear();
                this.scanFilters = scanFilters;
                this.scanSettings = scanSettings;
                this.scanDuration = scanDuration;

                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    if (leScanner != null) {
                        // BlackBerry devices on API 23 scan without filters and settings
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                                && "blackberry".equalsIgnoreCase(Build.MANUFACTURER)) {
                            leScanner.startScan(scanCallback);
                        } else {
                            leScanner.startScan(scanFilters, scanSettings, scanCallback);
                        }
                    }
                }
                // The timeout is scheduled even when the adapter is missing or off; such a request
                // then ends as two empty passes and an empty list after about three times the
                // duration plus 150 ms.
                scheduleScanTimeout(scanDuration);
            } else {
                // A call made while scanning is logged and dropped; its arguments are discarded
                // and no timeout is posted.
                Logger.e("Already BLE Scan is started");
            }
        }
    }

    public void stopScan() {
        synchronized (BLEScanner.this) {
            if (scanning) {
                Logger.d("Stopping BLE Scan");
                this.scanning = false;

                // A manual stop cancels the pending timeout, so that scan's results are never
                // published.
                handler.removeCallbacks(scanTimeoutTask);
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    if (leScanner != null) {
                        leScanner.stopScan(scanCallback);
                    }
                }
            }
        }
    }

    /**
     * Reads the default adapter and its LE scanner; when no adapter exists, leScanner keeps its
     * previous value.
     */
    public void update() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
    }
}
