/*
 * Shows the wrapped exception's message to the user as a long toast on the given activity.
 */
package com.tallavik.android.auth.services

import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

internal class ErrorToastCoroutine(
    private val activity: AppCompatActivity, private val exception: Exception
) {

    fun show() {
        Toast.makeText(activity, exception.message, Toast.LENGTH_LONG).show()
    }
}
