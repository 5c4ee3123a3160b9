/*
 * Runs one availability check for the entered ID off the main thread and switches to
 * Dispatchers.Main for each UI step: progress first, then available or taken, then revalidation.
 * Any exception skips revalidation and goes to the error handler instead.
 */
package com.tallavik.android.ui.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks whether the entered Razer ID is available, updating the UI on the main dispatcher.
 */
internal class CheckRazerIdCoroutine(private val activity: StartActivityV4) {

  suspend operator fun invoke() {
    withContext(Dispatchers.Main) {
      ShowRazerIdProgress(activity).invoke()
    }

    try {
      // The !! throws when the presenter is null, and that exception is handled by the catch
      // below.
      if (activity.createAccountPresenter!!.isRazerIdAvailable) {
        withContext(Dispatchers.Main) {
          ShowRazerIdAvailable(activity).invoke()
        }

      } else {
        withContext(Dispatchers.Main) {
          RazerIdTakenCallback(activity).invoke()
        }
      }

      withContext(Dispatchers.Main) {
        RazerIdCheckDone(activity).invoke()
      }
    } catch (ex: Exception) {
      withContext(Dispatchers.Main) {
        HandleRazerIdCheckError(ex, activity).invoke()
      }
    }
  }
}
