/*
 * Hands the held credentials to the assert listener, and does nothing when none is set.
 */
package com.tallavik.android.auth.services

class AssertCredentialsDeliverer(private val impl: WebAuthNImpl, private val credentials: RazerWebauthNCredentials) {
    fun run() {
        impl.assertCredentialListener?.onCredentials(credentials)
    }
}
