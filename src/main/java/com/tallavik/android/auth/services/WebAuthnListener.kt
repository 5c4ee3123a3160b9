/*
 * Callbacks through which the WebauthN flows report credentials, login results, server success,
 * cancellation and errors back to their caller.
 */
package com.tallavik.android.auth.services

interface WebAuthnListener {
    fun onCredentials(credentials: RazerWebauthNCredentials)

    fun onMkitLoggedIn(jwt: String)

    fun onClientFidoCredentialsSentToServerSuccess()

    fun onUserCancelled()

    fun onClientFidoAssertSuccess()

    fun needSDCardWritePermission()

    fun onError(e: Exception)
}
