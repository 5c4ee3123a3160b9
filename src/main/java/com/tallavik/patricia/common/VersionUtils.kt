/*
 * Gates code on the device API level. Each check is inclusive despite the "above" names: on an API
 * 29 device, aboveAndroid29 runs its block. The codes compared are N (24), Q (29), R (30) and S
 * (31).
 */
package com.tallavik.patricia.common

import android.os.Build

fun aboveAndroid29(function: () -> Unit) {
    if (isAboveAndroid29()) {
        function.invoke()
    }
}

fun aboveAndroid30(function: () -> Unit) {
    if (isAboveAndroid30()) {
        function.invoke()
    }
}
fun aboveAndroid31(function: () -> Unit) {
    if (isAboveAndroid31()) {
        function.invoke()
    }
}

fun isAboveAndroid24(): Boolean {
    return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
fun isAboveAndroid29(): Boolean {
    return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}

fun isAboveAndroid30(): Boolean {
    return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R
}
fun isAboveAndroid31(): Boolean {
    return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S
}
