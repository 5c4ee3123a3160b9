/*
 * Puts the UI into its checking state: disables actual_signup_signin, shows the progress view and
 * hides razerIdCheck until a result arrives.
 */
package com.tallavik.android.ui.activity

import android.view.View

internal class ShowRazerIdProgress(private val activity : StartActivityV4) {

  suspend operator fun invoke() {
    activity.actual_signup_signin.isEnabled = false
    activity.razerIdProgress.visibility = View.VISIBLE
    activity.razerIdCheck.visibility = View.GONE
    activity.setRazerIdErrorEnabled(true)
  }
}
