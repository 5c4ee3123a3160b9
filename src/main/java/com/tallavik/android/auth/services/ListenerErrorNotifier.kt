/*
 * Reports the error to a listener passed in directly rather than read from the implementation, and
 * makes no call when that listener is null.
 */
package com.tallavik.android.auth.services

class ListenerErrorNotifier(private val listener: WebAuthnListener?, private val error: Exception) {
    fun run() {
        listener?.onError(error)
    }
}
