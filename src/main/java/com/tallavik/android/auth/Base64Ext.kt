/*
 * Byte arrays convert to and from URL-safe, unpadded, single-line Base64 text through Android's
 * Base64, with one shared flag set.
 */
package com.tallavik.android.auth

import android.util.Base64

fun ByteArray.toBase64String(): String = Base64.encodeToString(this, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)

fun ByteArray.toBase64URLSafe(): String = Base64.encodeToString(this, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)

fun String.decodeBase64(): ByteArray = Base64.decode(this, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
