/*
 * Declares biometric login, credential creation and assertion flows, each reporting its outcome
 * through a WebAuthnListener. It also declares queries about device support and server-side
 * biometric configuration, plus a delete request.
 */
package com.tallavik.android.auth.services

import androidx.appcompat.app.AppCompatActivity

import org.json.JSONException

import java.io.IOException

interface WebauthN {

    /**
     * Besides the listener callbacks, this call may also fail directly with an IOException that
     * the caller must handle.
     */
    @Throws(IOException::class)
    fun startLoginWithFingerprint(
        activity: AppCompatActivity,
        webAuthnListener: WebAuthnListener
    )

    fun startAssertCredentials(
        activity: AppCompatActivity,
        webAuthnListener: WebAuthnListener
    )

    fun startCreateCredentials(
        activity: AppCompatActivity,
        webAuthnListener: WebAuthnListener
    )

    fun isPhoneSupportBiometrics(): Boolean

    fun isFingerprintLoginAvailable(): Boolean

    fun isBiometricConfiguredOnServer(): Boolean

    fun getBiometricsConfiguredOnServer(): MutableList<String>?

    @Throws(JSONException::class)
    fun requestDeleteBiometrics(): Boolean
}
