/*
 * Declares an Android autofill service, available from API 26, with data holders for a username
 * and password pair and for the autofill ids of the two matching fields. A fill request only
 * writes an empty line to standard output, and a save request does nothing.
 */
package com.tallavik.android.ui.services

import android.os.Build
import android.os.CancellationSignal
import android.service.autofill.AutofillService
import android.service.autofill.FillCallback
import android.service.autofill.FillRequest
import android.service.autofill.SaveCallback
import android.service.autofill.SaveRequest
import android.view.autofill.AutofillId
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.O)
class PasswordAutoFill: AutofillService() {

    data class UserData(
        var username: String,
        var password: String
    )

    data class ParsedStructure(
        var usernameId: AutofillId,
        var passwordId: AutofillId
    )

    override fun onCreate() {
        super.onCreate()
    }

    override fun onFillRequest(
        request: FillRequest,
        cancellationSignal: CancellationSignal,
        callback: FillCallback
    ) {
        System.out.println("")
    }

    override fun onSaveRequest(request: SaveRequest, callback: SaveCallback) {
    }
}
