/*
 * Decides whether the instruction screen may close by watching scan results for the saved
 * controller. getController must have stored a controller before scanAndConnect runs; otherwise
 * scanAndConnect emits finishEvent at once. With a typed controller it starts a scan, and the one
 * subscription made in init turns each result batch into finishEvent or hideDialog. That
 * subscription is disposed in onCleared.
 */
package com.tallavik.patricia.presentations.instruction

import androidx.lifecycle.ViewModel
import com.tallavik.patricia.common.Response
import com.tallavik.patricia.common.SingleLiveEvent
import com.tallavik.patricia.domain.GetControllerUsecase
import com.tallavik.patricia.domain.ScanUsecase
import com.tallavik.patricia.model.Controller
import com.tallavik.patricia.model.ScanData
import io.reactivex.observers.DisposableObserver

class InstructionViewViewModel(private val scanUsecase: ScanUsecase,
                               private val getControllerUsecase: GetControllerUsecase) : ViewModel() {
    private var controller: Controller? = null
    /**
     * Kept only so that onCleared can dispose the subscription made in init.
     */
    private var scanObserver: DisposableObserver<List<ScanData>>? = null

    val hideDialog = SingleLiveEvent<Void>()
    val finishEvent = SingleLiveEvent<Void>()

    init {
        scanUsecase.execute(object : DisposableObserver<List<ScanData>>() {
            override fun onComplete() {

            }

            // A batch counts as a success only if some result's address equals the saved address
            // ignoring case; for example, aa:bb matches AA:BB. A batch with no match, or one that
            // arrives before any controller is saved, only closes the dialog.
            override fun onNext(results: List<ScanData>) {
                var found = false
                controller?.let {
                    for (result in results) {
                        if (result.controller.address.equals(it.address, ignoreCase = true)) {
                            found = true
                            break
                        }
                    }

                    if (found) {
                        finishEvent.call()
                    } else {
                        hideDialog.call()
                    }
                } ?: run {
                    hideDialog.call()
                }
            }

            // A failed scan also just closes the dialog, so the user can tap Try again.
            override fun onError(e: Throwable) {
                hideDialog.call()
            }
        }.also { scanObserver = it }, ScanUsecase.Param.create())
    }

    override fun onCleared() {
        scanObserver?.dispose()
        super.onCleared()
    }

    fun getController() {
        getControllerUsecase.execute(object : DisposableObserver<Response<Controller>>() {
            override fun onNext(response: Response<Controller>) {
                // The latest response replaces any earlier controller. Errors leave the stored
                // controller unchanged.
                controller = response.data
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable) {

            }
        }, GetControllerUsecase.Param.create())
    }

    fun scanAndConnect() {
        controller?.let { controller ->
            controller.controllerType?.let { type ->
                scanUsecase.scan(type, false)
            } ?: run {
                finishEvent.call()
            }
        } ?: run {
            finishEvent.call()
        }
    }

    fun stopScan() {
        scanUsecase.stopScan()
    }
}
