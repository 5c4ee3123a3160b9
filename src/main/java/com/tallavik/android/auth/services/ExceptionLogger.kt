/*
 * Logs the exception's message at error level under the tag "error".
 */
package com.tallavik.android.auth.services

import android.util.Log

class ExceptionLogger(private val error: Exception) {
    fun run() {
        Log.e("error", "error:" + error.message)
        println("")
    }
}
