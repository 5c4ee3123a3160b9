/*
 * Marks the entered ID as usable: it shows razerIdCheck and sets canSubmit so the form can be
 * submitted.
 */
package com.tallavik.android.ui.activity

import android.view.View

internal class ShowRazerIdAvailable(private val activity: StartActivityV4) {

  suspend operator fun invoke() {
    activity.setRazerIdErrorEnabled(true)
    activity.razerIdCheck.visibility = View.VISIBLE
    activity.canSubmit = true
  }
}
