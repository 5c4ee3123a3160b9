/*
 * Tells the assert listener, if one is set, that FIDO credentials were sent to the server.
 */
package com.tallavik.android.auth.services

class AssertCredentialSentNotifier(private val impl: WebAuthNImpl) {
    fun run() {
        impl.assertCredentialListener?.onClientFidoCredentialsSentToServerSuccess()
    }
}
