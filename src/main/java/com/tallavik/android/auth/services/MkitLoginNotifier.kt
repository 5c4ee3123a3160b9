/*
 * Reads the JWT token from the CertAuthenticationModel singleton at run time and hands it to the
 * assert listener's onMkitLoggedIn, if a listener is set.
 */
package com.tallavik.android.auth.services

import com.tallavik.android.auth.certificate.CertAuthenticationModel

class MkitLoginNotifier(private val impl: WebAuthNImpl) {
    fun run() {
        val api = impl.assertCredentialListener
        api?.onMkitLoggedIn(CertAuthenticationModel.getInstance().loggedInJWTToken)
    }
}
