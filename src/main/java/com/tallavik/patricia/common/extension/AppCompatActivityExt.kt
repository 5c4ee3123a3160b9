/*
 * Kotlin extensions for activities and fragments. The fragment versions pass to the hosting
 * activity or context and fail if the fragment is not attached. Together they cover LiveData
 * observation, starting activities and checking whether a service runs.
 */
package com.tallavik.patricia.common.extension

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.tallavik.patricia.CustomApp

fun appCtx(): Context = CustomApp.getAppContext()

/**
 * Binding to viewLifecycleOwner ends the observation when the fragment's view is destroyed, so a
 * re-created view does not stack a second observer.
 */
fun <T> Fragment.observe(data: LiveData<T>, action: (data: T) -> Unit) {
    data.observe(viewLifecycleOwner, Observer {
        action.invoke(it)
    })
}
fun <T> FragmentActivity.observe(data: LiveData<T>, action: (data: T) -> Unit) {
    data.observe(this, Observer {
        action.invoke(it)
    })
}

fun <T> AppCompatActivity.observe(data: LiveData<T>, action: (data: T) -> Unit) {
    data.observe(this, Observer {
        action.invoke(it)
    })
}

fun Fragment.launch(pkg: String) {
    requireActivity().launch(pkg)
}

fun Activity.launch(pkg: String) {
    // getLaunchIntentForPackage returns null when the package is not installed or has no launcher
    // entry, and then nothing starts.
    this.packageManager.getLaunchIntentForPackage(pkg)?.let {
        ContextCompat.startActivity(this, it, null)
    }
}

fun Fragment.launch(c: Class<*>, bundle: Bundle? = null) {
    requireActivity().launch(c, bundle)
}

/**
 * Any extras in the bundle are copied onto an explicit intent for class c.
 */
fun Activity.launch(c: Class<*>, bundle: Bundle? = null) {
    val intent = Intent(this, c)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    startActivity(intent)
}

fun Fragment.isServiceRunning(c: Class<*>): Boolean {
    return requireContext().isServiceRunning(c)
}

/**
 * Compares the fully qualified class name with each running service's class name and stops at the
 * first match; with none, it returns false.
 */
fun Context.isServiceRunning(c: Class<*>): Boolean {
    val manager: ActivityManager =
        getSystemService(AppCompatActivity.ACTIVITY_SERVICE) as ActivityManager
    for (service in manager.getRunningServices(Int.MAX_VALUE)) {
        if (c.getName().equals(service.service.className)) {
            return true
        }
    }
    return false
}
