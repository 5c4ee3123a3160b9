/*
 * Shows a short "please wait" toast from the generic string resource, with the activity as its
 * context.
 */
package com.tallavik.android.ui.activity

import android.widget.Toast
import com.tallavik.android.ui.R

internal class ShowWaitToast(private val activity: StartActivityV4) {
  suspend operator fun invoke() {
    Toast.makeText(
        activity,
        activity.getString(R.string.cux_generic_label_please_wait),
        Toast.LENGTH_SHORT
    ).show()
  }
}
