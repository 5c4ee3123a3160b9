/*
 * Works like the assert deliverer: the credentials go to the assert listener, if it is set.
 */
package com.tallavik.android.auth.services

class CredentialsDeliverer(private val impl: WebAuthNImpl, private val credentials: RazerWebauthNCredentials) {
    fun run() {
        val api = impl.assertCredentialListener
        api?.onCredentials(credentials)
    }
}
