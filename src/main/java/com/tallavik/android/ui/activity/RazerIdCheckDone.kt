/*
 * Last UI step of a successful ID check: it revalidates the form.
 */
package com.tallavik.android.ui.activity

internal class RazerIdCheckDone(private val activity: StartActivityV4) {

  suspend operator fun invoke() {
    activity.refreshValidation()
  }
}
