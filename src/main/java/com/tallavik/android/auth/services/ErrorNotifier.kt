/*
 * Sends the held exception to the assert listener's onError when a listener is set.
 */
package com.tallavik.android.auth.services

class ErrorNotifier(private val impl: WebAuthNImpl, private val error: Exception) {
    fun run() {
        val api = impl.assertCredentialListener
        api?.onError(error)
    }
}
