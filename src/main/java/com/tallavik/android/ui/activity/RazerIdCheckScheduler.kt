/*
 * Starts an ID check on the IO dispatcher and stores its job on the activity, so a later run can
 * cancel a check that is still running.
 */
package com.tallavik.android.ui.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RazerIdCheckScheduler(private val activity: StartActivityV4) : StartActivityV4.CheckRazerIdRunnable() {
  override fun run() {
    // cancel a still running check before starting a new one
    if (activity.pendingJob != null && activity.pendingJob!!.isActive) {
      activity.pendingJob!!.cancel("canceled by concurrent request")
      activity.pendingJob = null
      if (activity.textInputLayoutRazerId != null) {
        activity.setRazerIdErrorEnabled(true)
      }
    }

    // GlobalScope ties the job to no lifecycle, so pendingJob is the handle for cancelling it.
    activity.pendingJob = GlobalScope.launch(Dispatchers.IO) {
      CheckRazerIdCoroutine(activity).invoke()
    }
  }
}
