/*
 * Signals the assert listener, if present, that FIDO credentials were sent successfully.
 */
package com.tallavik.android.auth.services

class FidoSentNotifier(private val impl: WebAuthNImpl) {
    fun run() {
        val api = impl.assertCredentialListener
        api?.onClientFidoCredentialsSentToServerSuccess()
    }
}
