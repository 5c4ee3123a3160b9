/*
 * Tells the assert listener, when one is set, that the user cancelled.
 */
package com.tallavik.android.auth.services

class UserCancelledNotifier(private val impl: WebAuthNImpl) {
    fun run() {
        val api = impl.assertCredentialListener
        api?.onUserCancelled()
    }
}
