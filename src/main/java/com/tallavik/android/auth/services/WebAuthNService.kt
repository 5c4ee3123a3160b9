/*
 * Constructing the service through init stores a WebAuthNImpl in the shared webauthN property,
 * which webAuthn then reads. init must run before either property is read, or the lateinit access
 * throws.
 */
package com.tallavik.android.auth.services

import android.app.Application

class WebAuthNService(val application: Application) {

    init {
        webauthN = WebAuthNImpl(application)
    }

    companion object {

        lateinit var serviceInstance: WebAuthNService

        lateinit var webauthN: WebauthN

        val webAuthn: WebauthN get() = webauthN


        fun init(app: Application) {
            serviceInstance = WebAuthNService(app)
        }
    }
}
