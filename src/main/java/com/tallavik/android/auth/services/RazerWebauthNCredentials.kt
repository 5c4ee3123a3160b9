/*
 * Carries an optional access token, an OTP token and a uuid as a Parcelable value, printing all
 * three in toString.
 */
package com.tallavik.android.auth.services

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RazerWebauthNCredentials(
    val accessToken: String?,
    val otpToken: String,
    val uuid: String
) : Parcelable {
    override fun toString(): String = "accessToken:$accessToken, otpToken:$otpToken, uuid:$uuid"
}
