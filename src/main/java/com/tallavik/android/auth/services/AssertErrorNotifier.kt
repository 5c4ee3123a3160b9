/*
 * Reports the held exception to the assert listener's onError, and is skipped when that listener
 * is null.
 */
package com.tallavik.android.auth.services

class AssertErrorNotifier(private val impl: WebAuthNImpl, private val error: Exception) {
    fun run() {
        val api = impl.assertCredentialListener
        api?.onError(error)
    }
}
